package com.ixreren.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import com.ixreren.controllers.AnalyticsController;
import com.ixreren.constants.AnalyticsAction;
import com.ixreren.constants.AnalyticsCategory;
import com.ixreren.dagger.MyApplication;
import com.ixreren.viewmodels.SettingsViewModel;
import com.musictime.android.R;

import javax.inject.Inject;

/**
 * Hosts the settings tree that SettingsViewModel builds in code. Started by ViewController.showSettings; with the
 * extra ShouldShowDeviceManagement the view model opens device management once its rows are in place.
 */
public class SettingsActivity extends PreferenceActivity {

    @Inject
    AnalyticsController analyticsController;

    /**
     * Shown while tracks move between internal and external storage; SettingsViewModel writes its progress here.
     */
    public ProgressDialog pleaseWaitProgressDialog;

    private SettingsViewModel settingsViewModel;

    /**
     * The whole tree is built as one simple screen on every device: there are no preference headers.
     */
    public static boolean isSimplePreferences(Context context) {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getApplicationComponent().inject(this);
        setTitle(R.string.general_settings);
        settingsViewModel = new SettingsViewModel(this);
        settingsViewModel.onCreate();
        boolean showDeviceManagement = getIntent().getBooleanExtra("ShouldShowDeviceManagement", false);
        settingsViewModel.setupSimplePreferencesScreen(showDeviceManagement);
        if (showDeviceManagement) {
            analyticsController.postUserActionEvent(AnalyticsCategory.VIEW, AnalyticsAction.SETTINGS_DEVICE_MANAGEMENT, null, 0);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        settingsViewModel.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        settingsViewModel.onResume();
    }

    @Override
    protected void onStop() {
        settingsViewModel.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        settingsViewModel.onDestroy();
        super.onDestroy();
    }

    /**
     * A nested screen opens as its own dialog (PreferenceScreen's click); this titles that dialog.
     */
    public void setUpNestedScreen(PreferenceScreen preferenceScreen) {
        if (preferenceScreen.getDialog() != null) {
            preferenceScreen.getDialog().setTitle(preferenceScreen.getTitle());
        }
    }

    public void showLoadingDialog() {
        dismissLoadingDialog();
        pleaseWaitProgressDialog = new ProgressDialog(this);
        pleaseWaitProgressDialog.setMessage(getString(R.string.loading_dialog_message));
        pleaseWaitProgressDialog.setIndeterminate(true);
        pleaseWaitProgressDialog.setCancelable(false);
        pleaseWaitProgressDialog.show();
    }

    public void dismissLoadingDialog() {
        if (pleaseWaitProgressDialog != null && pleaseWaitProgressDialog.isShowing()) {
            pleaseWaitProgressDialog.dismiss();
        }
    }
}
