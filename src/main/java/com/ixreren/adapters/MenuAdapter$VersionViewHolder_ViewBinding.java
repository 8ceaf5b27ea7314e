/*
 * Wires the version row holder's details TextView to the view with that id in the row layout, and
 * clears it again in unbind. ButterKnife.bind in the holder's constructor creates this object.
 */
package com.ixreren.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.musictime.android.R;

public class MenuAdapter$VersionViewHolder_ViewBinding<T extends MenuAdapter.VersionViewHolder> implements Unbinder {
  protected T target;

  public MenuAdapter$VersionViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the layout lacks tvVersionDetails or it is not a TextView.
    target.tvVersionDetails = Utils.findRequiredViewAsType(source, R.id.tvVersionDetails, "field 'tvVersionDetails'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Repeat unbind calls throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvVersionDetails = null;

    this.target = null;
  }
}
