/*
 * Declares the music service's HTTP endpoints as a Retrofit interface, so Retrofit generates the
 * implementation at runtime and callers supply only addresses and parameters. Almost every method
 * takes its target as a @Url argument, built by the caller; a relative one is resolved against the
 * Retrofit base URL. The track lookup is the exception: its relative path is filled in from a
 * track id, and its options go as single query parameters, where a null Boolean leaves that
 * parameter out. Extra data goes either in the query string from a @QueryMap or, for some POST
 * calls, as a body written by the converter registered on the Retrofit instance. Each call returns
 * an RxJava 1 Observable, which sends nothing until subscribed and sends the request again for
 * each new subscription.
 */
package com.ixreren.dagger;

import com.ixreren.models.ActiveTeaserResponse;
import com.ixreren.models.PlayReportResponse;
import com.ixreren.models.TrackResponse;
import com.ixreren.models.album.AlbumList;
import com.ixreren.models.album.AlbumListAsAlbums;
import com.ixreren.models.album.AlbumResponse;
import com.ixreren.models.artist.ArtistList;
import com.ixreren.models.artist.ArtistList2;
import com.ixreren.models.artist.ArtistResponse;
import com.ixreren.models.chart.RecommendationChartResponse;
import com.ixreren.models.device.DelinkPrepaidDeviceResponse;
import com.ixreren.models.device.RegisterDeviceResponse;
import com.ixreren.models.device.RegisteredDevicesResponse;
import com.ixreren.models.device.ResetCountResponse;
import com.ixreren.models.device.ResetDeviceResponse;
import com.ixreren.models.facebook.FacebookConnectResponse;
import com.ixreren.models.favourites.CreateFavouriteResponse;
import com.ixreren.models.favourites.DeleteFavouriteResponse;
import com.ixreren.models.friend.ArtistFansResponse;
import com.ixreren.models.friend.FriendsResponse;
import com.ixreren.models.genre.GenreList;
import com.ixreren.models.genres.GenreContentResponse;
import com.ixreren.models.genres.GenreResponse;
import com.ixreren.models.images.UploadImageResponse;
import com.ixreren.models.likings.Follows.CreateFollowsResponse;
import com.ixreren.models.likings.Follows.DeleteFollowsResponse;
import com.ixreren.models.likings.LikingResponse;
import com.ixreren.models.onboarding.ConfirmOtpResponse;
import com.ixreren.models.onboarding.GetPartnerListForCountryResponse;
import com.ixreren.models.onboarding.GetWelcomeContentResponse;
import com.ixreren.models.onboarding.HeaderEnrichmentResponse;
import com.ixreren.models.onboarding.RequestOtpResponse;
import com.ixreren.models.onboarding.SignupAndLoginOptionsResponse;
import com.ixreren.models.onboarding.SupportedCountriesResponse;
import com.ixreren.models.playhistory.LastPlayingResponse;
import com.ixreren.models.playhistory.PlayingsResponse;
import com.ixreren.models.playlist.CreatePlaylistResponse;
import com.ixreren.models.playlist.DeletePlaylistResponse;
import com.ixreren.models.playlist.FollowedPlaylistIdsResponse;
import com.ixreren.models.playlist.PlaylistList;
import com.ixreren.models.playlist.PlaylistListAsResults;
import com.ixreren.models.playlist.PlaylistResponse;
import com.ixreren.models.playlist.UserPlaylistIdsResponse;
import com.ixreren.models.prepaid.CheckPrepaidPurchasesResponse;
import com.ixreren.models.prepaid.PrepaidPurchaseACKResponse;
import com.ixreren.models.prepaid.PrepaidPurchasesResponse;
import com.ixreren.models.radio.ArtistRadioResponse;
import com.ixreren.models.radio.GenreRadioGenresResponse;
import com.ixreren.models.radio.GenreRadioTracksResponse;
import com.ixreren.models.search.ArtistSearchResponse;
import com.ixreren.models.search.CombinedSearchResponse;
import com.ixreren.models.search.FriendSearchResponse;
import com.ixreren.models.search.PlaylistSearchResponse;
import com.ixreren.models.search.TopSearchTermsResponse;
import com.ixreren.models.track.TrackList;
import com.ixreren.models.track.TrackList2;
import com.ixreren.models.track.TrackPreviewResponse;
import com.ixreren.models.track.TrackTokensResponse;
import com.ixreren.models.user.AcceptRejectFriendRequest;
import com.ixreren.models.user.CountrySettings;
import com.ixreren.models.user.CurrentUserResponse;
import com.ixreren.models.user.FriendRequestsResponse;
import com.ixreren.models.user.FriendshipRequestResponse;
import com.ixreren.models.user.MessageBoardFeedResponse;
import com.ixreren.models.user.ProfileSummaryResponse;
import com.ixreren.models.user.RemoveFriendResponse;
import com.ixreren.models.user.UpdateProfileResponse;
import com.ixreren.models.user.User;
import com.ixreren.models.user.UserSettingsResponse;
import com.ixreren.models.user.UserSummaryResponse;
import com.ixreren.models.version.VersionCheckResponse;
import com.ixreren.util.TrackDownloadReportResponse;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HEAD;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

