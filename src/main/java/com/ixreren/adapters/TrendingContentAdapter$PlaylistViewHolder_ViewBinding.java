/*
 * Attaches a playlist row holder to fourteen views inside its row, and detaches it again later.
 * The constructor looks up each view by id, casts it and assigns it to the holder, remembering the
 * holder as target. unbind nulls the same fields and then target, so it can run only once. In
 * place of a favourite indicator this binding has followed and editors indicators, which the
 * adapter passes to updateIndicators.
 */
package com.ixreren.adapters;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.musictime.android.R;

public class TrendingContentAdapter$PlaylistViewHolder_ViewBinding<T extends TrendingContentAdapter.PlaylistViewHolder> implements Unbinder {
  /**
   * Holder whose fields are filled. It is null after unbind, which marks the binding as cleared.
   */
  protected T target;

  public TrendingContentAdapter$PlaylistViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException, naming the quoted field, when the row has no view
    // with the id or the view has a different class. The shared row layout must therefore also
    // contain the followed and editors ids.
    target.cvTrack = Utils.findRequiredViewAsType(source, R.id.cvTrack, "field 'cvTrack'", CardView.class);
    target.tvRank = Utils.findRequiredViewAsType(source, R.id.tvRank, "field 'tvRank'", TextView.class);
    target.ivTrackAlbumArt = Utils.findRequiredViewAsType(source, R.id.ivTrackAlbumArt, "field 'ivTrackAlbumArt'", ImageView.class);
    target.ivTrackPlayIcon = Utils.findRequiredViewAsType(source, R.id.ivTrackPlayIcon, "field 'ivTrackPlayIcon'", ImageView.class);
    target.tvTrackTitle = Utils.findRequiredViewAsType(source, R.id.tvTrackTitle, "field 'tvTrackTitle'", TextView.class);
    target.tvTrackRow2 = Utils.findRequiredViewAsType(source, R.id.tvTrackRow2, "field 'tvTrackRow2'", TextView.class);
    target.ivMoreOptions = Utils.findRequiredViewAsType(source, R.id.ivMoreOptions, "field 'ivMoreOptions'", ImageView.class);
    target.tvTrackDuration = Utils.findRequiredViewAsType(source, R.id.tvTrackDuration, "field 'tvTrackDuration'", TextView.class);
    target.ivTrackOfflineIndicator = Utils.findRequiredViewAsType(source, R.id.ivTrackOfflineIndicator, "field 'ivTrackOfflineIndicator'", ImageView.class);
    target.ivTrackCachedIndicator = Utils.findRequiredViewAsType(source, R.id.ivTrackCachedIndicator, "field 'ivTrackCachedIndicator'", ImageView.class);
    target.ivTrackPartiallyCachedIndicator = Utils.findRequiredViewAsType(source, R.id.ivTrackPartiallyCachedIndicator, "field 'ivTrackPartiallyCachedIndicator'", ImageView.class);
    // The followed and editors indicators are bound only for playlist rows.
    target.ivTrackFollowedIndicator = Utils.findRequiredViewAsType(source, R.id.ivTrackFollowedIndicator, "field 'ivTrackFollowedIndicator'", ImageView.class);
    target.ivTrackEditorsIndicator = Utils.findRequiredViewAsType(source, R.id.ivTrackEditorsIndicator, "field 'ivTrackEditorsIndicator'", ImageView.class);
    target.ivTrackQueuedIndicator = Utils.findRequiredViewAsType(source, R.id.ivTrackQueuedIndicator, "field 'ivTrackQueuedIndicator'", ImageView.class);
  }

  @Override
  public void unbind() {
    // The null check and the clearing use this one local reference.
    T target = this.target;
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
    target.ivTrackCachedIndicator = null;
    target.ivTrackPartiallyCachedIndicator = null;
    target.ivTrackFollowedIndicator = null;
    target.ivTrackEditorsIndicator = null;
    target.ivTrackQueuedIndicator = null;

    // Nulling target last means any later unbind throws instead of clearing again.
    this.target = null;
  }
}
