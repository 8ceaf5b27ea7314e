/*
 * Binds the views of an ArtistFragment's layout to its fields and clears them again. The
 * constructor looks up eleven views by id inside the given root view and assigns each to the
 * matching field. Later, unbind sets those same fields to null and drops the target, so the two
 * must run in that order and unbind only once.
 */
package com.ixreren.fragments;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.musictime.android.R;

public class ArtistFragment_ViewBinding<T extends ArtistFragment> implements Unbinder {
  protected T target;

  /**
   * Each lookup throws an exception if the id is missing from source or the view found has another
   * type. The quoted field name is only used in that error message.
   */
  public ArtistFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.constraintLayoutHeader = Utils.findRequiredViewAsType(source, R.id.constraintLayoutHeader, "field 'constraintLayoutHeader'", ConstraintLayout.class);
    target.imageViewArtistBackground = Utils.findRequiredViewAsType(source, R.id.imageViewArtistBackground, "field 'imageViewArtistBackground'", ImageView.class);
    target.imageViewArtistArt = Utils.findRequiredViewAsType(source, R.id.imageViewArtistArt, "field 'imageViewArtistArt'", ImageView.class);
    target.imageViewActionAlbum = Utils.findRequiredViewAsType(source, R.id.imageViewActionAlbum, "field 'imageViewActionAlbum'", ImageView.class);
    target.imageViewActionChart = Utils.findRequiredViewAsType(source, R.id.imageViewActionChart, "field 'imageViewActionChart'", ImageView.class);
    target.imageViewActionSimilarArtists = Utils.findRequiredViewAsType(source, R.id.imageViewActionSimilarArtists, "field 'imageViewActionSimilarArtists'", ImageView.class);
    target.imageViewActionSongs = Utils.findRequiredViewAsType(source, R.id.imageViewActionSongs, "field 'imageViewActionSongs'", ImageView.class);
    target.imageViewActionFans = Utils.findRequiredViewAsType(source, R.id.imageViewActionFans, "field 'imageViewActionFans'", ImageView.class);
    target.imageViewActionFavouriteArtist = Utils.findRequiredViewAsType(source, R.id.imageViewActionFavouriteArtist, "field 'imageViewActionFavouriteArtist'", ImageView.class);
    target.textViewArtistName = Utils.findRequiredViewAsType(source, R.id.textViewArtistName, "field 'textViewArtistName'", TextView.class);
    target.rvArtist = Utils.findRequiredViewAsType(source, R.id.rvArtist, "field 'rvArtist'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, which exposes a double teardown
    // instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.constraintLayoutHeader = null;
    target.imageViewArtistBackground = null;
    target.imageViewArtistArt = null;
    target.imageViewActionAlbum = null;
    target.imageViewActionChart = null;
    target.imageViewActionSimilarArtists = null;
    target.imageViewActionSongs = null;
    target.imageViewActionFans = null;
    target.imageViewActionFavouriteArtist = null;
    target.textViewArtistName = null;
    target.rvArtist = null;

    // Clearing the reference means this binding no longer keeps the fragment reachable.
    this.target = null;
  }
}
