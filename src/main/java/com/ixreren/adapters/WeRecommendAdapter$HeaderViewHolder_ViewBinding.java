/*
 * Binds HeaderViewHolder's single tvHeaderTitle field to its view in source, and unbind clears it
 * again. The binder keeps the holder only until unbind runs.
 */
package com.ixreren.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.musictime.android.R;

/**
 * cv_header_row must contain a TextView with id tvHeaderTitle. A missing or mistyped view makes
 * binding throw.
 */
public class WeRecommendAdapter$HeaderViewHolder_ViewBinding<T extends WeRecommendAdapter.HeaderViewHolder>
        implements Unbinder
{
    protected T target;

    public WeRecommendAdapter$HeaderViewHolder_ViewBinding(T target, View source)
    {
        // Kept so that unbind can reach the same holder.
        this.target = target;

        target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tvHeaderTitle, "field 'tvHeaderTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A repeated unbind throws, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvHeaderTitle = null;

        this.target = null;
    }
}
