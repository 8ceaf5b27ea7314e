/*
 * Connects a ShufflePlayViewHolder to its row: the constructor finds the card, label and icon
 * views by id in the row view and writes them into the holder's fields, where PlaylistAdapter
 * styles them and sets the click handler. unbind clears the stored holder first, then the three
 * fields.
 */
package com.ixreren.adapters;

import android.support.annotation.CallSuper;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.musictime.android.R;

public class PlaylistAdapter$ShufflePlayViewHolder_ViewBinding<T extends PlaylistAdapter.ShufflePlayViewHolder>
    implements Unbinder {
  protected T target;

  public PlaylistAdapter$ShufflePlayViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails at once if the layout lacks this id or holds a view of another class
    // there.
    target.cvShufflePlay = Utils.findRequiredViewAsType(source, R.id.cvShufflePlay, "field 'cvShufflePlay'", CardView.class);
    target.tvLoadingText = Utils.findRequiredViewAsType(source, R.id.tvLoadingText, "field 'tvLoadingText'", TextView.class);
    target.image_shuffle_icon = Utils.findRequiredViewAsType(source, R.id.image_shuffle_icon, "field 'image_shuffle_icon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields makes any later unbind throw instead of running again.
    this.target = null;

    target.cvShufflePlay = null;
    target.tvLoadingText = null;
    target.image_shuffle_icon = null;
  }
}
