/*
 * Reads, creates and deletes playlists, and lists the ids of the user's playlists, each through a
 * Rails endpoint with the access token. Detail requests also send the stored quality and a fixed
 * cdn flag.
 */
package com.ixreren.api;

import com.ixreren.models.playlist.CreatePlaylistResponse;
import com.ixreren.models.playlist.DeletePlaylistResponse;
import com.ixreren.models.playlist.PlaylistResponse;
import com.ixreren.models.playlist.UserPlaylistIdsResponse;
import com.ixreren.util.FormatUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class PlaylistsAPI extends BaseAPI {

    private static String cdn = "true";

    public PlaylistsAPI() {
    }

    public Observable<PlaylistResponse> getDetails(String playlistId) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", accessToken());
        params.put("quality", quality());
        params.put("cdn", cdn);
        return this.simfyApi.getPlaylistDetails(constantsApi.getRailsBaseEndpoint() + "api/playlists/" + playlistId + ".json", params);
    }

    /**
     * Track ids are joined into one value by FormatUtils.commaSeperate. The title is sent as given
     * under the nested playlist[...] keys.
     */
    public Observable<CreatePlaylistResponse> create(String title, List<String> trackIds) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", accessToken());
        params.put("playlist[title]", title);
        params.put("playlist[track_ids]", FormatUtils.commaSeperate(trackIds));

        return this.simfyApi.createPlaylist(constantsApi.getRailsBaseEndpoint() + "api/playlists.json", params);
    }

    /**
     * The _method field follows the Rails convention for asking the server to treat the request as
     * a delete. That is why the URL is the same playlist path that getDetails uses.
     */
    public Observable<DeletePlaylistResponse> delete(String playlistId) {
        Map<String, String> delete = new HashMap<>();
        delete.put("access_token", accessToken());
        delete.put("_method", "delete");
        return this.simfyApi.deletePlaylist(constantsApi.getRailsBaseEndpoint() + "api/playlists/" + playlistId + ".json", delete);
    }

    public Observable<UserPlaylistIdsResponse> getAllIdsOnly() {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", accessToken());
        return this.simfyApi.getUserPlaylistIds(constantsApi.getRailsBaseEndpoint() + "api/playlists/ids.json", params);
    }
}
