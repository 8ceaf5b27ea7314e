/*
 * Binds the seven view fields of a GenreContentAdapter track row holder, including the offline and
 * favourite indicator images, to views found by id in the row's root view. The constructor stores
 * the holder and fills each field. unbind nulls the same fields and drops the target, and a second
 * unbind throws because the target is then null.
 */
package com.ixreren.adapters;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.musictime.android.R;

public class GenreContentAdapter$TrackViewHolder_ViewBinding<T extends GenreContentAdapter.TrackViewHolder> implements Unbinder
{
	protected T target;

	@SuppressWarnings("UnusedParameters")
	public GenreContentAdapter$TrackViewHolder_ViewBinding(T target, View source)
	{
		this.target = target;

		// Every lookup here is required: a missing id, or a view of another type, stops
		// construction with an error naming the field.
		target.cvTrack = Utils.findRequiredViewAsType(source, R.id.cvTrack, "field 'cvTrack'", CardView.class);
		target.ivTrackAlbumArt = Utils.findRequiredViewAsType(source, R.id.ivTrackAlbumArt, "field 'ivTrackAlbumArt'", ImageView.class);
		target.tvTrackTitle = Utils.findRequiredViewAsType(source, R.id.tvTrackTitle, "field 'tvTrackTitle'", TextView.class);
		target.tvTrackRow2 = Utils.findRequiredViewAsType(source, R.id.tvTrackRow2, "field 'tvTrackRow2'", TextView.class);
		target.ivMoreOptions = Utils.findRequiredViewAsType(source, R.id.ivMoreOptions, "field 'ivMoreOptions'", ImageView.class);
		target.ivTrackOfflineIndicator = Utils.findRequiredViewAsType(source, R.id.ivTrackOfflineIndicator, "field 'ivTrackOfflineIndicator'", ImageView.class);
		target.ivTrackFavouriteIndicator = Utils.findRequiredViewAsType(source, R.id.ivTrackFavouriteIndicator, "field 'ivTrackFavouriteIndicator'", ImageView.class);
	}

	@Override
	public void unbind()
	{
		T target = this.target;
		// Reading the field into a local lets the null check and the clearing below share one
		// reference.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.cvTrack = null;
		target.ivTrackAlbumArt = null;
		target.tvTrackTitle = null;
		target.tvTrackRow2 = null;
		target.ivMoreOptions = null;
		target.ivTrackOfflineIndicator = null;
		target.ivTrackFavouriteIndicator = null;

		this.target = null;
	}
}
