/*
 * Reports a device reset as a nullable Boolean success flag plus a message String, the same shape
 * as DelinkPrepaidDeviceResponse.
 */
package com.ixreren.models.device;

import java.util.HashMap;
import java.util.Map;

public class ResetDeviceResponse {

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
