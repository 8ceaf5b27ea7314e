/*
 * Binds the thirteen views of a track row to a TrackViewHolder: card, album art, play icon, title,
 * second row, more-options icon, duration and six status indicators. The constructor assigns every
 * field from source in one pass. unbind nulls the same fields before forgetting the holder, so the
 * holder keeps no view references after unbinding.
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

public class CombinedSearchAdapter$TrackViewHolder_ViewBinding<T extends CombinedSearchAdapter.TrackViewHolder> implements Unbinder {
  protected T target;

  public CombinedSearchAdapter$TrackViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // All lookups are required: if any id is missing from source or holds a different view class,
    // the constructor throws and the fields after it stay unset.
    target.cvTrack = Utils.findRequiredViewAsType(source, R.id.cvTrack, "field 'cvTrack'", CardView.class);
    target.ivTrackAlbumArt = Utils.findRequiredViewAsType(source, R.id.ivTrackAlbumArt, "field 'ivTrackAlbumArt'", ImageView.class);
    target.ivTrackPlayIcon = Utils.findRequiredViewAsType(source, R.id.ivTrackPlayIcon, "field 'ivTrackPlayIcon'", ImageView.class);
    target.tvTrackTitle = Utils.findRequiredViewAsType(source, R.id.tvTrackTitle, "field 'tvTrackTitle'", TextView.class);
    target.tvTrackRow2 = Utils.findRequiredViewAsType(source, R.id.tvTrackRow2, "field 'tvTrackRow2'", TextView.class);
    target.ivMoreOptions = Utils.findRequiredViewAsType(source, R.id.ivMoreOptions, "field 'ivMoreOptions'", ImageView.class);
    target.tvTrackDuration = Utils.findRequiredViewAsType(source, R.id.tvTrackDuration, "field 'tvTrackDuration'", TextView.class);
    target.ivTrackOfflineIndicator = Utils.findRequiredViewAsType(source, R.id.ivTrackOfflineIndicator, "field 'ivTrackOfflineIndicator'", ImageView.class);
    target.ivTrackBrokenIndicator = Utils.findRequiredViewAsType(source, R.id.ivTrackBrokenIndicator, "field 'ivTrackBrokenIndicator'", ImageView.class);
    target.ivTrackCachedIndicator = Utils.findRequiredViewAsType(source, R.id.ivTrackCachedIndicator, "field 'ivTrackCachedIndicator'", ImageView.class);
    target.ivTrackFavouriteIndicator = Utils.findRequiredViewAsType(source, R.id.ivTrackFavouriteIndicator, "field 'ivTrackFavouriteIndicator'", ImageView.class);
    target.ivTrackQueuedIndicator = Utils.findRequiredViewAsType(source, R.id.ivTrackQueuedIndicator, "field 'ivTrackQueuedIndicator'", ImageView.class);
    // This one is looked up as a ProgressBar, matching the holder field's declared type; any other
    // view class at that id throws.
    target.ivTrackDownloadProgressIndicator = Utils.findRequiredViewAsType(source, R.id.ivTrackDownloadProgressIndicator, "field 'ivTrackDownloadProgressIndicator'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) {
      return;
    }
    // Every field set in the constructor is cleared here; a field added to one list but not the
    // other would keep its view reference after unbind.
    target.cvTrack = null;
    target.ivTrackAlbumArt = null;
    target.ivTrackPlayIcon = null;
    target.tvTrackTitle = null;
    target.tvTrackRow2 = null;
    target.ivMoreOptions = null;
    target.tvTrackDuration = null;
    target.ivTrackOfflineIndicator = null;
    target.ivTrackBrokenIndicator = null;
    target.ivTrackCachedIndicator = null;
    target.ivTrackFavouriteIndicator = null;
    target.ivTrackQueuedIndicator = null;
    target.ivTrackDownloadProgressIndicator = null;
    this.target = null;
  }
}
