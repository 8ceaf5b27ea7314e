/*
 * Wraps friendship and profile calls on the REST client inherited from BaseAPI. Each method starts
 * a fresh parameter map with the current access token and adds any extra field it needs. It builds
 * the URL from the Rails base endpoint plus a path, putting the given id into that path where the
 * call targets one resource.
 */
package com.ixreren.api;

import com.ixreren.models.user.AcceptRejectFriendRequest;
import com.ixreren.models.user.FriendshipRequestResponse;
import com.ixreren.models.user.ProfileSummaryResponse;
import com.ixreren.models.user.RemoveFriendResponse;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class UsersAPI extends BaseAPI {
    private static String cdn = "true";

    public UsersAPI() {
        super();
    }

    /**
     * The friend is named only by the username parameter; the URL is the fixed friendship_requests
     * collection path.
     */
    public Observable<FriendshipRequestResponse> addFriend(String username) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", accessToken());
        params.put("username", username);
        return simfyApi.addFriend(constantsApi.getRailsBaseEndpoint()+ "api/friendship_requests.json",params);
    }

    /**
     * The same friendId string goes both into the URL path and into the username parameter.
     */
    public Observable<RemoveFriendResponse> removeFriend(String friendId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", accessToken());
        params.put("username", friendId);
        return simfyApi.removeFriend(constantsApi.getRailsBaseEndpoint()+ "api/users/friends/"+ friendId+".json",params);
    }

    /**
     * rejectFriend and acceptFriend build the identical friendship_requests/{id}.json URL and
     * parameters. Which action takes place depends only on which client method is called.
     */
    public Observable<AcceptRejectFriendRequest> rejectFriend(String id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", accessToken());
        return simfyApi.rejectFriend(constantsApi.getRailsBaseEndpoint()+ "api/friendship_requests/"+ id+".json",params);
    }

    public Observable<AcceptRejectFriendRequest> acceptFriend(String id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", accessToken());
        return simfyApi.acceptFriend(constantsApi.getRailsBaseEndpoint()+ "api/friendship_requests/"+ id+".json",params);
    }

    /**
     * Takes no argument and sends nothing beyond the access token.
     */
    public Observable<ProfileSummaryResponse> getProfileSummary() {
        Map<String,String> params = new HashMap<String, String>();

        params.put("access_token", accessToken());

        return simfyApi.getProfileSummary(constantsApi.getRailsBaseEndpoint() + "api/users/profile_summary.json", params);
    }
}
