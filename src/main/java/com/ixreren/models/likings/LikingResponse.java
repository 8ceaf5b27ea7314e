package com.ixreren.models.likings;

import com.ixreren.models.track.ResultSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A page of likings: JSON keys "results" and "result_set".
 */
public class LikingResponse {

    private List<Result> results = new ArrayList<Result>();
    private ResultSet resultSet;
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    public List<Result> getResults() {
        return results;
    }

    /**
     * Null when the "result_set" key is absent.
     */
    public ResultSet getResultSet() {
        return resultSet;
    }

}
