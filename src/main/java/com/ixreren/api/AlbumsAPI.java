/*
 * Requests one album's details from the Rails endpoint. It sends the caller's access token, a
 * fixed cdn flag and the stored audio quality as parameters.
 */
package com.ixreren.api;

import com.ixreren.models.album.AlbumResponse;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class AlbumsAPI extends BaseAPI {

    private static String cdn = "true";

    public Observable<AlbumResponse> getAlbumDetails(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", accessToken());
        params.put("cdn", cdn);
        params.put("quality", quality());
        // The id is placed straight into the path, e.g. id 42 gives a URL ending in
        // api/albums/42.json.
        return simfyApi.getAlbumDetails(constantsApi.getRailsBaseEndpoint() + "api/albums/" + id + ".json", params);
    }

}
