/*
 * Connects a ShufflePlayViewHolder to the card, loading text and shuffle icon of the shuffle-play
 * row; the constructor finds each view by id and unbind drops the references.
 */
package com.ixreren.adapters;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.musictime.android.R;

public class ArtistAdapter$ShufflePlayViewHolder_ViewBinding<T extends ArtistAdapter.ShufflePlayViewHolder> implements Unbinder {
  protected T target;

  public ArtistAdapter$ShufflePlayViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The card is the view onBindViewHolder gives the shuffle click listener.
    target.cvShufflePlay = Utils.findRequiredViewAsType(source, R.id.cvShufflePlay, "field 'cvShufflePlay'", CardView.class);
    target.tvLoadingText = Utils.findRequiredViewAsType(source, R.id.tvLoadingText, "field 'tvLoadingText'", TextView.class);
    target.image_shuffle_icon = Utils.findRequiredViewAsType(source, R.id.image_shuffle_icon, "field 'image_shuffle_icon'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // unbind may run only once; afterwards target is null and another call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cvShufflePlay = null;
    target.tvLoadingText = null;
    target.image_shuffle_icon = null;

    this.target = null;
  }
}
