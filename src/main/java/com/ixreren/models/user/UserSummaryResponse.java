/*
 * Wraps a single UserSummary under the field user; getUser returns it, or null when absent.
 */
package com.ixreren.models.user;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

public class UserSummaryResponse
{

    @Nullable
    private UserSummary user;
    @Nullable
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    @Nullable
    public UserSummary getUser()
    {
        return user;
    }

}
