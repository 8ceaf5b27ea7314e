/*
 * Opens a voucher redemption page for the current user in a JavaScript-enabled WebView. The
 * progress bar is shown and the close label blanked while a page loads, and both are reset when
 * loading finishes or fails. Link taps stay inside the view. The close button only finishes the
 * activity.
 */
package com.ixreren.activities;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixreren.components.PrepaidTimeTracker;
import com.ixreren.constants.ConstantsApi;
import com.ixreren.controllers.EntityController;
import com.ixreren.controllers.UserController;
import com.ixreren.dagger.MyApplication;
import com.ixreren.dagger.SimfyApi;
import com.musictime.android.R;

import javax.inject.Inject;

public class VoucherRedemptionWebViewActivity extends Activity {

    @Inject ConstantsApi constantsApi;
    @Inject Context context;
    @Inject EntityController entityController;
    @Inject PrepaidTimeTracker prepaidTimeTracker;
    @Inject SimfyApi simfyApi;
    @Inject UserController userController;

    @BindView(R.id.webview_terms) WebView webview_microsite;
    @BindView(R.id.btnClose) Button btnClose;
    @BindView(R.id.loadingProgress) ProgressBar loadingProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upsell_webview);
        ButterKnife.bind(this);
        // This must run before the URL below is built, since constantsApi and userController are
        // set here.
        MyApplication.getApplicationComponent().inject(this);

        webview_microsite.setInitialScale(1);
        webview_microsite.getSettings().setJavaScriptEnabled(true);
        webview_microsite.getSettings().setLoadWithOverviewMode(true);
        webview_microsite.getSettings().setUseWideViewPort(true);
        webview_microsite.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webview_microsite.setScrollbarFadingEnabled(false);
        webview_microsite.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView itself load each followed link in place.
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                btnClose.setText("");
                loadingProgress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                btnClose.setText(getString(R.string.back_to_musictime));
                loadingProgress.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {

                btnClose.setText(getString(R.string.back_to_musictime));
                loadingProgress.setVisibility(View.GONE);
            }

        });
        // The uuid is appended with '?', so the base must not already contain a query. For
        // example, base "redeem" with uuid "u1" gives "redeem?uuid=u1&webview=true". getUser must
        // not return null here.
        String url = constantsApi.getVoucherRedemptionUrl() + "?uuid=" + userController.getUser().getUuid() + "&webview=true";

        webview_microsite.loadUrl(url);

        btnClose.setOnClickListener(view -> {
            finish();
        });
    }

}
