/*
 * Keeps the signed-in user's favourite tracks, albums and artists, and their followed and owned
 * playlists, in step between the server and local storage, and sends single favourite or follow
 * changes to the server. synchronise() starts four chains at once. For tracks, albums and artists,
 * paged likings calls collect IDs, then one by-ID call fetches the entities, which are stored and
 * announced on the event bus. For playlists, followed IDs and then owned IDs are gathered and the
 * playlists are fetched page by page. Each chain clears its in-progress flag on its success and
 * error paths, and checkMyMusicSyncInProgress posts the overall update once all four flags are
 * clear; setup(activity) must run before synchronise(), since it builds the observers and
 * first-stage observables that synchronise subscribes.
 */
package com.ixreren.viewmodels;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.ixreren.activities.BaseActivity;
import com.ixreren.api.ApiUrlGenerator;
import com.ixreren.constants.ConstantsApi;
import com.ixreren.controllers.AlertsController;
import com.ixreren.controllers.AnalyticsController;
import com.ixreren.controllers.EntityController;
import com.ixreren.controllers.SessionController;
import com.ixreren.controllers.TickerController;
import com.ixreren.controllers.UserController;
import com.ixreren.dagger.MyApplication;
import com.ixreren.dagger.SimfyApi;
import com.ixreren.events.FavouriteAlbumsRetrievedEvent;
import com.ixreren.events.FavouriteArtistsRetrievedEvent;
import com.ixreren.events.FavouritePlaylistsRetrievedEvent;
import com.ixreren.events.FavouriteStateChangedEvent;
import com.ixreren.events.FavouriteTracksRetrievedEvent;
import com.ixreren.events.MyMusicContentUpdatedEvent;
import com.ixreren.events.TickerShowAlertEvent;
import com.ixreren.models.Entity;
import com.ixreren.models.album.Album;
import com.ixreren.models.album.AlbumListAsAlbums;
import com.ixreren.models.artist.Artist;
import com.ixreren.models.artist.ArtistList2;
import com.ixreren.models.favourites.CreateFavouriteResponse;
import com.ixreren.models.favourites.DeleteFavouriteResponse;
import com.ixreren.models.likings.Follows.CreateFollowsResponse;
import com.ixreren.models.likings.Follows.DeleteFollowsResponse;
import com.ixreren.models.likings.LikingResponse;
import com.ixreren.models.likings.Result;
import com.ixreren.models.playlist.FollowedPlaylistIdsResponse;
import com.ixreren.models.playlist.Playlist;
import com.ixreren.models.playlist.PlaylistList;
import com.ixreren.models.playlist.UserPlaylistIdsResponse;
import com.ixreren.models.track.Track;
import com.ixreren.models.track.TrackList2;
import com.ixreren.util.AirshipCustomEvent;
import com.ixreren.util.AirshipTagGroup;
import com.ixreren.util.FormatUtils;
import com.ixreren.util.QualityFromBoolean;
import com.ixreren.util.SimfyConstants;
import com.ixreren.util.SimfyUtils;
import com.musictime.android.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.inject.Inject;

import kr.pe.burt.android.lib.androidoperationqueue.AndroidOperation;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * Holds per-run sync state in fields shared by the observers: the flags, page counters, ID lists
 * and accumulated entities. Observer callbacks run on RxJava io threads, so favouriteEntity and
 * unfavouriteEntity hand their event posts to the UI thread.
 */
public class LikingsController {

    @Inject
    Context context;
    @Inject
    SharedPreferences sharedPreferences;
    @Inject
    AnalyticsController analyticsController;
    @Inject
    AlertsController alertsController;
    @Inject
    SessionController sessionController;
    @Inject
    SimfyApi simfyApi;
    @Inject
    ConstantsApi constantsApi;
    @Inject
    EntityController entityController;
    @Inject
    EventBus eventBus;
    @Inject
    UserController userController;
    @Inject
    TickerController tickerController;
    @Inject
    ApiUrlGenerator apiUrlGenerator;

    /**
     * Set by setup(); it is read only by checkMyMusicSyncInProgress to refresh the sidebar menu
     * when the activity is a BaseActivity.
     */
    private Activity activity;

    /*
    Likings call gives us list of liked trackIds. first likings call is needed to store these Ids and then
    track call can be made.
    */

    private boolean trackLikingSyncInProgress, albumLikingSyncInProgress, artistLikingSyncInProgress, playlistLikingSyncInProgress;

    /**
     * One-based page counters for the three likings calls and the playlists-by-ID call. Each URL
     * is built with the current counter, so every change to a counter is followed by rebuilding
     * the matching observable, and every finish or error resets it to 1 so the next run starts
     * from the first page.
     */
    private int pageTrackLikings = 1, pageAlbumLikings = 1, pageArtistLikings = 1, pageUserPlaylists = 1;

    // Observables
    private Observable<LikingResponse> getTrackLikingsObservable = null, getAlbumLikingsObservable = null, getArtistLikingsObservable = null;
    /**
     * The by-ID observables embed the collected IDs in their URL, so they stay null until their
     * likings paging has finished and are built only then.
     */
    private Observable<TrackList2> getTracksByIdObservable = null;
    private Observable<AlbumListAsAlbums> getAlbumsByIdObservable = null;
    private Observable<ArtistList2> getArtistsByIdObservable = null;
    /**
     * Built once in setup() and reused unchanged on every synchronise(), since its URL holds only
     * the access token.
     */
    private Observable<FollowedPlaylistIdsResponse> getFollowedPlaylistIdsObservable = null;
    /**
     * Built once in setup() from the playlists API helper and resubscribed on each run by the
     * followed-IDs observer, on both its success and error paths.
     */
    private Observable<UserPlaylistIdsResponse> getUserPlaylistIdsObservable = null;
    private Observable<PlaylistList> getPlaylistsByIdObservable = null;

    // Observers
    private Observer<LikingResponse> getTrackLikingsObserver, getAlbumLikingsObserver, getArtistLikingsObserver;
    private Observer<TrackList2> getTracksByIdObserver;
    private Observer<AlbumListAsAlbums> getAlbumsByIdObserver;
    private Observer<ArtistList2> getArtistsByIdObserver;
    private Observer<FollowedPlaylistIdsResponse> getFollowedPlaylistIdsObserver;
    private Observer<UserPlaylistIdsResponse> getUserPlaylistIdsObserver;
    private Observer<PlaylistList> getPlaylistsByIdObserver;

