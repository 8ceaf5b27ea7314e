/*
 * Connects a NoResultsViewHolder to its row: the constructor finds the text view by id and stores
 * it in the holder. unbind drops that reference, and a second unbind call fails.
 */
package com.ixreren.adapters;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.musictime.android.R;

public class PlaylistAdapter$NoResultsViewHolder_ViewBinding<T extends PlaylistAdapter.NoResultsViewHolder>
    implements Unbinder {
  protected T target;

  public PlaylistAdapter$NoResultsViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tvText = Utils.findRequiredViewAsType(source, R.id.tvText, "field 'tvText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target also serves as the bound flag, so a repeated unbind throws here instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvText = null;
  }
}
