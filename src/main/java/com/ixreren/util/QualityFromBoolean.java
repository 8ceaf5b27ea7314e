/*
 * Turns a high-quality flag into the text high or low.
 */
package com.ixreren.util;

public class QualityFromBoolean {

    public static String getQuality(boolean isHighQuality){
        if (isHighQuality) return "high";

        return "low";
    }
}
