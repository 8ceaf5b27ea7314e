/*
 * Holds only a notFound String from a delete, which is text and not a boolean flag.
 */
package com.ixreren.models.favourites;

import java.util.HashMap;
import java.util.Map;

public class DeleteFavouriteResponse {

    private String notFound;

    public String getNotFound() {
        return notFound;
    }

    private Map<String, Object> additionalProperties = new HashMap<>();

}
