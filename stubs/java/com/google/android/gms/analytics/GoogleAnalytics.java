// Stand-in for Google Analytics (a remote service; not available here): trackers keep what they are given and send nothing.
package com.google.android.gms.analytics;

import android.content.Context;
import android.content.res.XmlResourceParser;

import java.util.HashMap;
import java.util.Map;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private final Context context;

    private GoogleAnalytics(Context context) {
        this.context = context;
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Reads the tracker's settings from the xml resource: each child element of its root with a
     * name attribute, e.g. {@code <string name="ga_trackingId">…</string>}, keyed by that name.
     */
    public Tracker newTracker(int configResId) {
        Map<String, String> settings = new HashMap<>();
        try (XmlResourceParser parser = context.getResources().getXml(configResId)) {
            int event;
            while ((event = parser.next()) != XmlResourceParser.END_DOCUMENT) {
                if (event == XmlResourceParser.START_TAG && parser.getAttributeValue(null, "name") != null) {
                    String name = parser.getAttributeValue(null, "name");
                    settings.put(name, parser.nextText().trim());
                }
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("Cannot read the tracker configuration " + configResId, e);
        }
        return new Tracker(settings);
    }
}
