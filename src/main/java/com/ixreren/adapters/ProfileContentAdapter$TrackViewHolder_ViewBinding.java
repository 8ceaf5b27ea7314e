/*
 * Connects a plain track row holder to twelve views of the row layout that has no album art, each
 * looked up by id and checked by class. Unbind clears the same twelve fields before releasing the
 * target. Unlike the chart binding there is no rank, count bar or album art view. The download
 * progress indicator is a ProgressBar despite its iv prefix.
 */
package com.ixreren.adapters;

import android.support.annotation.CallSuper;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.musictime.android.R;

public class ProfileContentAdapter$TrackViewHolder_ViewBinding<T extends ProfileContentAdapter.TrackViewHolder> implements Unbinder {
  /**
   * Null after unbind; that null is used to reject a second unbind.
   */
  protected T target;

  public ProfileContentAdapter$TrackViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.cvTrack = Utils.findRequiredViewAsType(source, R.id.cvTrack, "field 'cvTrack'", CardView.class);
    // The adapter shows this icon only on the row whose track matches the player's active track.
    // The view must still be present on every other row, where it is hidden.
    target.ivTrackPlayIcon = Utils.findRequiredViewAsType(source, R.id.ivTrackPlayIcon, "field 'ivTrackPlayIcon'", ImageView.class);
    target.tvTrackTitle = Utils.findRequiredViewAsType(source, R.id.tvTrackTitle, "field 'tvTrackTitle'", TextView.class);
    target.tvTrackRow2 = Utils.findRequiredViewAsType(source, R.id.tvTrackRow2, "field 'tvTrackRow2'", TextView.class);
    target.ivMoreOptions = Utils.findRequiredViewAsType(source, R.id.ivMoreOptions, "field 'ivMoreOptions'", ImageView.class);
    target.tvTrackDuration = Utils.findRequiredViewAsType(source, R.id.tvTrackDuration, "field 'tvTrackDuration'", TextView.class);
    target.ivTrackOfflineIndicator = Utils.findRequiredViewAsType(source, R.id.ivTrackOfflineIndicator, "field 'ivTrackOfflineIndicator'", ImageView.class);
    target.ivTrackBrokenIndicator = Utils.findRequiredViewAsType(source, R.id.ivTrackBrokenIndicator, "field 'ivTrackBrokenIndicator'", ImageView.class);
    target.ivTrackQueuedIndicator = Utils.findRequiredViewAsType(source, R.id.ivTrackQueuedIndicator, "field 'ivTrackQueuedIndicator'", ImageView.class);
    // The class check expects a ProgressBar. The adapter passes this view to updateIndicators in
    // the download progress slot, which only plain track rows fill.
    target.ivTrackDownloadProgressIndicator = Utils.findRequiredViewAsType(source, R.id.ivTrackDownloadProgressIndicator, "field 'ivTrackDownloadProgressIndicator'", ProgressBar.class);
    target.ivTrackFavouriteIndicator = Utils.findRequiredViewAsType(source, R.id.ivTrackFavouriteIndicator, "field 'ivTrackFavouriteIndicator'", ImageView.class);
    target.ivTrackCachedIndicator = Utils.findRequiredViewAsType(source, R.id.ivTrackCachedIndicator, "field 'ivTrackCachedIndicator'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind throws because the first call nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cvTrack = null;
    target.ivTrackPlayIcon = null;
    target.tvTrackTitle = null;
    target.tvTrackRow2 = null;
    target.ivMoreOptions = null;
    target.tvTrackDuration = null;
    target.ivTrackOfflineIndicator = null;
    target.ivTrackBrokenIndicator = null;
    target.ivTrackQueuedIndicator = null;
    target.ivTrackDownloadProgressIndicator = null;
    target.ivTrackFavouriteIndicator = null;
    target.ivTrackCachedIndicator = null;

    this.target = null;
  }
}
