/*
 * Displays a terms page in a full-screen WebView with a close button. onCreate binds the views,
 * injects dependencies, reads the page address from shared preferences under "TermsUrl", sets the
 * view to open zoomed out, and loads the page. Its WebViewClient keeps followed links in the same
 * view. A load error opens a dialog whose OK button ends the activity.
 */
package com.ixreren.activities;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixreren.constants.ConstantsApi;
import com.ixreren.controllers.EntityController;
import com.ixreren.controllers.SessionController;
import com.ixreren.dagger.ApplicationComponent;
import com.ixreren.dagger.MyApplication;
import com.ixreren.dagger.SimfyApi;
import com.musictime.android.R;

import javax.inject.Inject;

public class TermsWebViewActivity extends Activity {
    @Inject
    Context context;
    @Inject
    SessionController sessionController;
    @Inject
    SimfyApi simfyApi;
    @Inject
    SharedPreferences preferences;
    @Inject
    ConstantsApi constantsApi;
    @Inject
    EntityController entityController;

    @BindView(R.id.webview_terms)
    WebView webview_terms;
    @BindView(R.id.btnClose)
    Button btnClose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upsell_webview);
        ButterKnife.bind(this);
        // This must run before the preferences read below, because preferences stays null until
        // this call fills it.
        getApplicationComponent().inject(this);

        // When the key is missing, the empty default string is what gets passed to loadUrl.
        String termsUrl = preferences.getString("TermsUrl", "");

        webview_terms.setInitialScale(1);
        webview_terms.getSettings().setLoadWithOverviewMode(true);
        webview_terms.getSettings().setUseWideViewPort(true);
        webview_terms.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webview_terms.setScrollbarFadingEnabled(false);
        webview_terms.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps link taps inside this WebView.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {

            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                // Only the description from this error callback is shown; the error code is not
                // used.
                showAlert(description);
            }

        });

        webview_terms.loadUrl(termsUrl);

        btnClose.setOnClickListener(view -> {
            finish();
        });
    }

    /**
     * Casts the application to MyApplication, so a ClassCastException is thrown if the app runs
     * under a different Application class.
     */
    public ApplicationComponent getApplicationComponent() {
        MyApplication application = (MyApplication) getApplication();
        return application.getApplicationComponent();
    }

    /**
     * The dialog cannot be cancelled by back or outside taps, and its OK button also finishes the
     * activity. Any exception while building or showing it is caught and dropped, which leaves the
     * page open with no message.
     */
    private void showAlert(String message) {

        try {

            AlertDialog.Builder dialog = new AlertDialog.Builder(TermsWebViewActivity.this).setTitle(
                    context.getString(R.string.error_title)).setMessage(message).setCancelable(false).setPositiveButton("OK", (dialog14, which) -> {
                dialog14.dismiss();
                finish();
            });
            dialog.create().show();

        } catch (Exception e) {

        }

    }
}
