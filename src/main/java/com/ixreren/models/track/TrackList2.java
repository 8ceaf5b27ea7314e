/*
 * Holds Track objects in a field named tracks.
 */
package com.ixreren.models.track;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrackList2 {

    private List<Track> tracks = new ArrayList<Track>();
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * 
     * @return
     *     The results
     */
    public List<Track> getResults() {
        // Despite the getter's name, this returns the tracks field itself rather than a copy.
        return tracks;
    }

}