public interface SimfyApi {

    /**
     * The map's entries are appended to whatever query string url already holds, so both end up in
     * the request. A null key or value in the map makes Retrofit throw instead of sending.
     */
    @GET
    Observable<VersionCheckResponse> versionCheck(@Url String url, @QueryMap Map<String, String> queryParams);

    @GET
    Observable<CheckPrepaidPurchasesResponse> checkForUnretrievedPrepaidPurchases(@Url String url);

    @GET
    Observable<CurrentUserResponse> getCurrentUser(@Url String url);

    @GET
    Observable<UserSettingsResponse> getSettings(@Url String url, @QueryMap Map<String, String> queryParams);

    @GET
    Observable<UserSettingsResponse> getPersonalSettings(@Url String url);

    @GET
    Observable<UserSummaryResponse> getUserSummary(@Url String url);

    @GET
    Observable<CountrySettings> getCountrySettings(@Url String url);

    /**
     * Sent as a POST with no body and no query map, so everything the server needs must already be
     * encoded in url.
     */
    @POST
    Observable<FacebookConnectResponse> getFacebookToken(@Url String url);

//Track
    @GET("api/tracks/{track_id}.json")
    Observable<TrackResponse> getTrackFiltered(
            @Path("track_id") long trackId,
            @Query("access_token") String accessToken,
            @Query("quality") String quality,
            @Query("filter") Boolean filterTracksLazily,
            @Query("cdn") Boolean cdnUrls);


    @Streaming
    @GET
    Observable<Response<ResponseBody>> getTrackForDownload(@Url String url);

    @GET
    Observable<TrackTokensResponse> getTrackTokens(@Url String url);

    @GET
    Observable<TrackList> getTracks(@Url String url);

    @GET
    Observable<TrackList2> getTracksById(@Url String url);

    @GET
    Observable<TrackList2> getTracksFromIds(@Url String url);

    /**
     * Although this is a POST, its parameters travel in the query string; the request carries no
     * body.
     */
    @POST
    Observable<GetWelcomeContentResponse> getWelcomeContent(@Url String url, @QueryMap Map<String, String> queryParams);

    @GET
    Observable<TrackPreviewResponse> generateTrackPreview(@Url String url);

    @GET
    Observable<LastPlayingResponse> getLastPlaying(@Url String url);

    /**
     * Declared as a raw ResponseBody, so no converter maps the reply. The caller reads the content
     * itself and must close the body.
     */
    @GET
    Observable<ResponseBody> getTinyUrl(@Url String url);

    /**
     * Uses the same url-only shape as the other history lookups. Any filtering or paging must
     * already be part of url.
     */
    @GET
    Observable<PlayingsResponse> getPlayHistoryIds(@Url String url);

  //Liking
    @GET
    Observable<LikingResponse> getLikings(@Url String url);

    /**
     * Creating and deleting a favourite differ only in HTTP method, POST here and DELETE below.
     * Each call parses into its own response type.
     */
    @POST
    Observable<CreateFavouriteResponse> createFavourite(@Url String url);

    @DELETE
    Observable<DeleteFavouriteResponse> deleteFavourite(@Url String url);

  //Follow
    @POST
    Observable<FollowedPlaylistIdsResponse> getFollows(@Url String url);

    /**
     * Both follow calls use POST with no body, so only the address in url tells the server which
     * action is meant.
     */
    @POST
    Observable<CreateFollowsResponse> createFollow(@Url String url);

    @POST
    Observable<DeleteFollowsResponse> deleteFollow(@Url String url);

  //Playlist
    @GET
    Observable<UserPlaylistIdsResponse> getUserPlaylistIds(@Url String url, @QueryMap Map<String, String> queryParams);

    @GET
    Observable<PlaylistList> getPlaylistsWithoutTracks(@Url String url);

    @GET
    Observable<PlaylistListAsResults> getPlaylistsWithoutTracksAsResults(@Url String url);

