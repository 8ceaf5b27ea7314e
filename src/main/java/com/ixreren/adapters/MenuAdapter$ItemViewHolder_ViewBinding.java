/*
 * Wires the four views of the ordinary menu row holder (icon, name, subtext and the clickable
 * container) to the views with matching ids in the row layout. ButterKnife.bind in the holder's
 * constructor creates it, and unbind clears the same four fields. Each lookup searches only the
 * given source view, so ids repeated in other row layouts do not clash.
 */
package com.ixreren.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.musictime.android.R;

public class MenuAdapter$ItemViewHolder_ViewBinding<T extends MenuAdapter.ItemViewHolder> implements Unbinder {
  protected T target;

  public MenuAdapter$ItemViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent or the view has another type, so a layout missing any
    // of these four views fails while the holder is being created.
    target.ivItemImage = Utils.findRequiredViewAsType(source, R.id.ivItemImage, "field 'ivItemImage'", ImageView.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txtName, "field 'txtName'", TextView.class);
    target.txtSubtext = Utils.findRequiredViewAsType(source, R.id.txtSubtext, "field 'txtSubtext'", TextView.class);
    target.relMenuItem = Utils.findRequiredViewAsType(source, R.id.relMenuItem, "field 'relMenuItem'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the holder's fields drops its references to the row's views; the adapter must not
    // bind this holder after unbind.
    target.ivItemImage = null;
    target.txtName = null;
    target.txtSubtext = null;
    target.relMenuItem = null;

    this.target = null;
  }
}
