/*
 * Holds one liking result's likeableId as an Integer, which stays null rather than zero when
 * absent.
 */
package com.ixreren.models.likings;

import java.util.HashMap;
import java.util.Map;

public class Result {

    private Integer likeableId;

    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    public Integer getLikeableId() {
        return likeableId;
    }

}
