/*
 * Binds the title text view of a GenreContentAdapter header row holder by id through ButterKnife
 * and clears it on unbind. A second unbind throws, because the target is already null.
 */
package com.ixreren.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.musictime.android.R;

public class GenreContentAdapter$HeaderViewHolder_ViewBinding<T extends GenreContentAdapter.HeaderViewHolder> implements Unbinder
{
	protected T target;

	@SuppressWarnings("UnusedParameters")
	public GenreContentAdapter$HeaderViewHolder_ViewBinding(T target, View source)
	{
		this.target = target;

		// Fails with an error naming the field if the inflated layout lacks this id.
		target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tvHeaderTitle, "field 'tvHeaderTitle'", TextView.class);
	}

	@Override
	public void unbind()
	{
		T target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.tvHeaderTitle = null;

		this.target = null;
	}
}
