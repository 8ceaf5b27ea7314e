/*
 * Carries a chart identified by a String id, unlike Artist's numeric id.
 */
package com.ixreren.models.chart;

import java.util.HashMap;
import java.util.Map;

public class Chart {

    private String id;

    public String getId() {
        return id;
    }

    private Map<String, Object> additionalProperties = new HashMap<>();

}
