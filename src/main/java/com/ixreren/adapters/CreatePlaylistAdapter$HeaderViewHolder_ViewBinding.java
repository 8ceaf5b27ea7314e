/*
 * Binds the header title TextView of a HeaderViewHolder from the given source view, and unbind
 * clears it again.
 */
package com.ixreren.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.musictime.android.R;

public class CreatePlaylistAdapter$HeaderViewHolder_ViewBinding<T extends CreatePlaylistAdapter.HeaderViewHolder> implements Unbinder {
  protected T target;

  public CreatePlaylistAdapter$HeaderViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The source view must contain tvHeaderTitle as a TextView; otherwise the lookup throws,
    // naming the field.
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tvHeaderTitle, "field 'tvHeaderTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws IllegalStateException, since the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvHeaderTitle = null;

    this.target = null;
  }
}
