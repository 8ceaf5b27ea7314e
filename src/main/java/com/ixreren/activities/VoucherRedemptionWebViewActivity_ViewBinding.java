/*
 * Binds the close button, progress bar and WebView of a VoucherRedemptionWebViewActivity by view
 * id, and clears them on unbind.
 */
package com.ixreren.activities;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.musictime.android.R;

public class VoucherRedemptionWebViewActivity_ViewBinding<T extends VoucherRedemptionWebViewActivity> implements Unbinder {
    protected T target;

    public VoucherRedemptionWebViewActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.btnClose = Utils.findRequiredViewAsType(source, R.id.btnClose, "field 'btnClose'", Button.class);
        target.loadingProgress = Utils.findRequiredViewAsType(source, R.id.loadingProgress, "field 'loadingProgress'", ProgressBar.class);
        // The WebView is found under R.id.webview_terms from the upsell layout the activity
        // inflates. A missing id or wrong type throws at bind time.
        target.webview_microsite = Utils.findRequiredViewAsType(source, R.id.webview_terms, "field 'webview_microsite'", WebView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Returns early on a second unbind, because target is already null.
        if (target == null) {
            return;
        }

        target.btnClose = null;
        target.loadingProgress = null;
        target.webview_microsite = null;
        this.target = null;
    }
}
