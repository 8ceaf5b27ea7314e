/*
 * Carries an access token and an error String, and each getter returns null when its field was
 * never set.
 */
package com.ixreren.models.facebook;

import java.util.HashMap;
import java.util.Map;

public class FacebookConnectResponse {

    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }

    private String error;

    public String getError() {
        return error;
    }

    private Map<String, Object> additionalProperties = new HashMap<>();

}
