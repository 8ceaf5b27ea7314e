/*
 * Binds the description text view of a message row, which the adapter uses for any string item it
 * does not recognise, and clears it on unbind.
 */
package com.ixreren.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.musictime.android.R;

public class CombinedSearchAdapter$MessageViewHolder_ViewBinding<T extends CombinedSearchAdapter.MessageViewHolder> implements Unbinder {
  protected T target;

  public CombinedSearchAdapter$MessageViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tvMessageDesc = Utils.findRequiredViewAsType(source, R.id.tvMessageDesc, "field 'tvMessageDesc'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, because the first one already set this.target to null.
    if (target == null) {
      return;
    }
    target.tvMessageDesc = null;
    this.target = null;
  }
}
