/*
 * Answers questions about the current user by reading the User held by the application object. It
 * also sorts that user into preview restrictions and a Userstate. Subscription checks compare the
 * user's subscription string with SubscriptionType names resolved through the Context. Prepaid
 * checks also read the remaining time from the injected PrepaidTimeTracker. That tracker is set
 * only by the injection in the constructor, so every prepaid check relies on it. The access token
 * falls back to a locally stored value when no user is available.
 */
package com.ixreren.controllers;

import android.content.Context;

import com.ixreren.components.PrepaidTimeTracker;
import com.ixreren.constants.SubscriptionType;
import com.ixreren.dagger.MyApplication;
import com.ixreren.models.user.User;
import com.ixreren.util.SimfyUtils;
import com.ixreren.util.Userstate;

import javax.inject.Inject;

public class UserController {
    public static String TAG = "UserController";
    @Inject
    PrepaidTimeTracker prepaidTimeTracker;
    /**
     * Expected to be the MyApplication instance: getUser and setUser cast it, and a failed cast
     * makes getUser return null and setUser only log.
     */
    private Context context;
    /**
     * Fallback token, returned by getAccessToken only while getUser yields null.
     */
    private String accessToken;

    public UserController(Context context) {
        // Injection must happen here, before any call reaches prepaidTimeTracker in the two
        // prepaid checks below.
        MyApplication.getApplicationComponent().inject(this);
        this.context = context;
    }

    /**
     * Guests are always restricted; other users are restricted on a free subscription, or on
     * prepaid with under 1 unit of time left (for example 0 remaining gives true, 1 gives false).
     */
    public boolean isUserPreviewRestricted() {
        if (isGuestUser()) {
            return true;
        }
        boolean isRestricted = false;
        if (getSubscriptionType().equals(SubscriptionType.FREE.getName(context)) ||
                (getSubscriptionType().equals(SubscriptionType.PREPAID.getName(context))
                        && prepaidTimeTracker.getTotalTimeRemaining() < 1)) {
            isRestricted = true;
        }
        return isRestricted;
    }

    /**
     * Checks run in a fixed order: guest, then device registration, then prepaid balance. Any
     * registered non-guest who is not prepaid with under 1 remaining falls through to PREPAID.
     */
    public Userstate getUserState(DeviceManagementController deviceManagementController) {
        if (isGuestUser()) {
            return Userstate.GUEST;
        } else if (!deviceIsRegistered(deviceManagementController)) {
            return Userstate.DEVICE_NOT_REGISTERED;
        } else {
            if (getSubscriptionType().equals(SubscriptionType.PREPAID.getName(context))
                    && prepaidTimeTracker.getTotalTimeRemaining() < 1) {
                return Userstate.PREPAID_ZERO_BALANCE;
            } else {
                return Userstate.PREPAID;
            }
        }
    }

    private boolean deviceIsRegistered(DeviceManagementController deviceManagementController) {
        return deviceManagementController.isDeviceRegisteredInPrefs();
    }

    /**
     * Any exception from the cast or the lookup becomes null, so callers cannot tell failure from
     * having no user.
     */
    public User getUser() {
        try {
            return ((MyApplication) context).getUser_2();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A null user counts as not a guest.
     */
    public boolean isGuestUser() {
        return getUser() != null && getUser().isGuestUser();
    }

    public void setUser(User user) {
        try {
            ((MyApplication) context).setUser(user);
        } catch (Exception e) {
            SimfyUtils.logExeption(TAG, e);
        }
    }

    public boolean checkSubscription(SubscriptionType type) {
        return getUser() != null && getUser().getSubscriptionType().equals(type.getName(context));
    }

    /**
     * Returns a non-null String so that callers can call equals on the result without a null
     * check.
     */
    private String getSubscriptionType() {
        if (getUser() != null) {
            return getUser().getSubscriptionType();
        }
        return "";
    }

    /**
     * The user's token takes precedence; the locally set token is used only without a user, and an
     * empty string is returned when neither exists.
     */
    public String getAccessToken() {
        if (getUser() != null) {
            return getUser().getAccessToken();
        }
        if (accessToken != null) {
            return accessToken;
        }
        return "";
    }

    boolean isLoggedIn() {
        return getUser() != null;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
