/*
 * Holds a genre content reply whose only readable part is its Results object, which is null until
 * set.
 */
package com.ixreren.models.genres;

import java.util.HashMap;
import java.util.Map;

public class GenreContentResponse {

    private Results results;
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    public Results getResults() {
        return results;
    }

}
