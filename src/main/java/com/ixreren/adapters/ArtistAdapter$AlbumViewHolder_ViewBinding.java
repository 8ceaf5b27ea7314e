/*
 * Connects an AlbumViewHolder to the views inside its row layout: the constructor looks up each
 * required view by id and stores it in the holder's matching field, and unbind clears those fields
 * again. ButterKnife.bind in the holder's constructor finds this class by name and calls that
 * constructor, so the fields written here must match the holder's @BindView fields.
 */
package com.ixreren.adapters;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.musictime.android.R;

public class ArtistAdapter$AlbumViewHolder_ViewBinding<T extends ArtistAdapter.AlbumViewHolder> implements Unbinder {
  /**
   * Holder being filled; unbind sets it to null, which marks the binding as released.
   */
  protected T target;

  public ArtistAdapter$AlbumViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the field if the id is absent from source or
    // the view is not of the given class, so a layout missing any of these views fails when the
    // holder is built rather than at first use.
    target.cvTrack = Utils.findRequiredViewAsType(source, R.id.cvTrack, "field 'cvTrack'", CardView.class);
    target.ivTrackAlbumArt = Utils.findRequiredViewAsType(source, R.id.ivTrackAlbumArt, "field 'ivTrackAlbumArt'", ImageView.class);
    target.ivTrackPlayIcon = Utils.findRequiredViewAsType(source, R.id.ivTrackPlayIcon, "field 'ivTrackPlayIcon'", ImageView.class);
    target.tvTrackTitle = Utils.findRequiredViewAsType(source, R.id.tvTrackTitle, "field 'tvTrackTitle'", TextView.class);
    target.tvTrackRow2 = Utils.findRequiredViewAsType(source, R.id.tvTrackRow2, "field 'tvTrackRow2'", TextView.class);
    target.ivMoreOptions = Utils.findRequiredViewAsType(source, R.id.ivMoreOptions, "field 'ivMoreOptions'", ImageView.class);
    target.tvTrackDuration = Utils.findRequiredViewAsType(source, R.id.tvTrackDuration, "field 'tvTrackDuration'", TextView.class);
    target.ivTrackOfflineIndicator = Utils.findRequiredViewAsType(source, R.id.ivTrackOfflineIndicator, "field 'ivTrackOfflineIndicator'", ImageView.class);
    target.ivTrackCachedIndicator = Utils.findRequiredViewAsType(source, R.id.ivTrackCachedIndicator, "field 'ivTrackCachedIndicator'", ImageView.class);
    target.ivTrackFavouriteIndicator = Utils.findRequiredViewAsType(source, R.id.ivTrackFavouriteIndicator, "field 'ivTrackFavouriteIndicator'", ImageView.class);
    target.ivTrackQueuedIndicator = Utils.findRequiredViewAsType(source, R.id.ivTrackQueuedIndicator, "field 'ivTrackQueuedIndicator'", ImageView.class);
    target.ivTrackPartiallyCachedIndicator = Utils.findRequiredViewAsType(source, R.id.ivTrackPartiallyCachedIndicator, "field 'ivTrackPartiallyCachedIndicator'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cvTrack = null;
    target.ivTrackAlbumArt = null;
    target.ivTrackPlayIcon = null;
    target.tvTrackTitle = null;
    target.tvTrackRow2 = null;
    target.ivMoreOptions = null;
    target.tvTrackDuration = null;
    target.ivTrackOfflineIndicator = null;
    target.ivTrackCachedIndicator = null;
    target.ivTrackFavouriteIndicator = null;
    target.ivTrackQueuedIndicator = null;
    target.ivTrackPartiallyCachedIndicator = null;

    this.target = null;
  }
}
