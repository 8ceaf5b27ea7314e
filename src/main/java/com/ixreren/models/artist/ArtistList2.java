/*
 * Wraps a list of artists stored under the field name artists and exposes it through getResults(),
 * like ArtistList.
 */
package com.ixreren.models.artist;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArtistList2 {

    private List<Artist> artists = new ArrayList<>();

    public List<Artist> getResults() {
        return artists;
    }

    private Map<String, Object> additionalProperties = new HashMap<>();

}
