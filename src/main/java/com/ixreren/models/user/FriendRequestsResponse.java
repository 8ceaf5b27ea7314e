/*
 * Holds pending friendship requests in a list that starts empty, not null, so it is non-null
 * unless replaced from outside.
 */
package com.ixreren.models.user;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unused")
public class FriendRequestsResponse
{

    private List<FriendshipRequest> friendshipRequests = new ArrayList<>();
    private Map<String, Object> additionalProperties = new HashMap<>();

    public List<FriendshipRequest> getFriendshipRequests()
    {
        return friendshipRequests;
    }

}
