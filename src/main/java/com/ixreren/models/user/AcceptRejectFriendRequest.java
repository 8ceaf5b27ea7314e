/*
 * Carries the nullable success flag returned after accepting or rejecting a friend request.
 */
package com.ixreren.models.user;

import java.util.HashMap;
import java.util.Map;

public class AcceptRejectFriendRequest
{

    private Boolean success;
    @SuppressWarnings("unused")
    private Map<String, Object> additionalProperties = new HashMap<>();

    public Boolean getSuccess()
    {
        return success;
    }

}
