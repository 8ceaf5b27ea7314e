/*
 * Reports analytics to Google Analytics, Answers, AppsFlyer and Airship. Screen changes and
 * generic events go to Google Analytics and Answers, while user actions also carry a numeric
 * value. Screen changes additionally produce an AppsFlyer event that is enriched with login state,
 * user ID and app version. Airship tag edits are skipped for guest users. The injected
 * UserController supplies login and guest state, so the injection in the constructor must happen
 * before any event is sent.
 */
package com.ixreren.controllers;

import com.appsflyer.AppsFlyerLib;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.ixreren.constants.AnalyticsAction;
import com.ixreren.constants.AnalyticsCategory;
import com.ixreren.dagger.MyApplication;
import com.ixreren.models.Version;
import com.ixreren.models.appsFlyer.JellyfishEvent;
import com.ixreren.models.appsFlyer.OpenScreenEvent;
import com.ixreren.util.AirshipCustomEvent;
import com.ixreren.util.AirshipTagGroup;
import com.ixreren.util.SimfyUtils;
import com.facebook.FacebookSdk;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.urbanairship.UAirship;
import com.urbanairship.analytics.CustomEvent;

import java.util.Map;

import javax.inject.Inject;

public class AnalyticsController {

    private static String TAG = "AnalyticsController";

    @Inject
    UserController userController;

    /**
     * Holds the last tracker obtained; getTracker overwrites it on every hit.
     */
    private Tracker tracker;
    private MyApplication application;

    /**
     * Fetches the application's default tracker on each call and enables advertising ID collection
     * on it. If that throws, the error is logged and the previously stored tracker is returned.
     */
    private Tracker getTracker() {
        try {
            tracker = application.getDefaultTracker();
            tracker.enableAdvertisingIdCollection(true);
        } catch (Exception e) {
            SimfyUtils.logExeption(TAG, e);
        }
        return tracker;
    }

    public AnalyticsController(MyApplication application) {
        MyApplication.getApplicationComponent().inject(this);
        this.application = application;
    }

    /**
     * Called to report an event to Google Analytics.
     */
    private void sendHitToCloud(AnalyticsCategory category, AnalyticsAction action, String label, long value) {
        tracker = getTracker();
        HitBuilders.EventBuilder hitBuilder = new HitBuilders.EventBuilder();
        hitBuilder.setCategory(category.getName(application));
        hitBuilder.setAction(action.getName(application));

        // A null label is left off the hit rather than set.
        if (label != null) {
            hitBuilder.setLabel(label);
        }
        // Zero or negative values are omitted: a value of 0 sends the event without a value, while
        // 3 sends 3.
        if (value > 0) {
            hitBuilder.setValue(value);
        }
        try {
            tracker.send(hitBuilder.build());
        } catch (Exception e) {
            SimfyUtils.logExeption(TAG, e);
        }
    }

    /**
     * Called to report an event to Google Analytics.
     */
    private void sendHitToCloud(String category, String action, String label) {
        tracker = getTracker();
        HitBuilders.EventBuilder hitBuilder = new HitBuilders.EventBuilder();
        hitBuilder.setCategory(category);
        hitBuilder.setAction(action);
        hitBuilder.setLabel(label);
        try {
            tracker.send(hitBuilder.build());
        } catch (Exception e) {
            SimfyUtils.logExeption(TAG, e);
        }
    }

    /**
     * Called to report a screen change to Google Analytics, Answers and AppsFlyer.
     *
     * @param contentName name of the screen you are changing to
     */
    void screenChange(String contentName, String contentType, String contentID) {
        sendHitToCloud(contentName, contentType, contentID);
        Answers.getInstance().logContentView(new ContentViewEvent()
                .putContentName(contentName)
                .putContentType(contentType)
                .putContentId(contentID));

        OpenScreenEvent openScreenEvent = new OpenScreenEvent(contentName);
        sendJellyfishEvent(openScreenEvent);
    }

    private boolean checkLoginState() {
        return userController.isLoggedIn();
    }

    public void postEvent(String category, String action, String label) {
        sendHitToCloud(category, action, label);
        Answers.getInstance().logContentView(new ContentViewEvent()
                .putContentName(category)
                .putContentType(action)
                .putContentId(label));
    }

    public void postUserActionEvent(AnalyticsCategory category, AnalyticsAction action, String label, long value) {
        // Replacing null here gives Google Analytics and Answers the same "Not Set" label, instead
        // of the hit silently dropping it.
        if (label == null) {
            label = "Not Set";
        }
        sendHitToCloud(category, action, label, value);
        Answers.getInstance().logContentView(new ContentViewEvent()
                .putContentName(category.getName(application))
                .putContentType(action.getName(application))
                .putContentId(label)
                .putCustomAttribute("Value", value));

    }

    /**
     * Writes loginState into the event's own map, adds userID only when logged in, then adds the
     * app name and a version string joined as name and code. For example, name 2.1 and code 45
     * give "2.1 - 45".
     */
    public void sendJellyfishEvent(JellyfishEvent event) {
        Map<String, Object> eventValues = event.getEventDataAsMap();
        boolean loggedIn = checkLoginState();
        String loginState = "Logged Out";

        if (loggedIn) {
            loginState = "Logged In";
            eventValues.put("userID", userController.getUser().getUuid());
        }
        eventValues.put("loginState", loginState);

        Version version = new Version().invoke(application);

        eventValues.put("appName", "MusicTime!");
        eventValues.put("appVersion", version.getName() + " - " + version.getCode());
        // Tracked against the Facebook SDK's application context.
        AppsFlyerLib.getInstance().trackEvent(FacebookSdk.getApplicationContext(), event.getEventName(), eventValues);
    }


    /**
     * Guest users get no tag changes; add, remove and set all follow this rule and apply their
     * edit immediately.
     */
    public void addAirshipTag(AirshipTagGroup tagGroup, String tagName) {
        if (userController.isGuestUser())
            return;
        UAirship.shared().getNamedUser().editTagGroups().addTag(tagGroup.key, tagName).apply();
    }

    public void removeAirshipTag(AirshipTagGroup tagGroup, String tagName) {
        if (userController.isGuestUser())
            return;
        UAirship.shared().getNamedUser().editTagGroups().removeTag(tagGroup.key, tagName).apply();
    }

    public void setAirshipTag(AirshipTagGroup tagGroup, String tagName) {
        if (userController.isGuestUser())
            return;
        UAirship.shared().getNamedUser().editTagGroups().setTag(tagGroup.key, tagName).apply();
    }

    /**
     * Sends only the event name, with no properties.
     */
    public void postAirshipEvent(AirshipCustomEvent airshipCustomEvent) {
        new CustomEvent.Builder(airshipCustomEvent.eventName).build().track();
    }
}
