/*
 * Sets a HeaderViewHolder's tvHeaderTitle to the TextView with id tvHeaderTitle under the source
 * view, and clears it again on unbind.
 */
package com.ixreren.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.musictime.android.R;

public class AlbumAdapter$HeaderViewHolder_ViewBinding<T extends AlbumAdapter.HeaderViewHolder> implements Unbinder {
  protected T target;

  public AlbumAdapter$HeaderViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // ButterKnife throws if the source view has no view with this id or the view is not a
    // TextView.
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
