/*
 * Wraps a list of albums that starts empty, so getAlbums returns an empty list, not null, when
 * nothing fills it.
 */
package com.ixreren.models.album;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlbumListAsAlbums {
    private List<Album> albums = new ArrayList<>();

    private Map<String, Object> additionalProperties = new HashMap<>();

    public List<Album> getAlbums() {
        return albums;
    }
}
