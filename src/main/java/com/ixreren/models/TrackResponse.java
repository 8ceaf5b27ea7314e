/*
 * Wraps one Track returned by getTrack. Nothing in the class assigns the field, so it is null
 * unless it is filled in from outside the class.
 */
package com.ixreren.models;

import com.ixreren.models.track.Track;

import java.util.HashMap;
import java.util.Map;

public class TrackResponse {

    private Track track;

    public Track getTrack() {
        return track;
    }

    private Map<String, Object> additionalProperties = new HashMap<String, Object>();
}
