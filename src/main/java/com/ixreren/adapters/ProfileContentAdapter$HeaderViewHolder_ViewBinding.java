/*
 * Connects a section header holder to its single title view by id and clears that view again in
 * unbind. A second unbind throws IllegalStateException because the target is already null.
 */
package com.ixreren.adapters;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.musictime.android.R;

public class ProfileContentAdapter$HeaderViewHolder_ViewBinding<T extends ProfileContentAdapter.HeaderViewHolder> implements Unbinder {
  protected T target;

  public ProfileContentAdapter$HeaderViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The adapter writes any string item it does not recognise into this view as the header title.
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
