/*
 * Holds artist results plus one separate suggested Artist.
 */
package com.ixreren.models.search;

import com.ixreren.models.artist.Artist;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArtistSearchResponse {

    /**
     * Returned directly by getResults, so callers share this list.
     */
    private List<Artist> results = new ArrayList<Artist>();
    /**
     * Unlike results, which starts empty, suggestion is null until it is set from outside.
     */
    private Artist suggestion;
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * 
     * @return
     *     The results
     */
    public List<Artist> getResults() {
        return results;
    }

    /**
     * 
     * @return
     *     The suggestion
     */
    public Artist getSuggestion() {
        return suggestion;
    }

}
