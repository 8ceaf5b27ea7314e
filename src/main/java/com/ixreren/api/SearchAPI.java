/*
 * Builds the request for the top playlist search terms: it adds the current access token and hands
 * back the Observable from the client inherited from BaseAPI.
 */
package com.ixreren.api;

import com.ixreren.models.search.TopSearchTermsResponse;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class SearchAPI extends BaseAPI {

    public SearchAPI() {
        super();
    }
    public Observable<TopSearchTermsResponse> getTopPlaylistSearchTerms() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", accessToken());
        return  simfyApi.getTopPlaylistSearchTerms(constantsApi.getRailsBaseEndpoint()+ "api/search_terms/playlists.json", params);
    }

}
