/*
 * Carries only a message String from a count reset and has no success flag.
 */
package com.ixreren.models.device;

import java.util.HashMap;
import java.util.Map;

public class ResetCountResponse {

    private String message;

    public String getMessage() {
        return message;
    }

    private Map<String, Object> additionalProperties = new HashMap<>();

}
