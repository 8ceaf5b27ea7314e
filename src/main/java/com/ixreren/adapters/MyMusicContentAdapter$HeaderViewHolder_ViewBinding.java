/*
 * Binds the single title TextView of a HeaderViewHolder, and unbind nulls it and then target;
 * calling unbind twice throws.
 */
package com.ixreren.adapters;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.musictime.android.R;

public class MyMusicContentAdapter$HeaderViewHolder_ViewBinding<T extends MyMusicContentAdapter.HeaderViewHolder> implements Unbinder {
  protected T target;

  public MyMusicContentAdapter$HeaderViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // A missing or wrongly typed tvHeaderTitle throws IllegalStateException here.
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tvHeaderTitle, "field 'tvHeaderTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvHeaderTitle = null;

    this.target = null;
  }
}
