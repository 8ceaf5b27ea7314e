/*
 * Pairs three tag groups with the lowercase key string each one carries.
 */
package com.ixreren.util;

public enum AirshipTagGroup {
    FAVOURITE("favourites"),
    ACCOUNT("account"),
    PREFERENCES("preferences");

    public final String key;

    AirshipTagGroup(String key) {
        this.key = key;
    }
}
