/*
 * Maps an offline flag to the text "offline", and otherwise to "online".
 */
package com.ixreren.util;

public class StateFromBoolean {
    public static String getState(boolean isOffline) {
        String state;
        if (isOffline) {
            state = "offline";
        } else {
            state = "online";
        }

        return state;

    }
}