    /**
     * Liked-ID accumulators filled page by page by the likings observers; synchronise() replaces
     * them with new empty lists at the start of each run, and the by-ID observers clear them on
     * success.
     */
    private List<String> favouriteTrackIDs = new CopyOnWriteArrayList<>();
    private List<String> favouriteAlbumIDs = new CopyOnWriteArrayList<>();
    private List<String> favouriteArtistIDs = new CopyOnWriteArrayList<>();
    /**
     * Holds followed playlist IDs first, with owned IDs then appended by the user-playlist-IDs
     * observer; the combined list is what the playlists-by-ID URL embeds.
     */
    private List<String> playlistIds = new ArrayList<>();
    /**
     * Playlists accumulated across the pages of the playlists-by-ID call; cleared at the start of
     * each synchronise() run.
     */
    private List<Entity> userPlaylists = new ArrayList<>();
    /**
     * Entities returned by the by-ID calls, kept only until onCompleted writes them to storage and
     * clears them.
     */
    private List<Entity> favouriteTracks = new CopyOnWriteArrayList<>();
    private List<Entity> favouriteAlbums = new CopyOnWriteArrayList<>();
    private List<Entity> favouriteArtists = new CopyOnWriteArrayList<>();
    private List<Entity> followedPlaylists = new CopyOnWriteArrayList<>();

    /**
     * Known genre names checked by getGenreFromString; list order matters, because when there is
     * no exact match the first entry found inside the input wins.
     */
    private List<String> genres = Arrays.asList("Africa", "World", "Soundtrack", "Singer", "Soundtrack", "Songwriter", "Rock", "Reggae", "RnB", "Punk", "Pop", "Metal",
            "Kizomba", "Zouk", "Jazz", "Indie", "House", "Soundtrack", "Hip-Hop", "Highlife", "Juju", "Gospel", "Funk",
            "Folk", "Evangelho", "Dance", "Evangelho", "Country", "Club", "Classical", "Chill Out", "Brasil", "Blues", "Afrobeat", "Afro-House", "Afrikaans", "Maskandi", "Gqom", "Rhythm", "Soul");

    /**
     * Fills the injected fields from the application component; the sync machinery stays unbuilt
     * until setup(activity) is called.
     */
    public LikingsController() {
        MyApplication.getApplicationComponent().inject(this);
    }

    /**
     * Builds the five observables whose URLs do not depend on collected IDs: the three likings
     * calls at page 1, followed playlist IDs and owned playlist IDs.
     */
    private void setupObservables() {

        setupGetTrackLikingsObservable();
        setupGetAlbumLikingsObservable();
        setupGetArtistLikingsObservable();
        setupGetFollowedPlaylistIdsObservable();
        setupGetUserPlaylistIdsObservable();
    }

    /**
     * Creates the observer for each step of the four chains. Each likings observer either requests
     * the next page or moves to the by-ID fetch. Each by-ID observer stores the result and resets
     * the chain's state.
     */
    private void setupObservers() {

        // onCompleted is left empty because the next page or by-ID request is started from onNext.
        getTrackLikingsObserver = new Observer<LikingResponse>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

                // Resetting the page and rebuilding the observable puts the chain back at page 1
                // for the next synchronise(), and clearing the flag lets that run start.
                pageTrackLikings = 1;
                setupGetTrackLikingsObservable();
                trackLikingSyncInProgress = false;
                checkMyMusicSyncInProgress();
            }

