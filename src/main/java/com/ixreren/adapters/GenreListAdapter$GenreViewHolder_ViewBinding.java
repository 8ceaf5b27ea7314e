package com.ixreren.adapters;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.musictime.android.R;

/**
 * Fills GenreViewHolder's card, image and title fields from the row by id. Each view must exist
 * and have the expected type.
 */
public class GenreListAdapter$GenreViewHolder_ViewBinding<T extends GenreListAdapter.GenreViewHolder> implements Unbinder
{
	protected T target;

	@SuppressWarnings("UnusedParameters")
	public GenreListAdapter$GenreViewHolder_ViewBinding(T target, View source)
	{
		this.target = target;

		target.cvGenre = Utils.findRequiredViewAsType(source, R.id.cvGenre, "field 'cvGenre'", CardView.class);
		target.ivGenreImage = Utils.findRequiredViewAsType(source, R.id.ivGenreImage, "field 'ivGenreImage'", ImageView.class);
		target.tvGenreTitle = Utils.findRequiredViewAsType(source, R.id.tvGenreTitle, "field 'tvGenreTitle'", TextView.class);
	}

	@Override
	public void unbind()
	{
		T target = this.target;
		// The target is nulled below, so a second unbind throws here.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.cvGenre = null;
		target.ivGenreImage = null;
		target.tvGenreTitle = null;

		this.target = null;
	}
}
