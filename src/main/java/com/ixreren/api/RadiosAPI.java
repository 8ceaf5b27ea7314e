/*
 * Fetches the genres available for genre radio from the Rails endpoint. It sends only the access
 * token, which is empty when none is known.
 */
package com.ixreren.api;

import com.ixreren.models.radio.GenreRadioGenresResponse;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class RadiosAPI extends BaseAPI {
    public RadiosAPI() {
    }

    public Observable<GenreRadioGenresResponse> getAvailableGenres() {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", accessToken());
        return this.simfyApi.getAvailableGenres(constantsApi.getRailsBaseEndpoint() + "api/radios/genres.json", params);
    }

}
