/*
 * Binds the card and the details TextView of a SimfyContentAdapter.PrepaidPurchaseViewHolder from
 * cv_prepaid_purchase_row and clears them in unbind. The details view is the only one the adapter
 * writes to, filling it with the remaining-time and expiry breakdown.
 */
package com.ixreren.adapters;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.musictime.android.R;

public class SimfyContentAdapter$PrepaidPurchaseViewHolder_ViewBinding<T extends SimfyContentAdapter.PrepaidPurchaseViewHolder> implements Unbinder {

    protected T target;

    public SimfyContentAdapter$PrepaidPurchaseViewHolder_ViewBinding(T target, View source)
    {
        this.target = target;

        // Either lookup throws, naming its field, if the id is absent or bound to another widget
        // class.
        target.cvPrepaidPurchase = Utils.findRequiredViewAsType(source, R.id.cvPrepaidPurchase, "field 'cvPrepaidPurchase'", CardView.class);
        target.tvPurchaseDetails = Utils.findRequiredViewAsType(source, R.id.tvPurchaseDetails, "field 'tvPurchaseDetails'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.cvPrepaidPurchase = null;
        target.tvPurchaseDetails = null;

        this.target = null;
    }
}
