/*
 * Pairs a friendship request id with a User; both stay null unless set from outside, since nothing
 * here assigns them.
 */
package com.ixreren.models.user;

import java.util.HashMap;
import java.util.Map;

public class FriendshipRequest
{

    private Integer id;
    private User user;

    @SuppressWarnings("unused")
    private Map<String, Object> additionalProperties = new HashMap<>();

    public Integer getId()
    {
        return id;
    }

    public User getUser()
    {
        return user;
    }

}
