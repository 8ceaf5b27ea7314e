/*
 * Connects a ChartTrackViewHolder to the fifteen views of a chart row, including the rank text and
 * the playings-count bar, by looking each one up by id in the constructor and clearing them all in
 * unbind. A holder whose layout lacks any of these ids, or has one with a view of another class,
 * cannot be created.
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

public class ArtistAdapter$ChartTrackViewHolder_ViewBinding<T extends ArtistAdapter.ChartTrackViewHolder> implements Unbinder {
  /**
   * Holder whose fields are written here; null after unbind.
   */
  protected T target;

  public ArtistAdapter$ChartTrackViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.cvTrack = Utils.findRequiredViewAsType(source, R.id.cvTrack, "field 'cvTrack'", CardView.class);
    target.tvRank = Utils.findRequiredViewAsType(source, R.id.tvRank, "field 'tvRank'", TextView.class);
    target.ivTrackAlbumArt = Utils.findRequiredViewAsType(source, R.id.ivTrackAlbumArt, "field 'ivTrackAlbumArt'", ImageView.class);
    target.ivTrackPlayIcon = Utils.findRequiredViewAsType(source, R.id.ivTrackPlayIcon, "field 'ivTrackPlayIcon'", ImageView.class);
    target.tvTrackTitle = Utils.findRequiredViewAsType(source, R.id.tvTrackTitle, "field 'tvTrackTitle'", TextView.class);
    target.tvTrackRow2 = Utils.findRequiredViewAsType(source, R.id.tvTrackRow2, "field 'tvTrackRow2'", TextView.class);
    target.ivMoreOptions = Utils.findRequiredViewAsType(source, R.id.ivMoreOptions, "field 'ivMoreOptions'", ImageView.class);
    target.tvTrackDuration = Utils.findRequiredViewAsType(source, R.id.tvTrackDuration, "field 'tvTrackDuration'", TextView.class);
    target.ivTrackOfflineIndicator = Utils.findRequiredViewAsType(source, R.id.ivTrackOfflineIndicator, "field 'ivTrackOfflineIndicator'", ImageView.class);
    // ivTrackDownloadProgressIndicator is looked up as a ProgressBar, not an ImageView, so the
    // layout view with this id has to be a ProgressBar or a subclass of it.
    target.ivTrackDownloadProgressIndicator = Utils.findRequiredViewAsType(source, R.id.ivTrackDownloadProgressIndicator, "field 'ivTrackDownloadProgressIndicator'", ProgressBar.class);
    target.ivTrackBrokenIndicator = Utils.findRequiredViewAsType(source, R.id.ivTrackBrokenIndicator, "field 'ivTrackBrokenIndicator'", ImageView.class);
    target.ivTrackCachedIndicator = Utils.findRequiredViewAsType(source, R.id.ivTrackCachedIndicator, "field 'ivTrackCachedIndicator'", ImageView.class);
    target.ivTrackFavouriteIndicator = Utils.findRequiredViewAsType(source, R.id.ivTrackFavouriteIndicator, "field 'ivTrackFavouriteIndicator'", ImageView.class);
    target.ivTrackQueuedIndicator = Utils.findRequiredViewAsType(source, R.id.ivTrackQueuedIndicator, "field 'ivTrackQueuedIndicator'", ImageView.class);
    // pbPlayingsCount is the bar onBindViewHolder fills with the track's share of the highest
    // chart count.
    target.pbPlayingsCount = Utils.findRequiredViewAsType(source, R.id.pbPlayingsCount, "field 'pbPlayingsCount'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind: target is null only after a previous call has finished.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cvTrack = null;
    target.tvRank = null;
    target.ivTrackAlbumArt = null;
    target.ivTrackPlayIcon = null;
    target.tvTrackTitle = null;
    target.tvTrackRow2 = null;
    target.ivMoreOptions = null;
    target.tvTrackDuration = null;
    target.ivTrackOfflineIndicator = null;
    target.ivTrackDownloadProgressIndicator = null;
    target.ivTrackBrokenIndicator = null;
    target.ivTrackCachedIndicator = null;
    target.ivTrackFavouriteIndicator = null;
    target.ivTrackQueuedIndicator = null;
    target.pbPlayingsCount = null;

    this.target = null;
  }
}
