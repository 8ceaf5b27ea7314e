/*
 * Connects a HeaderViewHolder to its single title TextView on construction and clears that
 * reference in unbind, which throws if called a second time.
 */
package com.ixreren.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.musictime.android.R;

public class ArtistAdapter$HeaderViewHolder_ViewBinding<T extends ArtistAdapter.HeaderViewHolder> implements Unbinder {
  protected T target;

  public ArtistAdapter$HeaderViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Fails with IllegalStateException if the inflated layout has no TextView with this id.
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tvHeaderTitle, "field 'tvHeaderTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvHeaderTitle = null;

    this.target = null;
  }
}
