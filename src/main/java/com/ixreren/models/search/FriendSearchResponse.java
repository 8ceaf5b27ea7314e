/*
 * Holds a list of Friend objects under the name users, which starts empty.
 */
package com.ixreren.models.search;

import com.ixreren.models.friend.Friend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FriendSearchResponse {

    private List<Friend> users = new ArrayList<Friend>();

    private Map<String, Object> additionalProperties = new HashMap<>();

    public List<Friend> getUsers() {
        // Returns the list itself rather than a copy.
        return users;
    }

}
