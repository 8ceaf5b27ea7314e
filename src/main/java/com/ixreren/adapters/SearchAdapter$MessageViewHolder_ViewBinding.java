/*
 * Binds the description text view of a message row into the holder and clears it again on unbind.
 * The target reference is dropped last, so a repeated unbind throws IllegalStateException.
 */
package com.ixreren.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.musictime.android.R;

public class SearchAdapter$MessageViewHolder_ViewBinding<T extends SearchAdapter.MessageViewHolder> implements Unbinder {
  protected T target;

  public SearchAdapter$MessageViewHolder_ViewBinding(T target, View view) {
    this.target = target;

    target.tvMessageDesc = Utils.findRequiredViewAsType(view, R.id.tvMessageDesc, "field 'tvMessageDesc'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvMessageDesc = null;

    this.target = null;
  }
}
