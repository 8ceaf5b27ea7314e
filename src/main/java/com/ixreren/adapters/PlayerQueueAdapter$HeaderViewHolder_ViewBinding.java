/*
 * Wires the title TextView of a header row into PlayerQueueAdapter.HeaderViewHolder by id,
 * throwing if that view is absent, and unbind clears both the field and its own target reference.
 */
package com.ixreren.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.musictime.android.R;

public class PlayerQueueAdapter$HeaderViewHolder_ViewBinding<T extends PlayerQueueAdapter.HeaderViewHolder> implements Unbinder {
  protected T target;

  public PlayerQueueAdapter$HeaderViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tvHeaderTitle, "field 'tvHeaderTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    if (target != null) {
      target.tvHeaderTitle = null;
      target = null;
    }
  }
}
