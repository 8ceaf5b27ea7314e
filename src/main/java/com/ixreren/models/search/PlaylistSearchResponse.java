/*
 * Holds playlist results, a separate list of alternative results, an optional suggestion and
 * message, and a ResultSet.
 */
package com.ixreren.models.search;

import com.ixreren.models.playlist.Playlist;
import com.ixreren.models.track.ResultSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlaylistSearchResponse {

    private List<Playlist> results = new ArrayList<Playlist>();
    /**
     * Both lists start empty, so their getters do not return null unless the fields are replaced;
     * suggestion, message and resultSet start null.
     */
    private List<Playlist> alternativeResults = new ArrayList<Playlist>();
    private Playlist suggestion;
    private String message;

    private ResultSet resultSet;
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * @return The results
     */
    public List<Playlist> getResults() {
        return results;
    }

    public ResultSet getResultSet() {
        return resultSet;
    }

    public List<Playlist> getAlternativeResults() {
        return alternativeResults;
    }

    /**
     * Null when no suggestion has been filled in.
     */
    public Playlist getSuggestion() {
        return suggestion;
    }

    public String getMessage() {
        return message;
    }
}
