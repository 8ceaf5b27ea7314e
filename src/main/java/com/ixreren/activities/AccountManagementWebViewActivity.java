/*
 * Shows the user's account-management web page inside this activity's WebView and closes when the
 * close button is tapped. onCreate inflates the layout, binds the views, injects the controllers
 * and configures the WebView. It then loads a URL built from the configured base address and the
 * current user's uuid. The WebViewClient keeps the progress bar and the close-button label in step
 * with loading: the label is blank while a page loads and reads back_to_musictime once the page
 * finishes or fails.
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

public class AccountManagementWebViewActivity extends Activity {
    /**
     * Filled by the application component at the inject call in onCreate; only constantsApi and
     * userController are read in this class.
     */
    @Inject Context context;
    @Inject UserController userController;
    @Inject SimfyApi simfyApi;
    @Inject PrepaidTimeTracker prepaidTimeTracker;
    @Inject ConstantsApi constantsApi;
    @Inject EntityController entityController;

    @BindView(R.id.btnClose) Button btnClose;
    @BindView(R.id.webview_terms) WebView webview_microsite;
    @BindView(R.id.loadingProgress) ProgressBar loadingProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upsell_webview);

        // Must follow setContentView, because the bound views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);

        // Must run before the URL is built below, since constantsApi and userController stay null
        // until they are injected.
        MyApplication.getApplicationComponent().inject(this);

        //Zoom out if stretched off screen
        webview_microsite.setInitialScale(1);
        //Enabling JS
        webview_microsite.getSettings().setJavaScriptEnabled(true);
        //Loading normal mobile page
        webview_microsite.getSettings().setLoadWithOverviewMode(true);
        webview_microsite.getSettings().setUseWideViewPort(true);
        //For scrolling
        webview_microsite.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webview_microsite.setScrollbarFadingEnabled(false);

        //Show progress while loading, then offer the way back
        webview_microsite.setWebViewClient(new WebViewClient() {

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
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                btnClose.setText(getString(R.string.back_to_musictime));
                loadingProgress.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false keeps every link loading inside this WebView.
                return false;
            }
        });

        // With base address B and uuid 42, the loaded URL is B?uuid=42&webview=true.
        String url = constantsApi.getAccountManagementUrl() + "?uuid="+userController.getUser().getUuid()+"&webview=true";

        webview_microsite.loadUrl(url);


        btnClose.setOnClickListener(v -> {
            finish();
        });

    }
}
