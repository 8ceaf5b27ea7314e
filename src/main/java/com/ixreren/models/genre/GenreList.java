/*
 * Holds a list of Genre entries that starts as an empty ArrayList instead of null.
 */
package com.ixreren.models.genre;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GenreList {

    private List<Genre> genres = new ArrayList<>();

    public List<Genre> getGenres() {
        return genres;
    }

    private Map<String, Object> additionalProperties = new HashMap<>();

}
