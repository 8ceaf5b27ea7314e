/*
 * Holds a map of additional properties, created empty as a HashMap.
 */
package com.ixreren.util;

import java.util.HashMap;
import java.util.Map;

public class TrackDownloadReportResponse {

    private Map<String, Object> additionalProperties = new HashMap<>();

}