            @Override
            public void onNext(LikingResponse likingResponse) {

                // Likeable IDs are turned into strings by concatenation so they can be
                // comma-joined into the by-ID URL.
                for (Result result : likingResponse.getResults()) {
                    favouriteTrackIDs.add("" + result.getLikeableId());
                }

                // Paging stops once page times perPage reaches totalCount. With 250 likings at 100
                // per page, pages 1 and 2 give 100 and 200, both below 250, so page 3 is
                // requested; 300 then reaches 250 and the tracks are fetched by ID. A total of 0
                // stops after page 1 and fetches with an empty ID list.
                if (likingResponse.getResultSet().getPage() * likingResponse.getResultSet().getPerPage() >= likingResponse.getResultSet().getTotalCount()) {
                    // Built only now, because the URL joins every collected track ID.
                    setupGetTracksByIdObservable();
                    getTracksByIdObservable.subscribe(getTracksByIdObserver);
                } else {
                    // The counter must be incremented before rebuilding, since the URL captures
                    // the page number when the observable is built.
                    pageTrackLikings++;
                    setupGetTrackLikingsObservable();
                    getTrackLikingsObservable.subscribe(getTrackLikingsObserver);
                }
            }
        };

        // Receives the track entities for all collected IDs; onNext only accumulates, and the work
        // on the full set happens in onCompleted.
        getTracksByIdObserver = new Observer<TrackList2>() {

            @Override
            public void onCompleted() {

                // Existing stored favourite tracks are cleared first, so tracks no longer liked on
                // the server do not remain after the new set is written under both the ENTITY and
                // FAVOURITE storage types.
                entityController.clearEntity(SimfyConstants.ENTITY_DELETE_CONSTANTS.CLEAR_FAVOURITE_TRACKS);
                entityController.storeEntity(favouriteTracks, SimfyConstants.STORAGE_TYPE.ENTITY);
                entityController.storeEntity(favouriteTracks, SimfyConstants.STORAGE_TYPE.FAVOURITE);

                // The reset comes after storing, since both store calls read favouriteTracks.
                // Rebuilding the likings observable here puts it back at page 1 for the next run.
                pageTrackLikings = 1;
                favouriteTracks.clear();
                favouriteTrackIDs.clear();
                setupGetTrackLikingsObservable();

                // Listeners learn the favourite tracks are stored before the overall check below
                // runs.
                eventBus.post(new FavouriteTracksRetrievedEvent());

                trackLikingSyncInProgress = false;
                checkMyMusicSyncInProgress();
            }

            @Override
            public void onError(Throwable e) {

                // The same reset as a likings failure: stored favourites are left untouched and
                // the chain is marked done.
                pageTrackLikings = 1;
                setupGetTrackLikingsObservable();
                trackLikingSyncInProgress = false;
                checkMyMusicSyncInProgress();
            }

            @Override
            public void onNext(TrackList2 trackList) {

                favouriteTracks.addAll(trackList.getResults());
                determineTags(favouriteTracks);
            }
        };

        // Album version of the track likings observer, with the same stop rule: with 150 liked
        // albums, page 1 gives 100 below 150, and page 2 gives 200, which reaches it.
        getAlbumLikingsObserver = new Observer<LikingResponse>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

                // Returns the album chain to page 1 and marks it done, so a failed run does not
                // block the next synchronise().
                pageAlbumLikings = 1;
                setupGetAlbumLikingsObservable();
                albumLikingSyncInProgress = false;
                checkMyMusicSyncInProgress();
            }

            @Override
            public void onNext(LikingResponse likingResponse) {

                for (Result result : likingResponse.getResults()) {
                    favouriteAlbumIDs.add("" + result.getLikeableId());
                }

                // When this holds, every liked album ID has been collected and the albums are
                // fetched in a single by-ID call.
                if (likingResponse.getResultSet().getPage() * likingResponse.getResultSet().getPerPage() >= likingResponse.getResultSet().getTotalCount()) {
                    setupGetAlbumsByIdObservable();
                    getAlbumsByIdObservable.subscribe(getAlbumsByIdObserver);
                } else {
                    // The page counter is advanced before rebuilding because the URL captures it
                    // at build time.
                    pageAlbumLikings++;
                    setupGetAlbumLikingsObservable();
                    getAlbumLikingsObservable.subscribe(getAlbumLikingsObserver);
                }
            }
        };

        // Receives albums for the collected IDs and replaces the stored favourite albums with them
        // when the call completes.
        getAlbumsByIdObserver = new Observer<AlbumListAsAlbums>() {

            @Override
            public void onCompleted() {

                // The old favourite albums are cleared before writing the new set under both
                // storage types; the in-memory lists are cleared only after these writes.
                entityController.clearEntity(SimfyConstants.ENTITY_DELETE_CONSTANTS.CLEAR_FAVOURITE_ALBUMS);
                entityController.storeEntity(favouriteAlbums, SimfyConstants.STORAGE_TYPE.ENTITY);
                entityController.storeEntity(favouriteAlbums, SimfyConstants.STORAGE_TYPE.FAVOURITE);

                pageAlbumLikings = 1;
                favouriteAlbums.clear();
                favouriteAlbumIDs.clear();
                setupGetAlbumLikingsObservable();

                eventBus.post(new FavouriteAlbumsRetrievedEvent());

                albumLikingSyncInProgress = false;
                checkMyMusicSyncInProgress();
            }

            @Override
            public void onError(Throwable e) {

                // Album fetch failure: the stored favourites stay as they were, and the chain is
                // reset and marked done.
                pageAlbumLikings = 1;
                setupGetAlbumLikingsObservable();
                albumLikingSyncInProgress = false;
                checkMyMusicSyncInProgress();
            }

            @Override
            public void onNext(AlbumListAsAlbums albumList) {

                favouriteAlbums.addAll(albumList.getAlbums());
            }
        };

        // Artist version of the likings observer; it collects liked artist IDs page by page and
        // starts the by-ID fetch after the last page.
        getArtistLikingsObserver = new Observer<LikingResponse>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

                // Returns the artist chain to page 1 and marks it done, so the next synchronise()
                // can start.
                pageArtistLikings = 1;
                setupGetArtistLikingsObservable();
                artistLikingSyncInProgress = false;
                checkMyMusicSyncInProgress();
            }

            @Override
            public void onNext(LikingResponse likingResponse) {

                for (Result result : likingResponse.getResults()) {
                    favouriteArtistIDs.add("" + result.getLikeableId());
                }

                // The same page times perPage against totalCount test as for tracks and albums.
                if (likingResponse.getResultSet().getPage() * likingResponse.getResultSet().getPerPage() >= likingResponse.getResultSet().getTotalCount()) {
                    setupGetArtistsByIdObservable();
                    getArtistsByIdObservable.subscribe(getArtistsByIdObserver);
                } else {
                    // The counter is advanced before rebuilding, as the URL captures it at build
                    // time.
                    pageArtistLikings++;
                    setupGetArtistLikingsObservable();
                    getArtistLikingsObservable.subscribe(getArtistLikingsObserver);
                }
            }
        };

        // Receives artists for the collected IDs and replaces the stored favourite artists with
        // them on completion.
        getArtistsByIdObserver = new Observer<ArtistList2>() {

            @Override
            public void onCompleted() {

                // The old favourite artists are cleared before the new set is written under both
                // storage types, then the in-memory state is reset for the next run.
                entityController.clearEntity(SimfyConstants.ENTITY_DELETE_CONSTANTS.CLEAR_FAVOURITE_ARTISTS);
                entityController.storeEntity(favouriteArtists, SimfyConstants.STORAGE_TYPE.ENTITY);
                entityController.storeEntity(favouriteArtists, SimfyConstants.STORAGE_TYPE.FAVOURITE);

                pageArtistLikings = 1;
                favouriteArtists.clear();
                favouriteArtistIDs.clear();
                setupGetArtistLikingsObservable();

                // Announces the stored artists before the overall check below.
                eventBus.post(new FavouriteArtistsRetrievedEvent());

                artistLikingSyncInProgress = false;
                checkMyMusicSyncInProgress();
            }

            @Override
            public void onError(Throwable e) {

                // Artist fetch failure: stored favourites are left as they were, and the chain is
                // reset and marked done.
                pageArtistLikings = 1;
                setupGetArtistLikingsObservable();
                artistLikingSyncInProgress = false;
                checkMyMusicSyncInProgress();
            }

            @Override
            public void onNext(ArtistList2 artistList) {

                favouriteArtists.addAll(artistList.getResults());
            }
        };

        // First step of the playlist chain. It records followed playlist IDs and then always moves
        // on to the owned-playlist IDs, whether this call succeeded or failed.
        getFollowedPlaylistIdsObserver = new Observer<FollowedPlaylistIdsResponse>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

                // A failure here does not end the playlist chain: owned playlists are still
                // fetched, and the playlist flag stays set until that step finishes.
                getUserPlaylistIdsObservable.subscribe(getUserPlaylistIdsObserver);
                checkMyMusicSyncInProgress();
            }

            @Override
            public void onNext(FollowedPlaylistIdsResponse response) {

                // The server returns one comma-separated string. playlistIds is cleared so it
                // holds only this run's followed IDs before the owned IDs are added to it.
                playlistIds.clear();
                playlistIds.addAll(FormatUtils.commaSeperatedStringToList(response.getFollowedPlaylistIds()));

                // Stored followed playlists and the session's list are replaced only when the
                // server reports at least one followed playlist.
                if (!playlistIds.isEmpty()) {

                    entityController.clearEntity(SimfyConstants.ENTITY_DELETE_CONSTANTS.CLEAR_FOLLOWED_PLAYLISTS);
                    sessionController.setFollowedPlaylistIds(playlistIds);
                    entityController.storeFollowedPlaylists(playlistIds);
                }

                // Chaining here, after playlistIds is filled, lets the next step append owned IDs
                // to the followed ones.
                getUserPlaylistIdsObservable.subscribe(getUserPlaylistIdsObserver);
            }
        };

        // Second playlist step. It appends owned IDs to the followed ones and fetches the combined
        // list by ID, or ends the chain when there is nothing to fetch.
        getUserPlaylistIdsObserver = new Observer<UserPlaylistIdsResponse>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

                // Ends the playlist chain so the overall update can fire and a later synchronise()
                // is not blocked.
                playlistLikingSyncInProgress = false;
                checkMyMusicSyncInProgress();
            }

            @Override
            public void onNext(UserPlaylistIdsResponse response) {

                // Kept separate from playlistIds so that only owned IDs are written to
                // owned-playlist storage, while the combined list drives the fetch.
                List<String> ownedPlaylistIds = new ArrayList<>();
                ownedPlaylistIds.addAll(FormatUtils.commaSeperatedStringToList(response.getPlaylistIds()));

                playlistIds.addAll(ownedPlaylistIds);

                // Stored owned playlists are replaced only when at least one owned ID came back.
                if (!ownedPlaylistIds.isEmpty()) {

                    entityController.clearEntity(SimfyConstants.ENTITY_DELETE_CONSTANTS.CLEAR_OWNED_PLAYLISTS);
                    entityController.storeOwnedPlaylists(ownedPlaylistIds);
                }

                // Built only now, because the playlists URL embeds the combined followed and owned
                // IDs.
                if (!playlistIds.isEmpty()) {

                    setupGetPlaylistsByIdObservable();
                    getPlaylistsByIdObservable.subscribe(getPlaylistsByIdObserver);
                } else {

                    // With neither followed nor owned IDs there is nothing to fetch, so the chain
                    // ends here and no playlists event is posted.
                    playlistLikingSyncInProgress = false;
                    checkMyMusicSyncInProgress();
                }
            }
        };

        // Fetches the combined playlist IDs 25 per page and accumulates them in userPlaylists
        // until the reported total is reached.
        getPlaylistsByIdObserver = new Observer<PlaylistList>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

                // Returns the playlist paging to page 1 and marks the chain done; userPlaylists is
                // emptied at the start of the next run.
                pageUserPlaylists = 1;
                playlistLikingSyncInProgress = false;
                checkMyMusicSyncInProgress();
            }

            @Override
            public void onNext(PlaylistList playlistList) {

                userPlaylists.addAll(playlistList.getPlaylists());

                // Another page is requested while fewer playlists than totalCount have arrived and
                // the last page was not empty; the empty-page test stops the loop if the server's
                // total is never reached. With 60 playlists, pages 1 and 2 bring 25 and 50, page 3
                // brings 60, and paging stops.
                if (userPlaylists.size() < playlistList.getResultSet().getTotalCount() && playlistList.getPlaylists().size() > 0) {

                    // The counter is incremented before rebuilding because the URL captures the
                    // page at build time.
                    pageUserPlaylists++;
                    setupGetPlaylistsByIdObservable();
                    getPlaylistsByIdObservable.subscribe(getPlaylistsByIdObserver);
                } else {

                    // Resetting to page 1 and rebuilding leaves the observable ready for the next
                    // run, before the accumulated playlists are stored.
                    pageUserPlaylists = 1;
                    setupGetPlaylistsByIdObservable();
                    entityController.storeEntity(userPlaylists, SimfyConstants.STORAGE_TYPE.ENTITY);

                    playlistLikingSyncInProgress = false;
                    checkMyMusicSyncInProgress();

                    eventBus.post(new FavouritePlaylistsRetrievedEvent());
                }
            }
        };
    }

    /**
     * Runs after every chain ends. Only the chain that clears the last of the four flags gets past
     * the test, and it then posts the overall update, starts a content sync and rebuilds the
     * sidebar menu.
     */
    void checkMyMusicSyncInProgress() {

        if (!trackLikingSyncInProgress && !albumLikingSyncInProgress && !artistLikingSyncInProgress && !playlistLikingSyncInProgress) {

            eventBus.post(new MyMusicContentUpdatedEvent());
            entityController.contentSync(null, null);
            // The sidebar menu is refreshed only when the activity given to setup() is a
            // BaseActivity whose sidebar view model exists.
            if (activity != null && activity instanceof BaseActivity)
            if (((BaseActivity) activity).sidebarViewModel != null)
                ((BaseActivity) activity).sidebarViewModel.setupMenu(false);
        }
    }

    /**
     * Builds the track likings request for the current page at 100 per page. The page and access
     * token are fixed into the URL now, and network and callbacks both run on io threads.
     */
    private void setupGetTrackLikingsObservable() {

        getTrackLikingsObservable = simfyApi.getLikings(constantsApi.getRailsBaseEndpoint() + "api/likings.json?access_token=" + userController.getUser().getAccessToken() + "&type=tracks&per_page=100&page=" + pageTrackLikings)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io());
    }

    /**
     * Joins every collected track ID into one request, with the audio quality taken from the
     * preference_audio_quality setting, which defaults to false.
     */
    private void setupGetTracksByIdObservable() {

        getTracksByIdObservable = simfyApi.getTracksById(constantsApi.getRailsBaseEndpoint() + "api/tracks.json?access_token=" + userController.getUser().getAccessToken() + "&cdn=true&ids=" + FormatUtils.commaSeperate(favouriteTrackIDs) + "&quality=" + QualityFromBoolean.getQuality(sharedPreferences.getBoolean("preference_audio_quality", false)))
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io());
    }

    /**
     * Album likings request for the current value of pageAlbumLikings, 100 per page.
     */
    private void setupGetAlbumLikingsObservable() {

        getAlbumLikingsObservable = simfyApi.getLikings(constantsApi.getRailsBaseEndpoint() + "api/likings.json?access_token=" + userController.getUser().getAccessToken() + "&type=albums&per_page=100&page=" + pageAlbumLikings)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io());
    }

    /**
     * Fetches all collected album IDs in one request; include_tracks=false asks for the albums
     * without their tracks.
     */
    private void setupGetAlbumsByIdObservable() {

        getAlbumsByIdObservable = simfyApi.getAlbumsAsAlbums(constantsApi.getRailsBaseEndpoint() + "api/albums.json?access_token=" + userController.getUser().getAccessToken() + "&cdn=true&ids=" + FormatUtils.commaSeperate(favouriteAlbumIDs) + "&quality=" + QualityFromBoolean.getQuality(sharedPreferences.getBoolean("preference_audio_quality", false)) + "&include_tracks=false")
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io());
    }

    /**
     * Artist likings request for the current value of pageArtistLikings, 100 per page.
     */
    private void setupGetArtistLikingsObservable() {

        getArtistLikingsObservable = simfyApi.getLikings(constantsApi.getRailsBaseEndpoint() + "api/likings.json?access_token=" + userController.getUser().getAccessToken() + "&type=artists&per_page=100&page=" + pageArtistLikings)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io());
    }

    /**
     * Fetches all collected artist IDs in one request, with the same quality preference as the
     * other by-ID calls.
     */
    private void setupGetArtistsByIdObservable() {

        getArtistsByIdObservable = simfyApi.getArtists2(constantsApi.getRailsBaseEndpoint() + "api/artists.json?access_token=" + userController.getUser().getAccessToken() + "&cdn=true&ids=" + FormatUtils.commaSeperate(favouriteArtistIDs) + "&quality=" + QualityFromBoolean.getQuality(sharedPreferences.getBoolean("preference_audio_quality", false)))
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io());
    }

    /**
     * Requests the IDs of playlists the user follows; the response carries them as a
     * comma-separated string.
     */
    private void setupGetFollowedPlaylistIdsObservable() {

        getFollowedPlaylistIdsObservable = simfyApi.getFollows(constantsApi.getRailsBaseEndpoint() + "api/followings/playlists/ids.json?access_token=" + userController.getUser().getAccessToken())
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io());
    }

    /**
     * Builds the playlists request from the current playlistIds and pageUserPlaylists, 25 per
     * page; it must be rebuilt whenever either changes.
     */
    private void setupGetPlaylistsByIdObservable() {

        getPlaylistsByIdObservable = simfyApi.getPlaylistsWithoutTracks(constantsApi.getRailsBaseEndpoint() + "api/playlists.json?access_token=" + userController.getUser().getAccessToken() + "&cdn=true&ids=" + playlistIds + "&quality=" + QualityFromBoolean.getQuality(sharedPreferences.getBoolean("preference_audio_quality", false)) + "&per_page=25&page=" + pageUserPlaylists)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io());
    }

    private void setupGetUserPlaylistIdsObservable() {

        getUserPlaylistIdsObservable = apiUrlGenerator.PlaylistsAPI().getAllIdsOnly()
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io());
    }

    /**
     * Must be called before synchronise(). The observers are created before the first-stage
     * observables, and both sets of fields must exist by the time synchronise() subscribes them.
     */
    public void setup(Activity activity) {

        this.activity = activity;
        setupObservers();
        setupObservables();
    }

    /**
     * Starts a full sync only when the device is connected and no chain from an earlier run is
     * still in progress; otherwise the call does nothing.
     */
    public void synchronise() {

        if (SimfyUtils.checkConnectivity(context) && !trackLikingSyncInProgress && !albumLikingSyncInProgress && !artistLikingSyncInProgress && !playlistLikingSyncInProgress) {

            // A guest user gets the guest-restriction ticker, while a user whose subscription type
            // is "guest" is turned away silently.
            if (userController.isGuestUser()) {
                tickerController.showTickerAlert(new TickerShowAlertEvent(SimfyConstants.TICKER_MODE.GUEST_RESTRICTION, null, null));
                return;
            } else if (userController.getUser().getSubscriptionType().equals("guest")) {
                return;
            }

            // All four flags are set before any request starts, so checkMyMusicSyncInProgress
            // cannot fire until every chain has finished.
            trackLikingSyncInProgress = true;
            albumLikingSyncInProgress = true;
            artistLikingSyncInProgress = true;
            playlistLikingSyncInProgress = true;

            // Playlists from the previous run are dropped here, because the playlist observers do
            // not clear them.
            userPlaylists.clear();

            // Track, album and artist IDs start each run as fresh empty lists.
            favouriteTrackIDs = new CopyOnWriteArrayList<>();
            favouriteAlbumIDs = new CopyOnWriteArrayList<>();
            favouriteArtistIDs = new CopyOnWriteArrayList<>();

            // The three likings chains and the playlist chain run concurrently on io threads and
            // share only the completion check.
            getTrackLikingsObservable.subscribe(getTrackLikingsObserver);
            getAlbumLikingsObservable.subscribe(getAlbumLikingsObserver);
            getArtistLikingsObservable.subscribe(getArtistLikingsObserver);
            getFollowedPlaylistIdsObservable.subscribe(getFollowedPlaylistIdsObserver);
        }
    }

    /**
     * Posts the first-favourite analytics event once: the preference flag is set right after
     * posting, and apply() writes it in the background.
     */
    private void logAirshipFirstFavouriteEvent() {

        if (!sharedPreferences.getBoolean(context.getString(R.string.preference_liked_an_entity), false)) {
            analyticsController.postAirshipEvent(AirshipCustomEvent.FAVOURITED_FIRST_ENTITY);
            sharedPreferences.edit().putBoolean(context.getString(R.string.preference_liked_an_entity), true).apply();
        }
    }

    /**
     * Posts the first-track-favourite event once, guarded by its own preference flag.
     */
    private void logAirshipFirstFavouriteTrackEvent() {

        if (!sharedPreferences.getBoolean(context.getString(R.string.preference_favourited_a_song), false)) {
            analyticsController.postAirshipEvent(AirshipCustomEvent.FAVOURITED_FIRST_TRACK);
            sharedPreferences.edit().putBoolean(context.getString(R.string.preference_favourited_a_song), true).apply();
        }
    }

    /**
     * Posts the first-album-favourite event once, guarded by its own preference flag.
     */
    private void logAirshipFirstFavouriteAlbumEvent() {

        if (!sharedPreferences.getBoolean(context.getString(R.string.preference_favourited_an_album), false)) {
            analyticsController.postAirshipEvent(AirshipCustomEvent.FAVOURITED_FIRST_ALBUM);
            sharedPreferences.edit().putBoolean(context.getString(R.string.preference_favourited_an_album), true).apply();
        }
    }

    /**
     * Posts the first-artist-favourite event once. It is reached through
     * setAirshipFavouriteArtist, so favouriting a track or album can also trigger it.
     */
    private void logAirshipFirstFavouriteArtistEvent() {

        if (!sharedPreferences.getBoolean(context.getString(R.string.preference_favourited_an_artist), false)) {
            analyticsController.postAirshipEvent(AirshipCustomEvent.FAVOURITED_FIRST_ARTIST);
            sharedPreferences.edit().putBoolean(context.getString(R.string.preference_favourited_an_artist), true).apply();
        }
    }

    /**
     * Posts the first-playlist-favourite event once, guarded by its own preference flag.
     */
    private void logAirshipFirstFavouritePlaylistEvent() {

        if (!sharedPreferences.getBoolean(context.getString(R.string.preference_favourited_a_playlist), false)) {
            analyticsController.postAirshipEvent(AirshipCustomEvent.FAVOURITED_FIRST_PLAYLIST);
            sharedPreferences.edit().putBoolean(context.getString(R.string.preference_favourited_a_playlist), true).apply();
        }
    }

    /**
     * Adds a FAVOURITE-group tag named after the artist: for a track or album its artist ID, for
     * an artist its own ID. A track whose artist ID is 42 gives "favourite_artist_42". The
     * first-artist event is then checked whatever the entity type.
     */
    private void setAirshipFavouriteArtist(final Entity entity) {

        if (entity instanceof Track) {
            analyticsController.addAirshipTag(AirshipTagGroup.FAVOURITE, "favourite_artist_" + ((Track) entity).getArtistId());
        } else if (entity instanceof Album) {
            analyticsController.addAirshipTag(AirshipTagGroup.FAVOURITE, "favourite_artist_" + ((Album) entity).getArtistId());
        } else if (entity instanceof Artist) {
            analyticsController.addAirshipTag(AirshipTagGroup.FAVOURITE, "favourite_artist_" + entity.getEntityID());
        }

        logAirshipFirstFavouriteArtistEvent();
    }

    /**
     * Removes the same tag setAirshipFavouriteArtist would have added for this entity; no event is
     * logged.
     */
    private void removeAirshipFavouriteArtist(final Entity entity) {

        if (entity instanceof Track) {
            analyticsController.removeAirshipTag(AirshipTagGroup.FAVOURITE, "favourite_artist_" + ((Track) entity).getArtistId());
        } else if (entity instanceof Album) {
            analyticsController.removeAirshipTag(AirshipTagGroup.FAVOURITE, "favourite_artist_" + ((Album) entity).getArtistId());
        } else if (entity instanceof Artist) {
            analyticsController.removeAirshipTag(AirshipTagGroup.FAVOURITE, "favourite_artist_" + entity.getEntityID());
        }
    }

    /**
     * Tags the favourite genre only when the entity's genre maps to an entry in the genres list;
     * otherwise nothing is added.
     */
    private void setAirshipFavouriteGenre(final Entity entity) {

        final String genre = getGenreFromEntity(entity);
        if (genre == null) {
            return;
        }

        analyticsController.addAirshipTag(AirshipTagGroup.FAVOURITE, "favourite_genre_" + genre);
    }

    /**
     * Removes the genre tag for the same mapped genre; an unmapped genre removes nothing.
     */
    private void removeAirshipFavouriteGenre(final Entity entity) {

        final String genre = getGenreFromEntity(entity);
        if (genre == null) {
            return;
        }

        analyticsController.removeAirshipTag(AirshipTagGroup.FAVOURITE, "favourite_genre_" + genre);
    }

    /**
     * Only tracks and albums carry a genre; any other entity, including null, yields null.
     */
    private String getGenreFromEntity(final Entity entity) {

        String genre = null;

        if (entity instanceof Track) {
            genre = getGenreFromString(((Track) entity).getGenre());
        } else if (entity instanceof Album) {
            genre = getGenreFromString(((Album) entity).getGenre());
        }

        return genre;
    }

    /**
     * Maps a raw genre to an entry of the genres list: first an exact, case-sensitive match, then
     * the first list entry contained in the input. "Deep House" gives "House", "Singer-Songwriter"
     * gives "Singer", and "Afro-House Remix" gives "House" because "House" comes before
     * "Afro-House" in the list. A lowercase "house" matches nothing and gives null.
     */
    private String getGenreFromString(final String genre) {

        if (genre == null || genre.isEmpty()) {
            return null;
        }

        String genreFromList = null;

        if (genres.contains(genre)) {
            genreFromList = genres.get(genres.indexOf(genre));
        } else {

            boolean foundGenre = false;
            for (String genreToCheck : genres) {
                if (genre.contains(genreToCheck)) {
                    foundGenre = true;
                    genreFromList = genreToCheck;
                    break;
                }
            }
            if (!foundGenre) {
                genreFromList = null;
            }
        }

        return genreFromList;
    }

    /**
     * Sends a favourite or follow request chosen by entity type. Guests get the restriction
     * ticker, and an entity of any other type, or null, sends nothing.
     */
    public void favouriteEntity(final Entity entity) {

        if (userController.isGuestUser()) {
            tickerController.showTickerAlert(new TickerShowAlertEvent(SimfyConstants.TICKER_MODE.GUEST_RESTRICTION, null, null));
            return;
        }

        // Playlists are followed rather than liked, so they use the followings endpoint and are
        // stored under the FOLLOWED storage type.
        if (entity instanceof Playlist) {

            // Playlist
            simfyApi.createFollow(constantsApi.getRailsBaseEndpoint() + "api/followings/create.json?access_token=" + userController.getUser().getAccessToken() + "&type=playlist&id=" + entity.getEntityID())
                    .observeOn(Schedulers.io())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Subscriber<CreateFollowsResponse>() {

                        @Override
                        public void onCompleted() {

                            unsubscribe();
                        }

                        @Override
                        public void onError(Throwable e) {

                            alertsController.showCustomAlert(context.getString(R.string.error_title), context.getString(R.string.follow_playlist_error));
                            unsubscribe();
                        }

                        @Override
                        public void onNext(CreateFollowsResponse createFollowsResponse) {

                            // The server can answer without an error yet report failure, so
                            // success is checked here and a failure shows the same alert as a
                            // network error.
                            if (createFollowsResponse.getSuccess()) {

                                SimfyUtils.storeEntity(entity, SimfyConstants.STORAGE_TYPE.FOLLOWED, entityController);

                                sessionController.addFollowedPlaylistId(((Playlist) entity).getId() + "");
                                // Callbacks run on an io thread, so the state-change event is
                                // posted from the UI thread.
                                AndroidOperation.runOnUiThread(() -> eventBus.post(new FavouriteStateChangedEvent(entity)));

                                analyticsController.addAirshipTag(AirshipTagGroup.FAVOURITE, "favourite_playlist_" + entity.getEntityID());

                                logAirshipFirstFavouriteEvent();
                                logAirshipFirstFavouritePlaylistEvent();

                            } else {

                                alertsController.showCustomAlert(context.getString(R.string.error_title), context.getString(R.string.follow_playlist_error));
                            }
                        }
                    });

        } else if (entity instanceof Track) {

            // Track
            simfyApi.createFavourite(constantsApi.getRailsBaseEndpoint() + "api/likings.json?access_token=" + userController.getUser().getAccessToken() + "&likeable[type]=Track&likeable[id]=" + entity.getEntityID())
                    .observeOn(Schedulers.io())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Subscriber<CreateFavouriteResponse>() {

                        @Override
                        public void onCompleted() {

                            unsubscribe();
                        }

                        @Override
                        public void onError(Throwable e) {

                            alertsController.showCustomAlert(context.getString(R.string.error_title), context.getString(R.string.favourite_track_error));
                            unsubscribe();
                        }

                        @Override
                        public void onNext(CreateFavouriteResponse createFavouriteResponse) {

                            if (createFavouriteResponse.getSuccess()) {

                                SimfyUtils.storeEntity(entity, SimfyConstants.STORAGE_TYPE.FAVOURITE, entityController);

                                sessionController.addFavouritedTrackId(((Track) entity).getId() + "");
                                AndroidOperation.runOnUiThread(() -> eventBus.post(new FavouriteStateChangedEvent(entity)));

                                // For a track, the first-favourite, first-track and, through
                                // setAirshipFavouriteArtist, first-artist events are all checked,
                                // and artist and genre tags are added.
                                logAirshipFirstFavouriteEvent();
                                logAirshipFirstFavouriteTrackEvent();
                                setAirshipFavouriteArtist(entity);
                                setAirshipFavouriteGenre(entity);

                            } else {

                                alertsController.showCustomAlert(context.getString(R.string.error_title), context.getString(R.string.favourite_track_error));
                            }
                        }
                    });

        } else if (entity instanceof Album) {

            // Album
            simfyApi.createFavourite(constantsApi.getRailsBaseEndpoint() + "api/likings.json?access_token=" + userController.getUser().getAccessToken() + "&likeable[type]=Product&likeable[id]=" + entity.getEntityID())
                    .observeOn(Schedulers.io())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Subscriber<CreateFavouriteResponse>() {

                        @Override
                        public void onCompleted() {

                            unsubscribe();
                        }

                        @Override
                        public void onError(Throwable e) {

                            alertsController.showCustomAlert(context.getString(R.string.error_title), context.getString(R.string.favourite_album_error));
                            unsubscribe();
                        }

                        @Override
                        public void onNext(CreateFavouriteResponse createFavouriteResponse) {

                            if (createFavouriteResponse.getSuccess()) {

                                SimfyUtils.storeEntity(entity, SimfyConstants.STORAGE_TYPE.FAVOURITE, entityController);

                                sessionController.addFavouritedAlbumId(((Album) entity).getId() + "");
                                AndroidOperation.runOnUiThread(() -> eventBus.post(new FavouriteStateChangedEvent(entity)));

                                // Same event and tag steps as for a track, with the album's own
                                // first-favourite event.
                                logAirshipFirstFavouriteEvent();
                                logAirshipFirstFavouriteAlbumEvent();
                                setAirshipFavouriteArtist(entity);
                                setAirshipFavouriteGenre(entity);

                            } else {

                                alertsController.showCustomAlert(context.getString(R.string.error_title), context.getString(R.string.favourite_album_error));
                            }
                        }
                    });

        } else if (entity instanceof Artist) {

            // Artist
            simfyApi.createFavourite(constantsApi.getRailsBaseEndpoint() + "api/likings.json?access_token=" + userController.getUser().getAccessToken() + "&likeable[type]=Person&likeable[id]=" + entity.getEntityID())
                    .observeOn(Schedulers.io())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Subscriber<CreateFavouriteResponse>() {

                        @Override
                        public void onCompleted() {

                            unsubscribe();
                        }

                        @Override
                        public void onError(Throwable e) {

                            alertsController.showCustomAlert(context.getString(R.string.error_title), context.getString(R.string.favourite_artist_error));
                            unsubscribe();
                        }

                        @Override
                        public void onNext(CreateFavouriteResponse createFavouriteResponse) {

                            if (createFavouriteResponse.getSuccess()) {

                                SimfyUtils.storeEntity(entity, SimfyConstants.STORAGE_TYPE.FAVOURITE, entityController);

                                sessionController.addFavouritedArtistId(((Artist) entity).getId() + "");
                                AndroidOperation.runOnUiThread(() -> eventBus.post(new FavouriteStateChangedEvent(entity)));

                                // Artists only get the artist tag and, through it, the
                                // first-artist event; the general first-favourite event and genre
                                // tag are not checked here.
                                setAirshipFavouriteArtist(entity);

                            } else {

                                alertsController.showCustomAlert(context.getString(R.string.error_title), context.getString(R.string.favourite_artist_error));
                            }
                        }
                    });
        }
    }

    /**
     * Mirrors favouriteEntity: guests get the ticker, and the request is picked by entity type. On
     * success the entity is removed from storage and the session, a state-change event is posted
     * and a content sync is started.
     */
    public void unfavouriteEntity(final Entity entity) {

        if (userController.isGuestUser()) {
            tickerController.showTickerAlert(new TickerShowAlertEvent(SimfyConstants.TICKER_MODE.GUEST_RESTRICTION, null, null));
            return;
        }

        // Unfollowing uses the followings destroy endpoint; success is signalled by the response
        // carrying no not-found value.
        if (entity instanceof Playlist) {

            // Playlist
            simfyApi.deleteFollow(constantsApi.getRailsBaseEndpoint() + "api/followings/destroy.json?access_token=" + userController.getUser().getAccessToken() + "&type=playlist&id=" + entity.getEntityID())
                    .observeOn(Schedulers.io())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Subscriber<DeleteFollowsResponse>() {

                        @Override
                        public void onCompleted() {

                            unsubscribe();
                        }

                        @Override
                        public void onError(Throwable e) {

                            alertsController.showCustomAlert(context.getString(R.string.error_title), context.getString(R.string.unfollow_playlist_error));
                            unsubscribe();
                        }

                        @Override
                        public void onNext(DeleteFollowsResponse deleteFollowsResponse) {

                            if (deleteFollowsResponse.getNotFound() == null) {

                                entityController.removeEntity(entity, SimfyConstants.ENTITY_TYPE.PLAYLIST, SimfyConstants.STORAGE_TYPE.FOLLOWED);

                                sessionController.removeFollowedPlaylistId(((Playlist) entity).getId() + "");
                                AndroidOperation.runOnUiThread(() -> eventBus.post(new FavouriteStateChangedEvent(entity)));

                                entityController.contentSync(null, null);

                            } else {

                                alertsController.showCustomAlert(context.getString(R.string.error_title), context.getString(R.string.unfollow_playlist_error));
                            }

                            // The playlist tag is removed after either branch, whether or not the
                            // unfollow succeeded.
                            analyticsController.removeAirshipTag(AirshipTagGroup.FAVOURITE, "favourite_playlist_" + entity.getEntityID());
                        }
                    });

        } else {

            // The likings URL puts the entity ID in the path. It is built only for a non-null
            // entity; a null entity matches no branch below, so no request is sent.
            String unfavouriteUrl = "";

            if (entity != null)
                unfavouriteUrl = constantsApi.getRailsBaseEndpoint() + "api/likings/" + entity.getEntityID() + ".json?access_token=" + userController.getUser().getAccessToken();

            if (entity instanceof Track) {

                // Track
                simfyApi.deleteFavourite(unfavouriteUrl + "&likeable_type=Track&_method=delete")
                        .observeOn(Schedulers.io())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new Subscriber<DeleteFavouriteResponse>() {

                            @Override
                            public void onCompleted() {

                                unsubscribe();
                            }

                            @Override
                            public void onError(Throwable e) {

                                alertsController.showCustomAlert(context.getString(R.string.error_title), context.getString(R.string.unfavourite_track_error));
                                unsubscribe();
                            }

                            @Override
                            public void onNext(DeleteFavouriteResponse deleteFavouriteResponse) {

                                if (deleteFavouriteResponse.getNotFound() == null) {

                                    entityController.removeEntity(entity, SimfyConstants.ENTITY_TYPE.TRACK, SimfyConstants.STORAGE_TYPE.FAVOURITE);

                                    sessionController.removeFavouriteTrackId(((Track) entity).getId() + "");
                                    AndroidOperation.runOnUiThread(() -> eventBus.post(new FavouriteStateChangedEvent(entity)));

                                    entityController.contentSync(null, null);

                                    // Genre and artist tags are removed to match the ones added
                                    // when the track was favourited.
                                    removeAirshipFavouriteGenre(entity);
                                    removeAirshipFavouriteArtist(entity);

                                } else {

                                    alertsController.showCustomAlert(context.getString(R.string.error_title), context.getString(R.string.unfavourite_track_error));
                                }
                            }
                        });

            } else if (entity instanceof Album) {

                // Album
                simfyApi.deleteFavourite(unfavouriteUrl + "&likeable_type=Product&_method=delete")
                        .observeOn(Schedulers.io())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new Subscriber<DeleteFavouriteResponse>() {

                            @Override
                            public void onCompleted() {

                                unsubscribe();
                            }

                            @Override
                            public void onError(Throwable e) {

                                alertsController.showCustomAlert(context.getString(R.string.error_title), context.getString(R.string.unfavourite_album_error));
                                unsubscribe();
                            }

                            @Override
                            public void onNext(DeleteFavouriteResponse deleteFavouriteResponse) {

                                if (deleteFavouriteResponse.getNotFound() == null) {

                                    entityController.removeEntity(entity, SimfyConstants.ENTITY_TYPE.ALBUM, SimfyConstants.STORAGE_TYPE.FAVOURITE);
                                    sessionController.removeFavouriteAlbumId(((Album) entity).getId() + "");
                                    AndroidOperation.runOnUiThread(() -> eventBus.post(new FavouriteStateChangedEvent(entity)));

                                    entityController.contentSync(null, null);

                                    // Album genre and artist tags are removed as for a track.
                                    removeAirshipFavouriteGenre(entity);
                                    removeAirshipFavouriteArtist(entity);

                                } else {

                                    alertsController.showCustomAlert(context.getString(R.string.error_title), context.getString(R.string.unfavourite_album_error));
                                }
                            }
                        });

            } else if (entity instanceof Artist) {

                // Artist
                simfyApi.deleteFavourite(unfavouriteUrl + "&likeable_type=Person&_method=delete")
                        .observeOn(Schedulers.io())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new Subscriber<DeleteFavouriteResponse>() {

                            @Override
                            public void onCompleted() {

                                unsubscribe();
                            }

                            @Override
                            public void onError(Throwable e) {

                                alertsController.showCustomAlert(context.getString(R.string.error_title), context.getString(R.string.unfavourite_artist_error));
                                unsubscribe();
                            }

                            @Override
                            public void onNext(DeleteFavouriteResponse deleteFavouriteResponse) {

                                if (deleteFavouriteResponse.getNotFound() == null) {

                                    entityController.removeEntity(entity, SimfyConstants.ENTITY_TYPE.ARTIST, SimfyConstants.STORAGE_TYPE.FAVOURITE);
                                    sessionController.removeFavouriteArtistId(((Artist) entity).getId() + "");
                                    AndroidOperation.runOnUiThread(() -> eventBus.post(new FavouriteStateChangedEvent(entity)));

                                    entityController.contentSync(null, null);

                                    // Artists carry no genre, so only the artist tag is removed.
                                    removeAirshipFavouriteArtist(entity);

                                } else {

                                    alertsController.showCustomAlert(context.getString(R.string.error_title), context.getString(R.string.unfavourite_artist_error));
                                }
                            }
                        });

            }
        }
    }

    private void determineTags(final List<Entity> entities) {
    }
}
