/*
 * Entity subtype that adds only a display name, read through one getter.
 */
package com.ixreren.models.user;

import com.ixreren.models.Entity;

public class ActionObject extends Entity
{

    private String displayName;

    public String getDisplayName()
    {
        return displayName;
    }

}
