/*
 * Looks up the five grid cell views in source by id and stores each in the matching holder field.
 * unbind then clears all five fields and drops its own reference to the holder. The error text
 * given to each lookup names the field, so a failure points at the holder member that could not be
 * bound.
 */
package com.ixreren.adapters;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.musictime.android.R;

/**
 * Butter Knife binding for GridViewHolder (album and playlist cells). cv_entity_grid must contain
 * these five ids with these view types, or the lookup throws.
 */
public class WeRecommendAdapter$GridViewHolder_ViewBinding<T extends WeRecommendAdapter.GridViewHolder>
        implements Unbinder
{
    protected T target;

    public WeRecommendAdapter$GridViewHolder_ViewBinding(T target, View source)
    {
        // The holder is kept so that unbind can later clear the same fields.
        this.target = target;

        // Lookups run in field order, so a failure on a later id leaves the earlier fields already
        // set.
        target.cvEntity = Utils.findRequiredViewAsType(source, R.id.cvEntity, "field 'cvEntity'", CardView.class);
        target.ivEntityArt = Utils.findRequiredViewAsType(source, R.id.ivEntityArt, "field 'ivEntityArt'", ImageView.class);
        target.tvEntityTitle = Utils.findRequiredViewAsType(source, R.id.tvEntityTitle, "field 'tvEntityTitle'", TextView.class);
        target.tvEntityRow2 = Utils.findRequiredViewAsType(source, R.id.tvEntityRow2, "field 'tvEntityRow2'", TextView.class);
        target.ivMoreOptions = Utils.findRequiredViewAsType(source, R.id.ivMoreOptions, "field 'ivMoreOptions'", ImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran, so a second call throws instead of doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.cvEntity = null;
        target.ivEntityArt = null;
        target.tvEntityTitle = null;
        target.tvEntityRow2 = null;
        target.ivMoreOptions = null;

        // Clearing the reference last marks the binding as spent for the null check above.
        this.target = null;
    }
}
