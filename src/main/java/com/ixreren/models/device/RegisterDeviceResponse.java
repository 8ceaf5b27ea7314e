/*
 * Reports a registration outcome as a nullable Boolean success flag and an Errors object that
 * holds any error message.
 */
package com.ixreren.models.device;

import java.util.HashMap;
import java.util.Map;

public class RegisterDeviceResponse {

    private Boolean success;

    public Boolean getSuccess() {
        return success;
    }

    private Errors errors;

    public Errors getErrors() {
        return errors;
    }

    private Map<String, Object> additionalProperties = new HashMap<>();

}
