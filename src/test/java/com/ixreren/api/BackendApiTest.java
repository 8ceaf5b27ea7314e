/*
 * Tests the API layer directly, without any screen. joinApp starts the test server through
 * AppHarness and builds a BaseAPI whose injected simfyApi, constantsApi and userController the
 * tests borrow. It also builds an ApiUrlGenerator to make the typed APIs. signIn hands a stored
 * user to userController so later calls carry that user's access token. Every call is read
 * synchronously with toBlocking().first() on the returned observable.
 */
package com.ixreren.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ixreren.AppHarness;
import com.ixreren.constants.ConstantsApi;
import com.ixreren.dagger.MyApplication;
import com.ixreren.fragments.CombinedSearchFragment;
import com.ixreren.models.album.Album;
import com.ixreren.models.onboarding.ConfirmOtpResponse;
import com.ixreren.models.onboarding.RequestOtpResponse;
import com.ixreren.models.playlist.CreatePlaylistResponse;
import com.ixreren.models.playlist.Playlist;
import com.ixreren.models.search.CombinedSearchResponse;
import com.ixreren.models.track.Track;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's API classes, SimfyApi and models against the in-process stand-in server. MyApplication (the manifest's
 * application) builds DaggerApplicationComponent; the shared objects come from it through BaseAPI's injection.
 */
@RunWith(RobolectricTestRunner.class)
public class BackendApiTest {

    /**
     * Built only for its injected fields; the tests call simfyApi, constantsApi and accessToken()
     * through it.
     */
    private BaseAPI joined;
    private ApiUrlGenerator apiUrlGenerator;

    @Before
    public void joinApp() {
        // The server is started before anything builds a request; the OTP test later asks the same
        // server for the PIN it issued.
        AppHarness.server();
        joined = new BaseAPI();
        // As ApplicationModule.provideApiUrlGenerator builds it; each API it makes injects through the app's component.
        apiUrlGenerator = new ApiUrlGenerator();
    }

    private void signIn(String msisdn) {
        // As SplashActivity.storeUser does with the stored user.
        joined.userController.setUser(AppHarness.storeSignedInUser(msisdn));
    }

    @Test
    public void combinedSearchFindsTracksAndAlbumsByName() {
        signIn("0821000001");
        CombinedSearchFragment searchFragment = new CombinedSearchFragment();
        // The fragment is injected but never attached, only so the query map is built as the
        // search screen builds it.
        MyApplication.getApplicationComponent().inject(searchFragment);

        CombinedSearchResponse response = joined.simfyApi.combinedSearch(
                joined.constantsApi.getRailsBaseEndpoint() + "api/search/grouped.json",
                searchFragment.getCombinedSearchQueryMap("neon")).toBlocking().first();

        List<String> trackTitles = new ArrayList<>();
        for (Track track : response.getTrackList().getResults()) trackTitles.add(track.getTitle());
        assertTrue(trackTitles.toString(), trackTitles.contains("Neon Tides"));
        List<Album> albums = response.getAlbumList().getAlbums();
        assertEquals("Neon Tides", albums.get(0).getTitle());
        // The total count equals the albums returned, so every match fits in this one response.
        assertEquals(albums.size(), response.getAlbumList().getResultSet().getTotalCount());
    }

    @Test
    public void albumDetailsCarryTheAlbumsTracks() {
        signIn("0821000002");

        Album album = apiUrlGenerator.AlbumsAPI().getAlbumDetails("101").toBlocking().first().getAlbum();

        assertEquals("Neon Tides", album.getTitle());
        assertEquals("Lumen Drift", album.getArtistName());
        // tracksCount is a string and is parsed to compare with the size of the track list.
        assertEquals(Integer.parseInt(album.getTracksCount()), album.getTracks().size());
        assertEquals("Harbour Lights", album.getTracks().get(0).getTitle());
        assertEquals(Integer.valueOf(101), album.getTracks().get(0).getProductId());
    }

    @Test
    public void createdPlaylistReadsBackWithTheTracksAdded() {
        signIn("0821000003");
        PlaylistsAPI playlistsAPI = apiUrlGenerator.PlaylistsAPI();

        CreatePlaylistResponse created = playlistsAPI.create("Road trip", Arrays.asList("1001")).toBlocking().first();
        assertTrue(created.getSuccess());
        // Playlist ids come back as one comma-separated string; the newly created playlist is
        // taken to be the last id.
        String[] ids = playlistsAPI.getAllIdsOnly().toBlocking().first().getPlaylistIds().split(",");
        String playlistId = ids[ids.length - 1];
        // As PlaylistController.addToPlaylist sends it: the whole new list of track ids.
        Map<String, String> params = new HashMap<>();
        // The id list replaces the playlist's tracks, so 1001 is sent again next to 1006, and the
        // read-back order is 1001 then 1006.
        params.put("playlist[track_ids]", "1001,1006");
        params.put("access_token", joined.accessToken());
        assertTrue(joined.simfyApi.appendPlaylist(joined.constantsApi.getRailsBaseEndpoint() + "api/playlists/" + playlistId + ".json", params)
                .toBlocking().first().getSuccess());

        Playlist playlist = playlistsAPI.getDetails(playlistId).toBlocking().first().getPlaylist();
        assertEquals("Road trip", playlist.getTitle());
        List<Long> trackIds = new ArrayList<>();
        for (Track track : playlist.getPlaylistItems()) trackIds.add(track.getTrackId());
        assertEquals(Arrays.asList(1001L, 1006L), trackIds);
    }

    @Test
    public void otpFlowRefusesAWrongPinThenGivesAnAccessToken() {
        OnboardingAPI onboardingAPI = apiUrlGenerator.OnboardingAPI();
        // The first configured partner stands for the partner the app sends in onboarding.
        String partner = ConstantsApi.PARTNERS.get(0);

        // The number is sent with spaces; the sanitized form returned here is what the later calls
        // and lastOtp use.
        RequestOtpResponse requested = (RequestOtpResponse) onboardingAPI.requestOtp(partner, "ZA", "082 100 0004").toBlocking().first();
        assertEquals("ConfirmOTP", requested.getOutcome());
        String msisdn = requested.getSanitizedMsisdn();
        String pin = AppHarness.server().lastOtp(msisdn);
        // The wrong PIN always differs from the real one: "1111" if the issued PIN is "0000",
        // otherwise "0000".
        String wrongPin = pin.equals("0000") ? "1111" : "0000";

        ConfirmOtpResponse refused = onboardingAPI.confirmOtp(partner, "ZA", msisdn, wrongPin).toBlocking().first();
        assertEquals("OtpIncorrect", refused.getOutcome());
        assertEquals("otp", refused.getUserMessages().get(0).getField());

        ConfirmOtpResponse confirmed = onboardingAPI.confirmOtp(partner, "ZA", msisdn, pin).toBlocking().first();
        // Either outcome counts as a successful confirmation, as long as it comes with a non-empty
        // access token.
        assertTrue(confirmed.getOutcome(), Arrays.asList("Welcome", "FillInProfileFields").contains(confirmed.getOutcome()));
        assertNotNull(confirmed.getAccessToken());
        assertTrue(confirmed.getAccessToken().length() > 0);
    }
}
