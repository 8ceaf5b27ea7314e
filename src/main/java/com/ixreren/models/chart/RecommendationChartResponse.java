/*
 * Holds a list of Chart entries that starts as an empty ArrayList, not null, until something
 * replaces it.
 */
package com.ixreren.models.chart;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecommendationChartResponse {

    private List<Chart> charts = new ArrayList<>();

    public List<Chart> getCharts() {
        return charts;
    }

    private Map<String, Object> additionalProperties = new HashMap<>();

}
