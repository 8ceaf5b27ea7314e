/*
 * Holds a list of tracks named results together with a ResultSet.
 */
package com.ixreren.models.track;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrackList {

    private List<Track> results = new ArrayList<Track>();
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * Null until filled in, whereas results starts as an empty list.
     */
    private ResultSet resultSet;

    /**
     * 
     * @return
     *     The results
     */
    public List<Track> getResults() {
        return results;
    }

    public ResultSet getResultSet() {
        return resultSet;
    }
}
