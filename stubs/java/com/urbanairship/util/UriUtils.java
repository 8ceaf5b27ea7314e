// Stand-in for Urban Airship's UriUtils: parses a string into a Uri.
package com.urbanairship.util;

import android.net.Uri;

public class UriUtils {

    private UriUtils() {
    }

    public static Uri parse(String value) {
        if (value == null) {
            return null;
        }
        return Uri.parse(value);
    }
}
