/*
 * Holds a version string exposed through getVersion, alongside a map of extra properties that
 * starts empty.
 */
package com.ixreren.models.version;

import java.util.HashMap;
import java.util.Map;

public class VersionCheckResponse {

    public VersionCheckResponse() {
    }

    private String version;

    private Map<String, Object> additionalProperties = new HashMap<>();

    public String getVersion() {
        return version;
    }


}
