/*
 * Wires the fourteen views of a queue track row into the fields of
 * PlayerQueueAdapter.TrackViewHolder. The constructor resolves each one by id in the source view
 * with a required, type-checked lookup, so a missing or wrongly typed view throws at bind time
 * rather than on first use. unbind nulls every field and then the target, after which the holder
 * no longer references the row's views.
 */
package com.ixreren.adapters;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.musictime.android.R;

public class PlayerQueueAdapter$TrackViewHolder_ViewBinding<T extends PlayerQueueAdapter.TrackViewHolder> implements Unbinder {
  /**
   * Kept so unbind knows which holder to clear; it is set to null once unbinding is done.
   */
  protected T target;

  public PlayerQueueAdapter$TrackViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.cvTrack = Utils.findRequiredViewAsType(source, R.id.cvTrack, "field 'cvTrack'", CardView.class);
    target.ivTrackAlbumArt = Utils.findRequiredViewAsType(source, R.id.ivTrackAlbumArt, "field 'ivTrackAlbumArt'", ImageView.class);
    target.ivTrackPlayIcon = Utils.findRequiredViewAsType(source, R.id.ivTrackPlayIcon, "field 'ivTrackPlayIcon'", ImageView.class);
    target.tvTrackTitle = Utils.findRequiredViewAsType(source, R.id.tvTrackTitle, "field 'tvTrackTitle'", TextView.class);
    target.tvTrackRow2 = Utils.findRequiredViewAsType(source, R.id.tvTrackRow2, "field 'tvTrackRow2'", TextView.class);
    target.ivMoreOptions = Utils.findRequiredViewAsType(source, R.id.ivMoreOptions, "field 'ivMoreOptions'", ImageView.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.ivDelete, "field 'ivDelete'", ImageView.class);
    target.tvTrackDuration = Utils.findRequiredViewAsType(source, R.id.tvTrackDuration, "field 'tvTrackDuration'", TextView.class);
    target.ivTrackOfflineIndicator = Utils.findRequiredViewAsType(source, R.id.ivTrackOfflineIndicator, "field 'ivTrackOfflineIndicator'", ImageView.class);
    target.ivTrackBrokenIndicator = Utils.findRequiredViewAsType(source, R.id.ivTrackBrokenIndicator, "field 'ivTrackBrokenIndicator'", ImageView.class);
    target.ivTrackFavouriteIndicator = Utils.findRequiredViewAsType(source, R.id.ivTrackFavouriteIndicator, "field 'ivTrackFavouriteIndicator'", ImageView.class);
    target.ivTrackCachedIndicator = Utils.findRequiredViewAsType(source, R.id.ivTrackCachedIndicator, "field 'ivTrackCachedIndicator'", ImageView.class);
    target.ivTrackQueuedIndicator = Utils.findRequiredViewAsType(source, R.id.ivTrackQueuedIndicator, "field 'ivTrackQueuedIndicator'", ImageView.class);
    // This field is resolved as a ProgressBar, so the view with this id must be a ProgressBar, not
    // an ImageView.
    target.ivTrackDownloadProgressIndicator = Utils.findRequiredViewAsType(source, R.id.ivTrackDownloadProgressIndicator, "field 'ivTrackDownloadProgressIndicator'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    // The null check turns a repeated unbind into a no-op, since the first call clears target.
    if (target != null) {
      // Every field the constructor sets is cleared here; a view added to the constructor needs a
      // matching line in this block.
      target.cvTrack = null;
      target.ivTrackAlbumArt = null;
      target.ivTrackPlayIcon = null;
      target.tvTrackTitle = null;
      target.tvTrackRow2 = null;
      target.ivMoreOptions = null;
      target.ivDelete = null;
      target.tvTrackDuration = null;
      target.ivTrackOfflineIndicator = null;
      target.ivTrackBrokenIndicator = null;
      target.ivTrackFavouriteIndicator = null;
      target.ivTrackCachedIndicator = null;
      target.ivTrackQueuedIndicator = null;
      target.ivTrackDownloadProgressIndicator = null;
      target = null;
    }
  }
}
