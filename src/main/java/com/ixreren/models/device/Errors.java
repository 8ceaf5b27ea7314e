/*
 * Carries a single error message String, which is null when it was never set.
 */
package com.ixreren.models.device;

public class Errors {

    private String error;

    public String getError() {
        return error;
    }

}
