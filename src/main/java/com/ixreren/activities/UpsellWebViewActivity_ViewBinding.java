package com.ixreren.activities;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.musictime.android.R;

/**
 * Binds the close button, progress bar and WebView of an UpsellWebViewActivity, and clears them on
 * unbind.
 */
public class UpsellWebViewActivity_ViewBinding<T extends UpsellWebViewActivity> implements Unbinder {
    protected T target;

    public UpsellWebViewActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.btnClose = Utils.findRequiredViewAsType(source, R.id.btnClose, "field 'btnClose'", Button.class);
        target.loadingProgress = Utils.findRequiredViewAsType(source, R.id.loadingProgress, "field 'loadingProgress'", ProgressBar.class);
        // The WebView field is looked up under R.id.webview_terms, the id used in the shared
        // upsell layout, not under an id named after the field.
        target.webview_microsite = Utils.findRequiredViewAsType(source, R.id.webview_terms, "field 'webview_microsite'", WebView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A repeated unbind returns here because target was already cleared.
        if (target == null) {
            return;
        }

        target.btnClose = null;
        target.loadingProgress = null;
        target.webview_microsite = null;
        this.target = null;
    }
}
