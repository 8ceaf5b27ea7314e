/*
 * Shows alert, confirmation and loading dialogs on the activity passed to setActivity. Most public
 * methods post their work through AndroidOperation.runOnUiThread, so callers may be on any thread,
 * and each checks that the activity is not finishing before building a dialog. showAlert maps an
 * AlertType to a title, message and buttons; some of those buttons write shared preferences, start
 * the download service or open settings. The loading dialog is kept in a field so a later call can
 * dismiss or replace it.
 */
package com.ixreren.controllers;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import com.ixreren.constants.EmailType;
import com.ixreren.services.SimfyTrackCacheService;
import com.ixreren.util.AlertType;
import com.musictime.android.R;

import kr.pe.burt.android.lib.androidoperationqueue.AndroidOperation;

public class AlertsController {

    private final Context context;
    private final EmailController emailController;
    private final SharedPreferences sharedPreferences;
    private final DeviceManagementController deviceManagementController;
    private final ViewController viewController;
    private final UserController userController;
    /**
     * Not set by the constructor; setActivity must be called before any show method, since each
     * one reads this field.
     */
    private Activity activity;
    private final SessionController sessionController;

    /**
     * Only one loading dialog is tracked; showing a new one dismisses the previous one first.
     */
    private ProgressDialog loadingDialog;

    public AlertsController(Context context, EmailController emailController, SharedPreferences sharedPreferences, DeviceManagementController deviceManagementController, ViewController viewController, UserController userController, SessionController sessionController) {
        this.context = context;
        this.emailController = emailController;
        this.sharedPreferences = sharedPreferences;
        this.deviceManagementController = deviceManagementController;
        this.viewController = viewController;
        this.userController = userController;
        this.sessionController = sessionController;
    }

    /**
     * If both listeners are null the alert gets a single OK button that only dismisses;
     * negativeText is passed through unchanged.
     */
    public void showCustomAlert(final String title, final String message, String positiveText, String negativeText, DialogInterface.OnClickListener positive, DialogInterface.OnClickListener negative, final boolean cancelable) {
        if (positive == null && negative == null) {
            positive = (dialog, which) -> dialog.dismiss();
            positiveText = "OK";
        }

        // Lambdas need effectively final values, and the parameters may have been reassigned
        // above.
        final String finalPositiveText = positiveText;
        final DialogInterface.OnClickListener finalPositive = positive;
        AndroidOperation.runOnUiThread(() -> {
            // A dialog cannot attach its window to a finishing activity, so the alert is skipped
            // in that case.
            if (!activity.isFinishing()) {
                AlertDialog.Builder alert = new AlertDialog.Builder(activity)
                        .setTitle(title)
                        .setMessage(message)
                        .setCancelable(cancelable)
                        .setPositiveButton(finalPositiveText, finalPositive)
                        .setNegativeButton(negativeText, negative);

                alert.create().show();
            }
        });
    }

    /**
     * Cancelable alert with a single OK button that dismisses it.
     */
    public void showCustomAlert(final String title, final String message) {
        AndroidOperation.runOnUiThread(() -> {
            if (!activity.isFinishing()) {
                AlertDialog.Builder alert = new AlertDialog.Builder(activity)
                        .setTitle(title)
                        .setMessage(message)
                        .setCancelable(true)
                        .setPositiveButton("OK", (dialog, which) -> {
                            dialog.dismiss();
                        });

                alert.create().show();

            }
        });
    }

    /**
     * Has no buttons, so the user can only close it by cancelling it.
     */
    public void showErrorAlert() {
        AndroidOperation.runOnUiThread(() -> {
            if (!activity.isFinishing()) {
                AlertDialog.Builder alert = new AlertDialog.Builder(activity)
                        .setTitle(context.getString(R.string.error_title))
                        .setMessage(R.string.error_message_general)
                        .setCancelable(true);

                alert.create().show();

            }
        });
    }