    /**
     * Takes options through the query map, unlike getPlaylistWithTracks below, which parses into
     * the same PlaylistResponse but needs everything encoded in url.
     */
    @GET
    Observable<PlaylistResponse> getPlaylistDetails(@Url String url, @QueryMap Map<String, String> queryParams);

    @GET
    Observable<PlaylistResponse> getPlaylistWithTracks(@Url String url);

    @POST
    Observable<CreatePlaylistResponse> createPlaylist(@Url String url, @QueryMap Map<String, String> queryParams);

    @GET
    Observable<PlaylistSearchResponse> searchPlaylists(@Url String url, @QueryMap Map<String, String> queryParams);

    @GET
    Observable<ArtistSearchResponse> searchArtists(@Url String url);

    @GET
    Observable<FriendSearchResponse> searchFriends(@Url String url, @QueryMap Map<String, String> queryParams);

    @GET
    Observable<FriendsResponse> getFriendsResponse(@Url String url);

    @GET
    Observable<CombinedSearchResponse> combinedSearch(@Url String url, @QueryMap Map<String, String> queryParams);

    @POST
    Observable<FriendshipRequestResponse> addFriend(@Url String url, @QueryMap Map<String, String> queryParams);

    /**
     * DELETE requests here carry their parameters in the query string, since none of these methods
     * declares a body.
     */
    @DELETE
    Observable<RemoveFriendResponse> removeFriend(@Url String url, @QueryMap Map<String, String> queryParams);

    @PUT
    Observable<DisablePrepaidDeviceResponse> disablePrepaidDevice(@Url String url, @QueryMap Map<String, String> queryParams);

    @PUT
    Observable<DelinkPrepaidDeviceResponse> delinkPrepaidDevice(@Url String url, @QueryMap Map<String, String> queryParams);

    /**
     * Reuses the creation response type, so appending and creating are parsed the same way, but
     * this one is sent as a PUT.
     */
    @PUT
    Observable<CreatePlaylistResponse> appendPlaylist(@Url String url, @QueryMap Map<String, String> queryParams);

    @DELETE
    Observable<DeletePlaylistResponse> deletePlaylist(@Url String url, @QueryMap Map<String, String> queryParams);

    @GET
    Observable<FriendRequestsResponse> getFriendRequests(@Url String url);

    /**
     * Accepting goes out as a PUT and rejecting as a DELETE. Both parse into
     * AcceptRejectFriendRequest, so callers tell the outcomes apart by which method they called.
     */
    @PUT
    Observable<AcceptRejectFriendRequest> acceptFriend(@Url String url, @QueryMap Map<String, String> queryParams);

    @DELETE
    Observable<AcceptRejectFriendRequest> rejectFriend(@Url String url, @QueryMap Map<String, String> queryParams);

    @PUT
    Observable<CurrentUserResponse> setCurrentUser(@Url String url);

    @GET
    Observable<AlbumList> getAlbums(@Url String url);

    @GET
    Observable<AlbumListAsAlbums> getAlbumsAsAlbums(@Url String url);

    @GET
    Observable<AlbumResponse> getAlbumDetails(@Url String url, @QueryMap Map<String, String> queryParams);

    @GET
    Observable<AlbumResponse> getAlbum(@Url String url);

    @GET
    Observable<PrepaidPurchasesResponse> getPrepaidPurchases(@Url String url);

    @GET
    Observable<RegisteredDevicesResponse> getOfflineDevices(@Url String url, @QueryMap Map<String, String> queryParams);

    @GET
    Observable<ResetCountResponse> getOfflineDeviceResetCount(@Url String url, @QueryMap Map<String, String> queryParams);

    @PUT
    Observable<ResetDeviceResponse> resetRegisteredDevices(@Url String url, @QueryMap Map<String, String> queryParams);

    @PUT
    Observable<PrepaidPurchaseACKResponse> sendPrepaidPurchasesAck(@Url String url, @QueryMap Map<String, String> queryParams);

    @POST
    Observable<PlayReportResponse> sendPlayReport(@Url String url, @QueryMap Map<String, String> queryParams);

   /**
    * A HEAD reply has no body, so Retrofit requires Void here. Existence shows in the outcome
    * alone: a 2xx status ends in a normal emission, and any other status arrives as an error.
    */
   @HEAD
   Observable<Void> doesTrackExist(@Url String url);

    @GET
    Observable<User> getDeviceOrApplicationSessionUser(@Url String url);

