/*
 * Binds the WebView and close button of a TermsWebViewActivity by view id and clears them again on
 * unbind.
 */
package com.ixreren.activities;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.musictime.android.R;

public class TermsWebViewActivity_ViewBinding<T extends TermsWebViewActivity> implements Unbinder {
    protected T target;

    public TermsWebViewActivity_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing from the layout or has a different
        // view type.
        target.webview_terms = Utils.findRequiredViewAsType(source, R.id.webview_terms, "field 'webview_terms'", WebView.class);
        target.btnClose = Utils.findRequiredViewAsType(source, R.id.btnClose, "field 'btnClose'", Button.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and returns, so unbinding twice does nothing.
        if (target == null) {
            return;
        }

        target.webview_terms = null;
        target.btnClose = null;
        this.target = null;
    }
}
