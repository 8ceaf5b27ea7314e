/*
 * Holds message-board activities in a list that starts empty, not null, so an absent list reads as
 * no activities.
 */
package com.ixreren.models.user;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unused")
public class MessageBoardFeedResponse
{

    private List<MessageBoardActivity> activities = new ArrayList<>();
    private Map<String, Object> additionalProperties = new HashMap<>();

    public List<MessageBoardActivity> getActivities()
    {
        return activities;
    }

}
