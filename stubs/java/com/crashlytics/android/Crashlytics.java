// Stand-in for Crashlytics (a remote crash-report service; not available here): logs to logcat and keeps the keys, user and last exception; sends nothing.
package com.crashlytics.android;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    private static final Map<String, String> keys = new HashMap<>();
    private static String userIdentifier;
    private static String userEmail;
    private static String userName;
    private static Throwable lastException;

    public static void log(int priority, String tag, String msg) {
        Log.println(priority, tag, msg);
    }

    public static synchronized void logException(Throwable throwable) {
        lastException = throwable;
    }

    public static synchronized void setString(String key, String value) {
        keys.put(key, value);
    }

    public static synchronized void setUserIdentifier(String identifier) {
        userIdentifier = identifier;
    }

    public static synchronized void setUserEmail(String email) {
        userEmail = email;
    }

    public static synchronized void setUserName(String name) {
        userName = name;
    }
}
