/*
 * Carries a follow-creation result as a Boolean, so getSuccess returns null when no value was set.
 */
package com.ixreren.models.likings.Follows;

import java.util.HashMap;
import java.util.Map;

public class CreateFollowsResponse {
    private Boolean success;
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    public Boolean getSuccess() {
        return success;
    }
}
