/*
 * Binds the title, image and container views of a long-press item row from its inflated layout
 * into the holder's fields, and clears them again on unbind.
 */
package com.ixreren.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.musictime.android.R;

public class LongPressAdapter$ItemViewHolder_ViewBinding<T extends LongPressAdapter.ItemViewHolder> implements Unbinder {
    protected T target;

    public LongPressAdapter$ItemViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view is of another type, and
        // puts the quoted field name in the message.
        target.relItem = Utils.findRequiredViewAsType(source, R.id.relItem, "field 'relItem'", RelativeLayout.class);
        target.tvItemTitle = Utils.findRequiredViewAsType(source, R.id.tvItemTitle, "field 'tvItemTitle'", TextView.class);
        target.ivItemImage = Utils.findRequiredViewAsType(source, R.id.ivItemImage, "field 'ivItemImage'", ImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A repeated unbind returns here, because the first one set target to null.
        if (target == null) {
            return;
        }

        target.relItem = null;
        target.tvItemTitle = null;
        target.ivItemImage = null;

        this.target = null;
    }
}
