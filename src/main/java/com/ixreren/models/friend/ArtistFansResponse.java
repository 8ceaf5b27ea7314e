/*
 * Lists an artist's fans as Friend objects in a list that starts as an empty ArrayList, not null.
 */
package com.ixreren.models.friend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArtistFansResponse {

    private List<Friend> fans = new ArrayList<>();

    public List<Friend> getFans() {
        return fans;
    }

    private Map<String, Object> additionalProperties = new HashMap<>();

}
