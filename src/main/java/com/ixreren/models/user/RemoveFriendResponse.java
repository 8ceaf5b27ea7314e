/*
 * Carries the nullable success flag from removing a friend, plus a map of extra properties.
 */
package com.ixreren.models.user;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("unused")
public class RemoveFriendResponse
{

    private Boolean success;
    private Map<String, Object> additionalProperties = new HashMap<>();

    public Boolean getSuccess()
    {
        return success;
    }

}
