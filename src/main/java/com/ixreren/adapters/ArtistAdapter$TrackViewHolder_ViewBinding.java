/*
 * Connects a TrackViewHolder to the twelve views of a track row without album art: the constructor
 * looks each view up in the inflated layout and stores it in the holder, and unbind clears the
 * same twelve fields before dropping the holder.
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

public class ArtistAdapter$TrackViewHolder_ViewBinding<T extends ArtistAdapter.TrackViewHolder> implements Unbinder {
  /**
   * Set by the constructor and cleared at the end of unbind; null means the binding is released.
   */
  protected T target;

  public ArtistAdapter$TrackViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Lookups run in order and stop at the first missing or wrongly typed view with an
    // IllegalStateException naming the field, leaving later fields unset.
    target.cvTrack = Utils.findRequiredViewAsType(source, R.id.cvTrack, "field 'cvTrack'", CardView.class);
    target.ivTrackPlayIcon = Utils.findRequiredViewAsType(source, R.id.ivTrackPlayIcon, "field 'ivTrackPlayIcon'", ImageView.class);
    target.tvTrackTitle = Utils.findRequiredViewAsType(source, R.id.tvTrackTitle, "field 'tvTrackTitle'", TextView.class);
    target.tvTrackRow2 = Utils.findRequiredViewAsType(source, R.id.tvTrackRow2, "field 'tvTrackRow2'", TextView.class);
    target.ivMoreOptions = Utils.findRequiredViewAsType(source, R.id.ivMoreOptions, "field 'ivMoreOptions'", ImageView.class);
    target.tvTrackDuration = Utils.findRequiredViewAsType(source, R.id.tvTrackDuration, "field 'tvTrackDuration'", TextView.class);
    target.ivTrackOfflineIndicator = Utils.findRequiredViewAsType(source, R.id.ivTrackOfflineIndicator, "field 'ivTrackOfflineIndicator'", ImageView.class);
    target.ivTrackBrokenIndicator = Utils.findRequiredViewAsType(source, R.id.ivTrackBrokenIndicator, "field 'ivTrackBrokenIndicator'", ImageView.class);
    // This indicator is a ProgressBar in the layout, so it is fetched as ProgressBar rather than
    // ImageView.
    target.ivTrackDownloadProgressIndicator = Utils.findRequiredViewAsType(source, R.id.ivTrackDownloadProgressIndicator, "field 'ivTrackDownloadProgressIndicator'", ProgressBar.class);
    target.ivTrackFavouriteIndicator = Utils.findRequiredViewAsType(source, R.id.ivTrackFavouriteIndicator, "field 'ivTrackFavouriteIndicator'", ImageView.class);
    target.ivTrackCachedIndicator = Utils.findRequiredViewAsType(source, R.id.ivTrackCachedIndicator, "field 'ivTrackCachedIndicator'", ImageView.class);
    target.ivTrackQueuedIndicator = Utils.findRequiredViewAsType(source, R.id.ivTrackQueuedIndicator, "field 'ivTrackQueuedIndicator'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Checked first so a repeated unbind throws before touching the holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cvTrack = null;
    target.ivTrackPlayIcon = null;
    target.tvTrackTitle = null;
    target.tvTrackRow2 = null;
    target.ivMoreOptions = null;
    target.tvTrackDuration = null;
    target.ivTrackOfflineIndicator = null;
    target.ivTrackBrokenIndicator = null;
    target.ivTrackDownloadProgressIndicator = null;
    target.ivTrackFavouriteIndicator = null;
    target.ivTrackCachedIndicator = null;
    target.ivTrackQueuedIndicator = null;

    // Cleared last, after the holder's fields, so the next call sees null and fails.
    this.target = null;
  }
}
