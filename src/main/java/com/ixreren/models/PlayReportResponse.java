/*
 * Holds a success flag read through getSuccess. The flag is a boxed Boolean, so it can be null,
 * and unboxing a null value throws.
 */
package com.ixreren.models;

import java.util.HashMap;
import java.util.Map;

public class PlayReportResponse {
    private Boolean success;
    
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    public Boolean getSuccess() {
        return success;
    }
}
