/*
 * Profile summary with a Count of pending friend requests and a nullable rejected-image flag;
 * getCount can return null.
 */
package com.ixreren.models.user;

import java.util.HashMap;
import java.util.Map;

public class ProfileSummaryResponse
{

    private Count count;
    private Boolean profileImageRejected;
    @SuppressWarnings("unused")
    private Map<String, Object> additionalProperties = new HashMap<>();

    public Count getCount()
    {
        return count;
    }

    public Boolean getProfileImageRejected()
    {
        return profileImageRejected;
    }

}
