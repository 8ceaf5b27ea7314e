/*
 * Connects a TrackViewHolder to the views of a track row. The constructor resolves thirteen views
 * by id in the source row and assigns them to the holder. PlaylistAdapter then fills in the title,
 * second line and duration, and passes the indicator views to the fragment listener. unbind
 * detaches the holder and sets every bound field back to null, so the holder no longer references
 * the row's views.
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

public class PlaylistAdapter$TrackViewHolder_ViewBinding<T extends PlaylistAdapter.TrackViewHolder>
    implements Unbinder {
  protected T target;

  public PlaylistAdapter$TrackViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each call needs a view with this id of the stated class; the description string names the
    // field in the error raised when the view is missing or has another class.
    target.cvTrack = Utils.findRequiredViewAsType(source, R.id.cvTrack, "field 'cvTrack'", CardView.class);
    target.ivTrackPlayIcon = Utils.findRequiredViewAsType(source, R.id.ivTrackPlayIcon, "field 'ivTrackPlayIcon'", ImageView.class);
    target.tvTrackTitle = Utils.findRequiredViewAsType(source, R.id.tvTrackTitle, "field 'tvTrackTitle'", TextView.class);
    target.tvTrackRow2 = Utils.findRequiredViewAsType(source, R.id.tvTrackRow2, "field 'tvTrackRow2'", TextView.class);
    target.ivMoreOptions = Utils.findRequiredViewAsType(source, R.id.ivMoreOptions, "field 'ivMoreOptions'", ImageView.class);
    target.tvTrackDuration = Utils.findRequiredViewAsType(source, R.id.tvTrackDuration, "field 'tvTrackDuration'", TextView.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.ivDelete, "field 'ivDelete'", ImageView.class);
    target.ivTrackOfflineIndicator = Utils.findRequiredViewAsType(source, R.id.ivTrackOfflineIndicator, "field 'ivTrackOfflineIndicator'", ImageView.class);
    target.ivTrackBrokenIndicator = Utils.findRequiredViewAsType(source, R.id.ivTrackBrokenIndicator, "field 'ivTrackBrokenIndicator'", ImageView.class);
    target.ivTrackFavouriteIndicator = Utils.findRequiredViewAsType(source, R.id.ivTrackFavouriteIndicator, "field 'ivTrackFavouriteIndicator'", ImageView.class);
    target.ivTrackCachedIndicator = Utils.findRequiredViewAsType(source, R.id.ivTrackCachedIndicator, "field 'ivTrackCachedIndicator'", ImageView.class);
    target.ivTrackQueuedIndicator = Utils.findRequiredViewAsType(source, R.id.ivTrackQueuedIndicator, "field 'ivTrackQueuedIndicator'", ImageView.class);
    // This lookup requires a ProgressBar, unlike the ImageView indicators above it.
    target.ivTrackDownloadProgressIndicator = Utils.findRequiredViewAsType(source, R.id.ivTrackDownloadProgressIndicator, "field 'ivTrackDownloadProgressIndicator'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag: null means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing all thirteen fields keeps the holder from holding on to the row's views after
    // unbinding.
    target.cvTrack = null;
    target.ivTrackPlayIcon = null;
    target.tvTrackTitle = null;
    target.tvTrackRow2 = null;
    target.ivMoreOptions = null;
    target.tvTrackDuration = null;
    target.ivDelete = null;
    target.ivTrackOfflineIndicator = null;
    target.ivTrackBrokenIndicator = null;
    target.ivTrackFavouriteIndicator = null;
    target.ivTrackCachedIndicator = null;
    target.ivTrackQueuedIndicator = null;
    target.ivTrackDownloadProgressIndicator = null;
  }
}
