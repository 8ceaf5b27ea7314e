package com.ixreren.util;

/**
 * Gives enum values of each and every user state in our app.
 */
public enum Userstate {
    /**
     * Declaration order sets ordinal(), so reordering changes any values derived from it.
     */
    PREPAID,
    PREPAID_ZERO_BALANCE,
    DEVICE_NOT_REGISTERED,
    GUEST
}
