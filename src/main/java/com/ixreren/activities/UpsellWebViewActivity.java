/*
 * Shows a microsite page for the current user in a JavaScript-enabled WebView, with a progress bar
 * shown while a page loads. The close button label is blanked during loading and set to the back
 * text once a page finishes or fails. Closing the activity also refreshes the stored user's
 * subscription fields from the server and posts prepaid playings.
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
import com.ixreren.models.user.User;
import com.ixreren.util.SimfyUtils;
import com.musictime.android.R;

import javax.inject.Inject;

import rx.Subscriber;
import rx.schedulers.Schedulers;

public class UpsellWebViewActivity extends Activity {
    @Inject
    Context context;
    @Inject
    UserController userController;
    @Inject
    SimfyApi simfyApi;
    @Inject
    PrepaidTimeTracker prepaidTimeTracker;
    @Inject
    ConstantsApi constantsApi;
    @Inject
    EntityController entityController;

    @BindView(R.id.webview_terms)
    WebView webview_microsite;
    @BindView(R.id.btnClose)
    Button btnClose;
    @BindView(R.id.loadingProgress)
    ProgressBar loadingProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upsell_webview);
        ButterKnife.bind(this);
        // This must run before the URL is built below, because constantsApi and userController are
        // only set by this call.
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
                // Returning false lets the WebView load each link itself in this same view.
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                // The label stays empty until onPageFinished or onReceivedError restores it.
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
        // The parts are joined with '&', so the base must already carry a query string. For
        // example, base "page?a=1" with uuid "u1" gives "page?a=1&uuid=u1&webview=true". getUser
        // must not return null here.
        String url = constantsApi.getMicrositeUrl() + "&uuid=" + userController.getUser().getUuid() + "&webview=true";


        webview_microsite.loadUrl(url);

        // finish only schedules the activity's end, so the account update and playing upload below
        // still run during this click.
        btnClose.setOnClickListener(view -> {
            finish();

            updateAccount();
            prepaidTimeTracker.postPlayings(true);

        });
    }

    /**
     * Requests the session user with the stored access token and the app's version name, on the IO
     * scheduler. Errors and completion are ignored, so a failed request leaves the stored user
     * unchanged.
     */
    private void updateAccount() {
        String versionName = SimfyUtils.getVersionName(context);
        simfyApi.getDeviceOrApplicationSessionUser(constantsApi.getRailsBaseEndpoint() +
                "api/get_device_or_application_session.json?" +
                "access_token=" + userController.getUser().getAccessToken() + "&" +
                "device_or_application=android_v4&device_or_application_version=" + versionName).observeOn(Schedulers.io()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<User>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(User user) {

                // Only the subscription name, type and valid-until date are copied onto the
                // existing user; its other fields are kept. This runs on an IO thread.
                User oldUser = userController.getUser();

                oldUser.setSubscriptionName(user.getSubscriptionName());
                oldUser.setSubscriptionType(user.getSubscriptionType());
                oldUser.setSubscriptionValidUntil(user.getSubscriptionValidUntil());
                entityController.storeUser(oldUser);

            }

        });
    }

}
