/*
 * Connects a track row's thirteen views to the fields of a SimfyContentAdapter.TrackViewHolder and
 * clears them again. The constructor finds each view in cv_track_row by id and checks its widget
 * class. The adapter then fills the title, second row and art, and passes the offline, queued,
 * cached and favourite indicators on to the fragment listener. unbind nulls every field and then
 * the target, and a repeated call throws.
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

public class SimfyContentAdapter$TrackViewHolder_ViewBinding<T extends SimfyContentAdapter.TrackViewHolder>
    implements Unbinder
{

    protected T target;

    public SimfyContentAdapter$TrackViewHolder_ViewBinding(T target, View source)
    {
        this.target = target;

        // Any id missing from cv_track_row, or any view of the wrong class, throws here with the
        // field's name. The holder is never created partly bound.
        target.cvTrack = Utils.findRequiredViewAsType(source, R.id.cvTrack, "field 'cvTrack'", CardView.class);
        target.ivTrackAlbumArt = Utils.findRequiredViewAsType(source, R.id.ivTrackAlbumArt, "field 'ivTrackAlbumArt'", ImageView.class);
        target.ivTrackPlayIcon = Utils.findRequiredViewAsType(source, R.id.ivTrackPlayIcon, "field 'ivTrackPlayIcon'", ImageView.class);
        target.tvTrackTitle = Utils.findRequiredViewAsType(source, R.id.tvTrackTitle, "field 'tvTrackTitle'", TextView.class);
        target.tvTrackRow2 = Utils.findRequiredViewAsType(source, R.id.tvTrackRow2, "field 'tvTrackRow2'", TextView.class);
        target.ivMoreOptions = Utils.findRequiredViewAsType(source, R.id.ivMoreOptions, "field 'ivMoreOptions'", ImageView.class);
        target.tvTrackDuration = Utils.findRequiredViewAsType(source, R.id.tvTrackDuration, "field 'tvTrackDuration'", TextView.class);
        target.ivTrackOfflineIndicator = Utils.findRequiredViewAsType(source, R.id.ivTrackOfflineIndicator, "field 'ivTrackOfflineIndicator'", ImageView.class);
        // The broken indicator, the play icon and the duration view are bound but never written by
        // the adapter's track branch. Removing them from the layout would still break this lookup.
        target.ivTrackBrokenIndicator = Utils.findRequiredViewAsType(source, R.id.ivTrackBrokenIndicator, "field 'ivTrackBrokenIndicator'", ImageView.class);
        target.ivTrackQueuedIndicator = Utils.findRequiredViewAsType(source, R.id.ivTrackQueuedIndicator, "field 'ivTrackQueuedIndicator'", ImageView.class);
        // Despite its "iv" prefix, this field holds a ProgressBar, and the cast is checked against
        // that class.
        target.ivTrackDownloadProgressIndicator = Utils.findRequiredViewAsType(source, R.id.ivTrackDownloadProgressIndicator, "field 'ivTrackDownloadProgressIndicator'", ProgressBar.class);
        target.ivTrackFavouriteIndicator = Utils.findRequiredViewAsType(source, R.id.ivTrackFavouriteIndicator, "field 'ivTrackFavouriteIndicator'", ImageView.class);
        target.ivTrackCachedIndicator = Utils.findRequiredViewAsType(source, R.id.ivTrackCachedIndicator, "field 'ivTrackCachedIndicator'", ImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // The null check is what makes a repeated unbind fail instead of silently passing.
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
        target.ivTrackQueuedIndicator = null;
        target.ivTrackDownloadProgressIndicator = null;
        target.ivTrackFavouriteIndicator = null;
        target.ivTrackCachedIndicator = null;

        // Clearing the target last means a failure while nulling fields would leave the binding
        // still marked as live.
        this.target = null;
    }
}
