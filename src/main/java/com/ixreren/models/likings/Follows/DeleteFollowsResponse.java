/*
 * Carries a single string from a follow deletion, read through getNotFound and null when never
 * set.
 */
package com.ixreren.models.likings.Follows;

import java.util.HashMap;
import java.util.Map;

public class DeleteFollowsResponse {

    private String notFound;

    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    public String getNotFound() {
        return notFound;
    }
}
