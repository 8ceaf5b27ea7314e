/*
 * Holds the nullable count of pending friend requests, exposed through a getter.
 */
package com.ixreren.models.user;

public class Count
{

    private Integer pendingFriendRequests;

    public Integer getPendingFriendRequests()
    {
        return pendingFriendRequests;
    }

}
