/*
 * Connects an artist card's views to the fields of a SimfyContentAdapter.ArtistViewHolder and
 * later lets go of them. The constructor finds five views by id in the inflated item and stores
 * each one cast to its widget type. unbind sets those fields and the stored target back to null,
 * and a second call throws because the target is already gone.
 */
package com.ixreren.adapters;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.musictime.android.R;

public class SimfyContentAdapter$ArtistViewHolder_ViewBinding<T extends SimfyContentAdapter.ArtistViewHolder>
        implements Unbinder
{
    protected T target;

    public SimfyContentAdapter$ArtistViewHolder_ViewBinding(T target, View source)
    {
        this.target = target;

        // The adapter always inflates cv_entity_grid for artists, so that layout must carry these
        // five ids with matching widget types, or the lookup throws and names the field.
        target.cvEntity = Utils.findRequiredViewAsType(source, R.id.cvEntity, "field 'cvEntity'", CardView.class);
        target.ivEntityArt = Utils.findRequiredViewAsType(source, R.id.ivEntityArt, "field 'ivEntityArt'", ImageView.class);
        target.tvEntityTitle = Utils.findRequiredViewAsType(source, R.id.tvEntityTitle, "field 'tvEntityTitle'", TextView.class);
        target.tvEntityRow2 = Utils.findRequiredViewAsType(source, R.id.tvEntityRow2, "field 'tvEntityRow2'", TextView.class);
        target.ivMoreOptions = Utils.findRequiredViewAsType(source, R.id.ivMoreOptions, "field 'ivMoreOptions'", ImageView.class);
    }

    @Override
    public void unbind() {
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
