/*
 * Connects a playlist row's twelve views to the fields of a SimfyContentAdapter.PlaylistViewHolder
 * and clears them again. The adapter inflates the same cv_track_row layout for playlists as for
 * tracks, so this binding looks up track-named ids. It also looks up the partially-cached and
 * followed indicators, which the track binding never reads. The constructor fills every field
 * before the adapter's onBindViewHolder touches the holder. unbind nulls the same fields and then
 * the target.
 */
package com.ixreren.adapters;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.musictime.android.R;

public class SimfyContentAdapter$PlaylistViewHolder_ViewBinding<T extends SimfyContentAdapter.PlaylistViewHolder> implements Unbinder {
    protected T target;

    public SimfyContentAdapter$PlaylistViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws, with a message naming the field, when cv_track_row lacks the id or
        // the view is not of the requested class. The whole constructor therefore fails if even
        // one of these twelve ids is missing.
        target.cvTrack = Utils.findRequiredViewAsType(source, R.id.cvTrack, "field 'cvTrack'", CardView.class);
        target.ivTrackAlbumArt = Utils.findRequiredViewAsType(source, R.id.ivTrackAlbumArt, "field 'ivTrackAlbumArt'", ImageView.class);
        target.ivTrackPlayIcon = Utils.findRequiredViewAsType(source, R.id.ivTrackPlayIcon, "field 'ivTrackPlayIcon'", ImageView.class);
        target.tvTrackTitle = Utils.findRequiredViewAsType(source, R.id.tvTrackTitle, "field 'tvTrackTitle'", TextView.class);
        target.tvTrackRow2 = Utils.findRequiredViewAsType(source, R.id.tvTrackRow2, "field 'tvTrackRow2'", TextView.class);
        target.ivMoreOptions = Utils.findRequiredViewAsType(source, R.id.ivMoreOptions, "field 'ivMoreOptions'", ImageView.class);
        target.tvTrackDuration = Utils.findRequiredViewAsType(source, R.id.tvTrackDuration, "field 'tvTrackDuration'", TextView.class);
        target.ivTrackOfflineIndicator = Utils.findRequiredViewAsType(source, R.id.ivTrackOfflineIndicator, "field 'ivTrackOfflineIndicator'", ImageView.class);
        target.ivTrackFavouriteIndicator = Utils.findRequiredViewAsType(source, R.id.ivTrackFavouriteIndicator, "field 'ivTrackFavouriteIndicator'", ImageView.class);
        target.ivTrackCachedIndicator = Utils.findRequiredViewAsType(source, R.id.ivTrackCachedIndicator, "field 'ivTrackCachedIndicator'", ImageView.class);
        target.ivTrackPartiallyCachedIndicator = Utils.findRequiredViewAsType(source, R.id.ivTrackPartiallyCachedIndicator, "field 'ivTrackPartiallyCachedIndicator'", ImageView.class);
        // The adapter passes these last indicators to updateIndicators, along with the offline,
        // cached and partially-cached views.
        target.ivTrackFollowedIndicator = Utils.findRequiredViewAsType(source, R.id.ivTrackFollowedIndicator, "field 'ivTrackFollowedIndicator'", ImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second call to unbind finds the target already null and throws, so each binding can be
        // released once only.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.cvTrack = null;
        target.ivTrackAlbumArt = null;
        target.ivTrackPlayIcon = null;
        target.tvTrackTitle = null;
        target.tvTrackRow2 = null;
        target.ivMoreOptions = null;
        target.tvTrackDuration = null;
        target.ivTrackOfflineIndicator = null;
        target.ivTrackFavouriteIndicator = null;
        target.ivTrackCachedIndicator = null;
        target.ivTrackPartiallyCachedIndicator = null;
        target.ivTrackFollowedIndicator = null;

        // Dropping the target reference marks this binding as spent.
        this.target = null;
    }
}