    @GET
    Observable<User> getDeviceOrApplicationSessionAsUser(@Url String url);

    @POST
    Observable<RequestOtpResponse> requestOtp(@Url String url, @Body Map<String, String> body);

    @POST
    Observable<ConfirmOtpResponse> confirmOtp(@Url String url, @Body Map<String, String> body);

    /**
     * The RequestBody is sent as the caller built it, with its own media type, and bypasses the
     * converter. This lets image bytes be uploaded unchanged.
     */
    @POST
    Observable<UploadImageResponse> uploadImage(@Url String url, @Body RequestBody file);

    /**
     * Settings updates and profile updates share the same shape: a POST with parameters in the
     * query string, parsed into UpdateProfileResponse.
     */
    @POST
    Observable<UpdateProfileResponse> updateUserSettings(@Url String url, @QueryMap Map<String, String> queryParams);

    @POST
    Observable<UpdateProfileResponse> updateProfile(@Url String url, @QueryMap Map<String, String> queryParams);

    @GET
    Observable<ProfileSummaryResponse> getProfileSummary(@Url String url, @QueryMap Map<String, String> queryParams);

    @GET
    Observable<MessageBoardFeedResponse> getMessageBoardFeed(@Url String url);

    @GET
    Observable<HeaderEnrichmentResponse> doHeaderEnrichment(@Url String url);

    @POST
    Observable<SignupAndLoginOptionsResponse> getSignupAndLoginOptions(@Url String url, @Body Map<String, String> body);

    @POST
    Observable<SupportedCountriesResponse> getSupportedCountries(@Url String url, @Body Map<String, String> body);

    /**
     * Registration for offline use goes out as a POST whose parameters all sit in the query map;
     * the request has no body.
     */
    @POST
    Observable<RegisterDeviceResponse> registerDeviceForOffline(@Url String url, @QueryMap Map<String, String> queryParams);

    @POST
    Observable<TrackDownloadReportResponse> sendTrackDownloadReport(@Url String url, @QueryMap Map<String, String> queryParams);

    @GET
    Observable<ArtistResponse> getArtist(@Url String url);

    @GET
    Observable<ArtistFansResponse> getArtistFans(@Url String url);


    // RADIO API
    @GET
    Observable<ArtistRadioResponse> getArtistRadioResponse(@Url String url);


    // GENRES
    @GET
    Observable<GenreResponse> getGenres(@Url String url, @QueryMap Map<String, String> queryParams);

    /**
     * Parses into a response type distinct from getGenres, so the two genre lists can't be swapped
     * even though both requests take the same url-plus-map form.
     */
    @GET
    Observable<GenreRadioGenresResponse> getAvailableGenres(@Url String url, @QueryMap Map<String, String> queryParams);

    // GENRE-RADIO
    @GET
    Observable<GenreRadioTracksResponse> getGenreRadioTracks(@Url String url);

    // RECOMMENDATIONS
    @GET
    Observable<RecommendationChartResponse> getRecommendationsChart(@Url String url);

    @GET
    Observable<GenreList> getGenreList(@Url String url);

    /**
     * The two artist list calls differ only in the type the reply is parsed into, so the caller
     * picks the one that matches the url's response format.
     */
    @GET
    Observable<ArtistList> getArtists(@Url String url);

    @GET
    Observable<ArtistList2> getArtists2(@Url String url);

    @POST
    Observable<GetPartnerListForCountryResponse> getPartnerListForCountry(@Url String url, @Body Map<String, String> body);

        /**
         * Search terms are read with a GET plus query map. Each map entry becomes one query
         * parameter, added after any already present in url.
         */
        @GET
        Observable<TopSearchTermsResponse> getTopPlaylistSearchTerms(@Url String url, @QueryMap Map<String, String> queryParams);

        /**
         * getActiveTeasers is overloaded. Java chooses the version by argument count, and Retrofit
         * treats each overload as its own request: this one is a body-less GET, and the next is a
         * POST that sends the map as its body.
         */
        @GET
        Observable<ActiveTeaserResponse> getActiveTeasers(@Url String url);

        @POST
        Observable<ActiveTeaserResponse> getActiveTeasers(@Url String url, @Body Map<String, String> body);

        /**
         * Like the teaser calls, the one-argument form is a GET and the two-argument form is a
         * POST whose map is written as the request body. Both parse into GenreContentResponse.
         */
        @GET
        Observable<GenreContentResponse> getGenreContent(@Url String url);

        @POST
        Observable<GenreContentResponse> getGenreContent(@Url String url, @Body Map<String, String> body);

}
