/*
 * Holds a list of Genre entries; the list starts empty, so callers see an empty list rather than
 * null.
 */
package com.ixreren.models.genres;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GenreResponse {

    private List<Genre> genres = new ArrayList<Genre>();
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    public List<Genre> getGenres() {
        return genres;
    }
}
