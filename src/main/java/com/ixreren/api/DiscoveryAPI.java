/*
 * Fetches the genre list for discovery. It sends the access token and, as locale, the loaded
 * user's language, which is empty when no user is loaded.
 */
package com.ixreren.api;

import com.ixreren.models.genres.GenreResponse;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class DiscoveryAPI extends BaseAPI {

    private static String cdn = "true";

    public Observable<GenreResponse> genres() {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", accessToken());
        params.put("locale", locale());

        return simfyApi.getGenres(constantsApi.getRailsBaseEndpoint() + "api/discover/genres.json", params);
    }

}
