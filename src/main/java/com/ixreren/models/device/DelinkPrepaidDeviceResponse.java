/*
 * Reports a delink outcome as a nullable Boolean success flag plus a message, and success is null
 * rather than false when it was never set.
 */
package com.ixreren.models.device;

import java.util.HashMap;
import java.util.Map;

public class DelinkPrepaidDeviceResponse {

    private Boolean success;

    public Boolean getSuccess() {
        return success;
    }

    private String message;

    public String getMessage() {
        return message;
    }

    private Map<String, Object> additionalProperties = new HashMap<>();

}
