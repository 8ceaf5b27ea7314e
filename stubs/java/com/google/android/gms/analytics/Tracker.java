// Stand-in for the Google Analytics Tracker (a remote service; not available here): keeps the last hit it is given, sends nothing.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class Tracker {

    private final Map<String, String> settings;
    private Map<String, String> lastHit;
    private boolean advertisingIdCollection;

    Tracker(Map<String, String> settings) {
        this.settings = settings;
    }

    /**
     * The value of a setting from the tracker's xml configuration, by its name.
     */
    public String get(String key) {
        return settings.get(key);
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
        advertisingIdCollection = enabled;
    }

    public synchronized void send(Map<String, String> params) {
        lastHit = new HashMap<>(params);
    }
}