    /**
     * Device-limit alerts are dropped for guest users before anything is posted. The positive
     * button is always OK and only dismisses; each case sets just the title, the message and an
     * optional negative button.
     */
    public void showAlert(AlertType alertType){
        if (alertType == AlertType.DEVICE_LIMIT && userController.isGuestUser()){
            return;
        }
        AndroidOperation.runOnUiThread(() -> {
            if (!activity.isFinishing()) {
                AlertDialog.Builder alert = new AlertDialog.Builder(activity);

                String title = null;
                String message = null;
                String positiveButtonText = context.getString(R.string.general_ok);
                DialogInterface.OnClickListener positiveButtonOnClickListener = (dialog1, which) -> dialog1.dismiss();

                // Left null when a case sets no negative button, as in the notification-issue
                // case, so that alert shows only OK.
                String negativeButtonText = null;
                DialogInterface.OnClickListener negativeButtonOnClickListener = null;

                switch (alertType) {
                    case DEVICE_LIMIT:
                        title = context.getResources().getString(R.string.device_limit_one);
                        message = context.getResources().getString(R.string.device_limit_alert_desc);
                        negativeButtonText = context.getString(R.string.manage_my_devices);
                        // Opens settings with the flag true; what that flag selects is decided
                        // inside ViewController.
                        negativeButtonOnClickListener = (dialog1, which) -> viewController.showSettings(activity, true);
                        break;
                    case GENERAL_ERROR:
                        title = context.getString(R.string.general_oops);
                        message = context.getString(R.string.error_message_general);
                        negativeButtonText = context.getString(R.string.contact_support);
                        negativeButtonOnClickListener = (dialog1, which) -> emailController.composeEmail(EmailType.CONTACT_SUPPORT);
                        break;
                    case NO_CONNECTIVITY:
                        title = context.getResources().getString(R.string.no_connectivity);
                        message = context.getResources().getString(R.string.no_connection_downloads_queued);
                        negativeButtonText = context.getString(R.string.general_settings);
                        negativeButtonOnClickListener = (dialog1, which) -> {
                            // Starts the system settings screen from the stored context, not from
                            // the activity.
                            ContextCompat.startActivity(context, new Intent(Settings.ACTION_SETTINGS), null);
                            dialog1.dismiss();
                        };
                        break;
                    case DISABLED_CONNECTIVITY:
                        title = context.getResources().getString(R.string.disabled_connectivity_alert_title);
                        message = context.getResources().getString(R.string.disabled_connectivity_downloads_queued);
                        negativeButtonText = context.getString(R.string.general_enable_connectivity);
                        // Re-enables connectivity by clearing the disable preference.
                        negativeButtonOnClickListener = (dialog1, which) -> sharedPreferences.edit()
                                    .putBoolean(context.getString(R.string.preference_disable_connectivity), false)
                                    .apply();
                        break;
                    case MOBILE_DOWNLOADS_DISABLED:
                        title = context.getResources().getString(R.string.disabled_connectivity_alert_title);
                        message = context.getResources().getString(R.string.mobile_downloads_disabled_downloads_queued);
                        negativeButtonText = context.getString(R.string.general_enable);
                        negativeButtonOnClickListener = (dialog1, which) -> {
                            // Both preferences are written before the download service starts, so
                            // queued downloads resume with mobile data allowed and downloads no
                            // longer paused.
                            sharedPreferences.edit()
                                    .putBoolean(context.getString(R.string.preference_mobile_data), true)
                                    .apply();

                            sharedPreferences.edit()
                                    .putBoolean(context.getString(R.string.preference_downloads_paused), false)
                                    .apply();

                            SimfyTrackCacheService.startActionRunDownloads(context);
                            dialog1.dismiss();
                        };
                        break;
                    case HUAWEI_NOTIFICATIONS:
                        title = context.getResources().getString(R.string.huawei_notification_issue_title);
                        message = context.getResources().getString(R.string.huawei_notification_issue_title_desc);
                        break;
                }

                alert.setTitle(title)
                        .setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton(positiveButtonText, positiveButtonOnClickListener)
                        .setNegativeButton(negativeButtonText, negativeButtonOnClickListener);

                alert.create().show();

            }
        });
    }

    //region LOADING DIALOG
    public void showLoadingDialog(boolean cancelable) {
        // Any existing loading dialog is dismissed even when the activity is finishing, but a new
        // one is created only when the activity is not finishing.
        AndroidOperation.runOnUiThread(() -> {
            if (loadingDialog != null)
                loadingDialog.dismiss();
            if (!activity.isFinishing()) {
                loadingDialog = new ProgressDialog(activity);
                loadingDialog.setMessage(context.getString(R.string.loading_dialog_message));
                loadingDialog.setCancelable(cancelable);

                loadingDialog.show();
            }
        });
    }

    /**
     * Does nothing if no loading dialog was ever shown; the field still holds the dismissed dialog
     * afterwards.
     */
    public void dismissLoadingDialog() {
        AndroidOperation.runOnUiThread(() -> {
            if (loadingDialog != null)
                loadingDialog.dismiss();
        });

    }
    //endregion

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Unlike the other methods, this builds the dialog directly on the calling thread, so it must
     * be called from the UI thread. Confirming resets offline devices with the arguments true and
     * false.
     */
    void showResetPrepaidDevicesAlert() {
        if (!activity.isFinishing()) {
            AlertDialog.Builder alert = new AlertDialog.Builder(activity);
            alert.setTitle(context.getResources().getString(R.string.app_name))
                    .setMessage(context.getString(R.string.reset_devices_confirmation))
                    .setCancelable(false)
                    .setNegativeButton(context.getString(R.string.general_dismiss), (dialog1, which) -> dialog1.dismiss())
                    .setPositiveButton("OK", (dialog1, which) -> {
                        deviceManagementController.resetOfflineDevices(true, false);
                    });
            alert.create().show();
        }
    }

    /**
     * Cast and play-on-device run the caller's listeners, cancel only dismisses, and the dialog
     * cannot be cancelled any other way.
     */
    public void showCastStream(DialogInterface.OnClickListener positiveAction, DialogInterface.OnClickListener negativeAction) {
        AndroidOperation.runOnUiThread(() -> {
            if (!activity.isFinishing()) {
                AlertDialog.Builder alert = new AlertDialog.Builder(activity)
                        .setTitle(R.string.general_chromecast)
                        .setMessage(R.string.chromecast_offline_content_alert_desc)
                        .setCancelable(false)
                        .setPositiveButton(R.string.general_cast, positiveAction)
                        .setNegativeButton(R.string.general_play_on_device, negativeAction)
                        .setNeutralButton(R.string.general_cancel, (dialog1, which) -> {
                            dialog1.dismiss();
                        });

                alert.create().show();
            }
        });

    }

    /**
     * Shorthand for showAlert with the notification-issue type, which shows only an OK button.
     */
    public void showHuaweiWarning() {
        showAlert(AlertType.HUAWEI_NOTIFICATIONS);
    }
}
