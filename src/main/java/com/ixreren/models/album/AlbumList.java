/*
 * Holds a list of albums, which getAlbums returns from the field named results, alongside a
 * ResultSet; the list starts empty, while resultSet stays null until assigned.
 */
package com.ixreren.models.album;

import com.ixreren.models.track.ResultSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlbumList {
    private List<Album> results = new ArrayList<>();

    private ResultSet resultSet;

    private Map<String, Object> additionalProperties = new HashMap<>();

    public List<Album> getAlbums() {
        return results;
    }

    public ResultSet getResultSet() {
        return resultSet;
    }
}
