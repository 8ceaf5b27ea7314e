// Stand-in for the AppsFlyer SDK (a remote attribution service; not available here): keeps what it is given, sends nothing, reports only the conversion a caller gives it.
package com.appsflyer;

import android.app.Application;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class AppsFlyerLib {

    private static final AppsFlyerLib instance = new AppsFlyerLib();

    private String devKey;
    private String oneLinkId;
    private AppsFlyerConversionListener conversionListener;
    private String lastEventName;
    private Map<String, Object> lastEventValues;

    private AppsFlyerLib() {
    }

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public synchronized AppsFlyerLib init(String key, AppsFlyerConversionListener listener, Context context) {
        devKey = key;
        conversionListener = listener;
        return this;
    }

    public synchronized void registerConversionListener(Context context, AppsFlyerConversionListener listener) {
        conversionListener = listener;
    }

    public synchronized void setAppInviteOneLink(String oneLinkId) {
        this.oneLinkId = oneLinkId;
    }

    public synchronized void startTracking(Application application, String key) {
        devKey = key;
    }

    /**
     * What the SDK does once its servers answer the install attribution: hands the data to the registered listener.
     * Here nothing is fetched; the caller (a test) gives the answer.
     */
    public void deliverConversionData(Map<String, String> conversionData) {
        AppsFlyerConversionListener listener;
        synchronized (this) {
            listener = conversionListener;
        }
        if (listener != null) {
            listener.onInstallConversionDataLoaded(conversionData);
        }
    }

    public synchronized void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        lastEventName = eventName;
        lastEventValues = eventValues == null ? null : new HashMap<>(eventValues);
    }
}
