/*
 * Binds the container, title and image of an ItemViewHolder from its row view; unbind nulls all
 * three fields and then target, and a second unbind throws IllegalStateException.
 */
package com.ixreren.adapters;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.musictime.android.R;

public class MyMusicContentAdapter$ItemViewHolder_ViewBinding<T extends MyMusicContentAdapter.ItemViewHolder> implements Unbinder {
  protected T target;

  public MyMusicContentAdapter$ItemViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // relItem must be a RelativeLayout in the layout, or this lookup throws IllegalStateException
    // naming the field.
    target.relItem = Utils.findRequiredViewAsType(source, R.id.relItem, "field 'relItem'", RelativeLayout.class);
    target.tvItemTitle = Utils.findRequiredViewAsType(source, R.id.tvItemTitle, "field 'tvItemTitle'", TextView.class);
    target.ivItemImage = Utils.findRequiredViewAsType(source, R.id.ivItemImage, "field 'ivItemImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.relItem = null;
    target.tvItemTitle = null;
    target.ivItemImage = null;

    this.target = null;
  }
}
