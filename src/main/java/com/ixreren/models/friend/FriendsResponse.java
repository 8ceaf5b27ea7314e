/*
 * Lists Friend objects under the field name friends, and ArtistFansResponse uses the same Friend
 * type under fans.
 */
package com.ixreren.models.friend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FriendsResponse {

    private List<Friend> friends = new ArrayList<>();

    public List<Friend> getFriends() {
        return friends;
    }

    private Map<String, Object> additionalProperties = new HashMap<>();

}
