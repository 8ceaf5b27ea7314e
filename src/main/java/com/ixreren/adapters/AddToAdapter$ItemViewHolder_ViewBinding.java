/*
 * Binds the row container, title and icon of an AddToAdapter.ItemViewHolder from its inflated row,
 * and clears all three again on unbind.
 */
package com.ixreren.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.musictime.android.R;

public class AddToAdapter$ItemViewHolder_ViewBinding<T extends AddToAdapter.ItemViewHolder> implements Unbinder {
  protected T target;

  public AddToAdapter$ItemViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view there has another type,
    // so the row layout must hold all three ids.
    target.relItem = Utils.findRequiredViewAsType(source, R.id.relItem, "field 'relItem'", RelativeLayout.class);
    target.tvItemTitle = Utils.findRequiredViewAsType(source, R.id.tvItemTitle, "field 'tvItemTitle'", TextView.class);
    target.ivItemImage = Utils.findRequiredViewAsType(source, R.id.ivItemImage, "field 'ivItemImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.relItem = null;
    target.tvItemTitle = null;
    target.ivItemImage = null;

    this.target = null;
  }
}
