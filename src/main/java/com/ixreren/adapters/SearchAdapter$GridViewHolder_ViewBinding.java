/*
 * Finds the card, art image, title, second text line and more-options icon of a grid cell and
 * stores them in the holder's fields. A missing or wrongly typed view throws while the binding is
 * being built. unbind sets all five fields to null and then forgets the holder, so the binding can
 * be unbound only once.
 */
package com.ixreren.adapters;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.musictime.android.R;

public class SearchAdapter$GridViewHolder_ViewBinding<T extends SearchAdapter.GridViewHolder> implements Unbinder {
  protected T target;

  public SearchAdapter$GridViewHolder_ViewBinding(T target, View view) {
    this.target = target;

    target.cvEntity = Utils.findRequiredViewAsType(view, R.id.cvEntity, "field 'cvEntity'", CardView.class);
    target.ivEntityArt = Utils.findRequiredViewAsType(view, R.id.ivEntityArt, "field 'ivEntityArt'", ImageView.class);
    target.tvEntityTitle = Utils.findRequiredViewAsType(view, R.id.tvEntityTitle, "field 'tvEntityTitle'", TextView.class);
    target.tvEntityRow2 = Utils.findRequiredViewAsType(view, R.id.tvEntityRow2, "field 'tvEntityRow2'", TextView.class);
    target.ivMoreOptions = Utils.findRequiredViewAsType(view, R.id.ivMoreOptions, "field 'ivMoreOptions'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a double unbind, because target is null only after an earlier call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cvEntity = null;
    target.ivEntityArt = null;
    target.tvEntityTitle = null;
    target.tvEntityRow2 = null;
    target.ivMoreOptions = null;

    this.target = null;
  }
}
