/*
 * Binds the thirteen views of a track row into the holder: the card, art, play icon, title, second
 * line, more-options icon, duration and six status indicators. Each lookup checks both that the id
 * exists in the row and that the view has the requested class. A layout change that swaps a view's
 * type therefore fails when the holder is built, not when it is used. unbind clears the same
 * thirteen fields before dropping the holder.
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

public class SearchAdapter$TrackViewHolder_ViewBinding<T extends SearchAdapter.TrackViewHolder> implements Unbinder {
  protected T target;

  public SearchAdapter$TrackViewHolder_ViewBinding(T target, View view) {
    this.target = target;

    target.cvTrack = Utils.findRequiredViewAsType(view, R.id.cvTrack, "field 'cvTrack'", CardView.class);
    target.ivTrackAlbumArt = Utils.findRequiredViewAsType(view, R.id.ivTrackAlbumArt, "field 'ivTrackAlbumArt'", ImageView.class);
    target.ivTrackPlayIcon = Utils.findRequiredViewAsType(view, R.id.ivTrackPlayIcon, "field 'ivTrackPlayIcon'", ImageView.class);
    target.tvTrackTitle = Utils.findRequiredViewAsType(view, R.id.tvTrackTitle, "field 'tvTrackTitle'", TextView.class);
    target.tvTrackRow2 = Utils.findRequiredViewAsType(view, R.id.tvTrackRow2, "field 'tvTrackRow2'", TextView.class);
    target.ivMoreOptions = Utils.findRequiredViewAsType(view, R.id.ivMoreOptions, "field 'ivMoreOptions'", ImageView.class);
    target.tvTrackDuration = Utils.findRequiredViewAsType(view, R.id.tvTrackDuration, "field 'tvTrackDuration'", TextView.class);
    target.ivTrackOfflineIndicator = Utils.findRequiredViewAsType(view, R.id.ivTrackOfflineIndicator, "field 'ivTrackOfflineIndicator'", ImageView.class);
    target.ivTrackBrokenIndicator = Utils.findRequiredViewAsType(view, R.id.ivTrackBrokenIndicator, "field 'ivTrackBrokenIndicator'", ImageView.class);
    target.ivTrackCachedIndicator = Utils.findRequiredViewAsType(view, R.id.ivTrackCachedIndicator, "field 'ivTrackCachedIndicator'", ImageView.class);
    target.ivTrackFavouriteIndicator = Utils.findRequiredViewAsType(view, R.id.ivTrackFavouriteIndicator, "field 'ivTrackFavouriteIndicator'", ImageView.class);
    target.ivTrackQueuedIndicator = Utils.findRequiredViewAsType(view, R.id.ivTrackQueuedIndicator, "field 'ivTrackQueuedIndicator'", ImageView.class);
    // Looked up as a ProgressBar, unlike the five indicator views above it, so the holder's field
    // must keep that type.
    target.ivTrackDownloadProgressIndicator = Utils.findRequiredViewAsType(view, R.id.ivTrackDownloadProgressIndicator, "field 'ivTrackDownloadProgressIndicator'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind, which this call treats as an error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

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

    // Cleared last, after the holder's fields, so the check above catches any later call.
    this.target = null;
  }
}
