/*
 * Binds the fragment's rvRecommended RecyclerView from the inflated view when constructed, and
 * clears it in unbind. unbind works once; a second call throws IllegalStateException because
 * target is nulled the first time.
 */
package com.ixreren.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.musictime.android.R;

public class WeRecommendFragment_ViewBinding<T extends WeRecommendFragment> implements Unbinder {
    protected T target;

    public WeRecommendFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Fails with an exception if the layout lacks this id or the view is not a RecyclerView.
        target.rvRecommended = Utils.findRequiredViewAsType(source, R.id.rvRecommended, "field 'rvRecommended'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.rvRecommended = null;

        this.target = null;
    }
}
