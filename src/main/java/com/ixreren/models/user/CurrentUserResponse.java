/*
 * Wraps a CurrentUser held in the field user and returned by getCurrentUser, plus a map of extra
 * properties.
 */
package com.ixreren.models.user;

import java.util.HashMap;
import java.util.Map;

public class CurrentUserResponse
{

    private CurrentUser user;
    @SuppressWarnings("unused")
    private Map<String, Object> additionalProperties = new HashMap<>();

    public CurrentUser getCurrentUser()
    {
        return user;
    }

}
