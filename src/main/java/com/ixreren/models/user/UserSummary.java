/*
 * Holds a short read-only view of a user: display name, username, first name, city, birth date,
 * friend status and a small image reference. It has getters only, with no setters and no declared
 * constructor.
 */
package com.ixreren.models.user;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

public class UserSummary
{
    @Nullable
    private String displayName;
    @Nullable
    private String username;
    @Nullable
    private String firstname;
    @Nullable
    private String city;
    /**
     * Date of birth and friend status stay raw strings; nothing here parses or checks them.
     */
    @Nullable
    private String dateOfBirth;
    @Nullable
    private String friendStatus;
    @Nullable
    private String image50x50;
    @Nullable
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    @Nullable
    public String getDisplayName()
    {
        return displayName;
    }

    @Nullable
    public String getUsername()
    {
        return username;
    }

    @Nullable
    public String getFirstname()
    {
        return firstname;
    }

    @Nullable
    public String getCity()
    {
        return city;
    }

    @Nullable
    public String getDateOfBirth()
    {
        return dateOfBirth;
    }

    @Nullable
    public String getFriendStatus()
    {
        return friendStatus;
    }

    @Nullable
    public String getImage50x50()
    {
        return image50x50;
    }

}
