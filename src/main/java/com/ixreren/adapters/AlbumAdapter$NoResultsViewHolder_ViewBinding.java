/*
 * Sets a NoResultsViewHolder's tvText to the TextView with id tvText under the source view, and
 * clears it again on unbind.
 */
package com.ixreren.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.musictime.android.R;

public class AlbumAdapter$NoResultsViewHolder_ViewBinding<T extends AlbumAdapter.NoResultsViewHolder> implements Unbinder {
  protected T target;

  public AlbumAdapter$NoResultsViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tvText = Utils.findRequiredViewAsType(source, R.id.tvText, "field 'tvText'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, because target is already null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvText = null;

    this.target = null;
  }
}
