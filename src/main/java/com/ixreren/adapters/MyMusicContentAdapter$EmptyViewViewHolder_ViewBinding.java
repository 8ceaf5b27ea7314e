/*
 * Binds the text, image and action button of an EmptyViewViewHolder from its row view, and unbind
 * nulls the three fields and then target. A second unbind throws IllegalStateException.
 */
package com.ixreren.adapters;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.musictime.android.R;

/**
 * Found by ButterKnife through the holder's binary class name plus _ViewBinding.
 */
public class MyMusicContentAdapter$EmptyViewViewHolder_ViewBinding<T extends MyMusicContentAdapter.EmptyViewViewHolder> implements Unbinder {
  protected T target;

  public MyMusicContentAdapter$EmptyViewViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Throws IllegalStateException naming the field if the view is missing or not a TextView.
    target.tvEmptyText = Utils.findRequiredViewAsType(source, R.id.tvEmptyText, "field 'tvEmptyText'", TextView.class);
    target.ivEmptyImage = Utils.findRequiredViewAsType(source, R.id.ivEmptyImage, "field 'ivEmptyImage'", ImageView.class);
    target.btn_action1 = Utils.findRequiredViewAsType(source, R.id.btn_action1, "field 'btn_action1'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvEmptyText = null;
    target.ivEmptyImage = null;
    target.btn_action1 = null;

    this.target = null;
  }
}
