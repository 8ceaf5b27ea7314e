/*
 * Shared base for the endpoint groups. It receives its collaborators by field injection in its
 * constructor and offers helpers that turn user, session, preference and device state into string
 * parameter values. Most helpers fall back to an empty string when their source is missing, so
 * subclasses can put the result into a request map without null checks.
 */
package com.ixreren.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;

import com.ixreren.constants.ConstantsApi;
import com.ixreren.controllers.SessionController;
import com.ixreren.controllers.UserController;
import com.ixreren.dagger.MyApplication;
import com.ixreren.dagger.SimfyApi;
import com.ixreren.models.device.Device;
import com.ixreren.util.QualityFromBoolean;
import com.ixreren.util.SimfyUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class BaseAPI {

    private static String TAG = "BaseApi";

    @Inject
    Context context;

    @Inject
    SimfyApi simfyApi;

    @Inject
    ConstantsApi constantsApi;

    @Inject
    UserController userController;

    @Inject
    SessionController sessionController;

    @Inject SharedPreferences preferences;

    /**
     * Runs before any subclass constructor body, so the injected fields are set by the time a
     * subclass method builds a request. The fields are package-private so the injector in this
     * package can assign them.
     */
    public BaseAPI() {
        MyApplication.getApplicationComponent().inject(this);
    }

    /**
     * A token on the loaded user object wins. The token held directly by the controller is used
     * only when no user object is loaded.
     */
    public String accessToken() {
        if (userController.getUser() != null) {
            return userController.getUser().getAccessToken();
        } else if (userController.getAccessToken() != null) {
            return userController.getAccessToken();
        } else {
            return "";
        }
    }

    String deviceOrApplication() {
        if (constantsApi != null) {
            return constantsApi.getDevice_or_application();
        } else {
            return "";
        }
    }

    String deviceName() {
        return Build.MODEL;
    }

    /**
     * Maps the audio-quality switch, which is off when never set, to the string sent as the
     * quality parameter.
     */
    public String quality() {
        if (preferences != null) {
            return QualityFromBoolean.getQuality(preferences.getBoolean("preference_audio_quality", false));
        } else {
            return "";
        }
    }

    String deviceIdentifier() {
        if (context != null) {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } else {
            return "";
        }
    }

    public String locale() {
        if (userController.getUser() != null) {
            return userController.getUser().getLanguage();
        } else {
            return "";
        }
    }

    String applicationLanguage() { // ToDo: this is looking very much like the locale above...
        if (userController.getUser() != null) {
            return userController.getUser().getLanguage();
        } else {
            return "";
        }
    }

    /**
     * If the system package's resources cannot be loaded, the error is logged and an empty string
     * is returned. From API 24 on, the first entry of the locale list is used; older versions read
     * the single locale field.
     */
    String deviceLanguage() {
        PackageManager manager = context.getPackageManager();
        Resources resources = null;
        try {
            resources = manager.getResourcesForApplication("android");
        } catch (PackageManager.NameNotFoundException e) {
            SimfyUtils.logExeption(TAG, e);
        }
        if (Build.VERSION.SDK_INT >= 24) {
            return resources != null ? resources.getConfiguration().getLocales().get(0).getLanguage() : "";
        } else {
            return resources != null ? resources.getConfiguration().locale.getLanguage() : "";
        }
    }

    /**
     * Returns an empty list rather than null so callers can iterate without a check. Callers that
     * index into it must still check its size.
     */
    List<Device> registeredDevices() {
        if (sessionController.getRegisteredDevicesList() != null) {
            return sessionController.getRegisteredDevicesList();
        } else {
            return new ArrayList<>();
        }
    }

}
