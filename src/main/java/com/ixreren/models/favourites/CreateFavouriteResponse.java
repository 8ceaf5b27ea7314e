/*
 * Reports favourite creation as a nullable Boolean, where null means no success value was set.
 */
package com.ixreren.models.favourites;

import java.util.HashMap;
import java.util.Map;

public class CreateFavouriteResponse {

    private Boolean success;

    public Boolean getSuccess() {
        return success;
    }

    private Map<String, Object> additionalProperties = new HashMap<>();

}
