/*
 * Holds a list of artists with its ResultSet. The list starts as an empty ArrayList, and resultSet
 * stays null until something assigns it.
 */
package com.ixreren.models.artist;

import com.ixreren.models.track.ResultSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArtistList {

    private List<Artist> results = new ArrayList<>();

    public List<Artist> getResults() {
        return results;
    }


    private ResultSet resultSet;

    public ResultSet getResultSet() {
        return resultSet;
    }

    private Map<String, Object> additionalProperties = new HashMap<>();

}
