/*
 * Wraps a response whose user object carries the personal settings; getPersonalSettings returns
 * it, or null when absent.
 */
package com.ixreren.models.user;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

public class UserSettingsResponse
{


    @Nullable
    private UserSettings user;
    @Nullable
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    @Nullable
    public UserSettings getPersonalSettings()
    {
        return user;
    }
}
