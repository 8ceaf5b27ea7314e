/*
 * Reads the app's version name and code from the package manager into this object. Both fields
 * keep fallback values when the lookup fails.
 */
package com.ixreren.models;

import android.content.Context;
import android.content.pm.PackageInfo;

public class Version {
    private String name;
    private int code;

    public String getName() {
        return name;
    }

    public int getCode() {
        return code;
    }

    /**
     * Resets to "" and -1 first, so a failed lookup leaves those values even after an earlier
     * success. It returns this so callers can chain the getters.
     */
    public Version invoke(Context context) {
        this.name = "";
        this.code = -1;
        try {
            // Looks up the running app's own package with no extra flags, since only the version
            // fields are used.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            this.name = packageInfo.versionName;
            this.code = packageInfo.versionCode;
        } catch (Exception ignored) {
            // keep the defaults when the package info is unavailable
        }
        return this;
    }
}
