/*
 * Wires the five view fields of a GenreContentAdapter grid row holder to views found by id in the
 * row's root view, and releases them again on unbind. The constructor stores the holder and fills
 * each field. unbind nulls those fields and the stored target, so it can succeed only once per
 * binding.
 */
package com.ixreren.adapters;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.musictime.android.R;

public class GenreContentAdapter$GridViewHolder_ViewBinding<T extends GenreContentAdapter.GridViewHolder> implements Unbinder
{
	protected T target;

	@SuppressWarnings("UnusedParameters")
	public GenreContentAdapter$GridViewHolder_ViewBinding(T target, View source)
	{
		this.target = target;

		// Each lookup is required: a missing id, or a view of another type, stops construction
		// with an error naming the field.
		target.cvEntity = Utils.findRequiredViewAsType(source, R.id.cvEntity, "field 'cvEntity'", CardView.class);
		target.ivEntityArt = Utils.findRequiredViewAsType(source, R.id.ivEntityArt, "field 'ivEntityArt'", ImageView.class);
		target.tvEntityTitle = Utils.findRequiredViewAsType(source, R.id.tvEntityTitle, "field 'tvEntityTitle'", TextView.class);
		target.tvEntityRow2 = Utils.findRequiredViewAsType(source, R.id.tvEntityRow2, "field 'tvEntityRow2'", TextView.class);
		target.ivMoreOptions = Utils.findRequiredViewAsType(source, R.id.ivMoreOptions, "field 'ivMoreOptions'", ImageView.class);
	}

	@Override
	public void unbind()
	{
		T target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.cvEntity = null;
		target.ivEntityArt = null;
		target.tvEntityTitle = null;
		target.tvEntityRow2 = null;
		target.ivMoreOptions = null;

		this.target = null;
	}
}
