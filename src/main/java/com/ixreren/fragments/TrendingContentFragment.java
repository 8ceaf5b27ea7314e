/*
 * Shows one trending section (songs, albums, artists or playlists) in a RecyclerView; the section
 * is picked by the "ARG_SECTION" string stored by getInstance. After the view is made, a loading
 * row is added, then rows read from the local entity store are shown, then fresh data is requested
 * from the API. Each live result is posted to the adapter, and it replaces the section's previous
 * trending entries in the store. All network and database callbacks run on the io scheduler, so
 * every adapter change is posted with runOnUiThread. EventBus events refresh single rows or the
 * whole list, and TrendingRefreshEvent re-runs the live load.
 */
package com.ixreren.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixreren.adapters.TrendingContentAdapter;
import com.ixreren.constants.ConstantsApi;
import com.ixreren.constants.MoreOptionsType;
import com.ixreren.controllers.DownloadsController;
import com.ixreren.controllers.EntityController;
import com.ixreren.controllers.UserController;
import com.ixreren.dagger.MyApplication;
import com.ixreren.dagger.SimfyApi;
import com.ixreren.events.AlbumFavouriteStateChangedEvent;
import com.ixreren.events.AlbumStatesUpdatedEvent;
import com.ixreren.events.AlbumStatesUpdatedEventTest;
import com.ixreren.events.AlbumSyncCompletedEvent;
import com.ixreren.events.EntityOfflineStateChangedEvent;
import com.ixreren.events.ExplicitLyricsToggledEvent;
import com.ixreren.events.FavouriteStateChangedEvent;
import com.ixreren.events.FavouriteTracksRetrievedEvent;
import com.ixreren.events.PlaylistStatesSyncedEvent;
import com.ixreren.events.PlaylistStatesUpdatedEvent;
import com.ixreren.events.TrackChangedEvent;
import com.ixreren.events.TrackDownloadProgressStateChangedEvent;
import com.ixreren.events.TrendingRefreshEvent;
import com.ixreren.models.Entity;
import com.ixreren.models.ShufflePlay;
import com.ixreren.models.album.Album;
import com.ixreren.models.album.AlbumList;
import com.ixreren.models.album.ContainerTracks;
import com.ixreren.models.artist.Artist;
import com.ixreren.models.artist.ArtistList;
import com.ixreren.models.chart.RecommendationChartResponse;
import com.ixreren.models.playlist.Playlist;
import com.ixreren.models.playlist.PlaylistListAsResults;
import com.ixreren.models.playlist.PlaylistResponse;
import com.ixreren.models.track.Track;
import com.ixreren.util.Converter;
import com.ixreren.util.QualityFromBoolean;
import com.ixreren.util.SimfyConstants;
import com.ixreren.util.SimfyUtils;
import com.ixreren.util.SimpleDividerItemDecorationGenres;
import com.ixreren.util.SpacesItemDecoration;
import com.musictime.android.R;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;
import org.greenrobot.eventbus.Subscribe;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * Lifecycle order matters: onAttach takes the listener, onCreate builds the adapter and buffers,
 * onCreateView injects dependencies, registers on the bus and builds the request observables, and
 * onViewCreated starts both loads.
 */
public class TrendingContentFragment extends Fragment {

    /**
     * Bound by ButterKnife in onCreateView, so it is null before the view exists.
     */
    @BindView(R.id.rv_genre_content)
    RecyclerView rvGenreContent;


    @Inject
    SimfyApi simfyApi;
    @Inject
    ConstantsApi constantsApi;
    @Inject
    UserController userController;
    @Inject
    SharedPreferences sharedPreferences;

    @Inject
    EntityController entityController;

    /**
     * Registered in onCreateView and unregistered only in onDestroy, so events also arrive while
     * the fragment is stopped.
     */
    @Inject
    EventBus eventBus;
    @Inject
    DownloadsController downloadsController;

    /**
     * Injected context used for strings and dp conversion in background callbacks, where
     * getActivity() may already be null.
     */
    @Inject
    Context context;

    /**
     * Set in onAttach. It is read from io-thread subscribers, in
     * getStreamableTracksCountFromObjects, as well as on the UI thread.
     */
    TrendingContentFragmentListener trendingContentFragmentListener;

    /**
     * Created in onCreate rather than with the view, so it and its rows outlive a recreated view.
     */
    TrendingContentAdapter trendingContentAdapter;
    RecyclerView.LayoutManager genreContentLayoutManager;
    List<Object> trendingContentList;
    /**
     * Holds only the tracks; the heading and the optional shuffle row go into a separate local
     * list before being posted.
     */
    List<Object> trendingContentTracks;
    /**
     * Holds the heading string followed by the albums. It is shared between the stored and live
     * album callbacks, which both lock on it.
     */
    List<Object> trendingContentAlbums;
    /**
     * Heading string followed by artists; it is filled by the stored path and cleared and refilled
     * by the live path, with no locking.
     */
    List<Object> trendingContentArtists;
    /**
     * Heading string followed by playlists, filled the same way as the artists buffer.
     */
    List<Object> trendingContentPlaylists;
    /**
     * Written on an io thread and read inside UI-thread runnables, hence volatile. Once live
     * tracks are posted, stored tracks are no longer added, even if the stored query answers
     * later.
     */
    volatile boolean liveTrendingTracksShown;
    /**
     * Same role for albums; it is also read and written under the trendingContentAlbums lock.
     */
    volatile boolean liveTrendingAlbumsShown;

    //Observables
    Observable trendingTracksObservable;
    /**
     * This and the next observables are assigned in setupObservables and subscribed in
     * getMyMusicContent.
     */
    Observable trendingAlbumsObservable;
    Observable trendingArtistsObservable;
    Observable trendingPlaylistsObservable;
    /**
     * Yields the list of charts; the id of the first one is used to rebuild
     * trendingTracksObservable before the songs are fetched.
     */
    Observable recommendationChartObservable;

    //Lists for storing Entities
    List<String> cachedEntities;
    List<String> downloadedEntities;
    List<String> favouritedEntities;
    List<String> cachedAlbumsList;
    List<String> downloadedAlbumsList;
    List<String> favouritedAlbumsList;
    List<String> favouritedArtistsList;
    List<String> followedPlaylistsList;
    List<String> ownedPlaylistsList;

    List<String> cachedAlbumsStates;
    List<String> partiallyCachedAlbumsStates;
    List<String> downloadedAlbumsStates;

    List<String> cachedPlaylistsStates;
    List<String> partiallyCachedPlaylistsStates;
    List<String> downloadedPlaylistsStates;

    /**
     * Android re-creates fragments through a public no-argument constructor, so the section must
     * travel in the arguments bundle rather than in a constructor.
     */
    public TrendingContentFragment(){}

    /**
     * Stores the section name under "ARG_SECTION". Both loads switch on "Songs", "Albums",
     * "Artists" and "Playlists" and have no default branch, so any other value shows only the
     * loading row.
     */
    public static TrendingContentFragment getInstance(String SECTION){
        Bundle args = new Bundle();
        args.putString("ARG_SECTION", SECTION);
        TrendingContentFragment trendingContentFragment = new TrendingContentFragment();
        trendingContentFragment.setArguments(args);

        return trendingContentFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The adapter's listener is attached later, in onStart.
        trendingContentAdapter = new TrendingContentAdapter();

        trendingContentTracks = new ArrayList<>();
        trendingContentAlbums = new ArrayList<>();
        trendingContentArtists = new ArrayList<>();
        trendingContentPlaylists = new ArrayList<>();

        cachedEntities = new ArrayList<>();
        downloadedEntities = new ArrayList<>();
        favouritedEntities = new ArrayList<>();

        cachedAlbumsList = new ArrayList<>();
        downloadedAlbumsList = new ArrayList<>();
        favouritedAlbumsList = new ArrayList<>();
        favouritedArtistsList = new ArrayList<>();
        followedPlaylistsList = new ArrayList<>();
        ownedPlaylistsList = new ArrayList<>();

        cachedAlbumsStates = new ArrayList<>();
        partiallyCachedAlbumsStates = new ArrayList<>();
        downloadedAlbumsStates = new ArrayList<>();

        cachedPlaylistsStates = new ArrayList<>();
        partiallyCachedPlaylistsStates = new ArrayList<>();
        downloadedPlaylistsStates = new ArrayList<>();
    }

    /**
     * Starts the live load for one section. Songs take two requests: the chart list, then the
     * tracks of the first chart. The other sections subscribe to a single request. The try only
     * covers setting up the subscription; for example, a field left null because setupObservables
     * threw produces a NullPointerException that is logged here. Errors raised by the requests
     * themselves arrive in onError.
     */
    private void getMyMusicContent(String MY_MUSIC_SECTION) {
        try {
            switch (MY_MUSIC_SECTION) {
                case "Songs":
                    // Both subscribeOn and observeOn use io, so every callback below runs off the
                    // main thread; this is why adapter updates go through runOnUiThread.
                    recommendationChartObservable.observeOn(Schedulers.io()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<RecommendationChartResponse>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.i("TrendingContentFragment", "onError: Exception: " + e);
                        }

                        @Override
                        public void onNext(RecommendationChartResponse recommendationChartResponse) {
                            // A null or empty chart list ends the songs load with nothing shown or
                            // stored. With charts [A, B], only A's id is requested.
                            if (recommendationChartResponse.getCharts() != null && recommendationChartResponse.getCharts().size() > 0) {
                                // Must run before the subscribe on the next line, because it
                                // replaces the field with a request for this chart's tracks.
                                updateTrendingSongsObservable(recommendationChartResponse.getCharts().get(0).getId());
                                trendingTracksObservable.subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new Subscriber<PlaylistResponse>() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        Log.i("TrendingContentFragment", "onError: " + e);
                                    }

                                    @Override
                                    public void onNext(PlaylistResponse playlistResponse) {
                                        // An empty playlist leaves both the adapter and the stored
                                        // trending tracks as they were.
                                        if (playlistResponse.getPlaylist().getPlaylistItems().size() > 0) {
                                            // Cleared first so that a repeated refresh replaces
                                            // the tracks instead of appending to them.
                                            trendingContentTracks.clear();
                                            List<Object> trendingTracksHeadingAndTracks = new ArrayList<>();
                                            trendingTracksHeadingAndTracks.add(context.getString(R.string.trending_tracks_heading));
                                            trendingContentTracks.addAll(playlistResponse.getPlaylist().getPlaylistItems());
                                            if (getActivity() != null) {
                                                // A shuffle row is added only when there are at
                                                // least two tracks and the listener counts at least
                                                // two streamable ones. For example, 5 tracks of
                                                // which 1 is streamable get no shuffle row.
                                                if (trendingContentTracks.size() > 1) {
                                                    if (trendingContentFragmentListener.getStreamableTracksCountFromObjects(trendingContentTracks) > 1) {
                                                        trendingTracksHeadingAndTracks.add(new ShufflePlay());
                                                    }
                                                }
                                                trendingTracksHeadingAndTracks.addAll(trendingContentTracks);
                                                // Set before the post, so the stored-tracks
                                                // runnable, which checks the flag on the UI thread,
                                                // skips its rows if it runs later.
                                                liveTrendingTracksShown = true;
                                                // Posts a fresh local list, so later clears of
                                                // trendingContentTracks do not change what the
                                                // adapter was given.
                                                getActivity().runOnUiThread(() -> trendingContentAdapter.addAll(trendingTracksHeadingAndTracks));
                                                scrollToActiveTrack();
                                            }
                                            // The store is updated even when the activity is gone,
                                            // so the next displayStoredEntities call sees the new
                                            // tracks.
                                            List<Entity> tracksToStore = new ArrayList<>();
                                            tracksToStore.addAll(playlistResponse.getPlaylist().getPlaylistItems());
                                            //Deleting previous trending tracks from db.
                                            entityController.clearEntity(SimfyConstants.ENTITY_DELETE_CONSTANTS.CLEAR_TRENDING_TRACKS);
                                            //Storing fresh trending tracks
                                            entityController.storeEntity(tracksToStore, SimfyConstants.STORAGE_TYPE.ENTITY);
                                            // Old trending tracks are cleared before the new ones
                                            // are stored, so the trending set is replaced rather
                                            // than merged. The same list is written both as plain
                                            // entities and as trending entries.
                                            entityController.storeEntity(tracksToStore, SimfyConstants.STORAGE_TYPE.TRENDING);
                                        }
                                    }
                                });
                            }
                        }
                    });
                    break;
                case "Albums":
                    trendingAlbumsObservable.subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new Subscriber<AlbumList>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.i("TrendingContentFragment", "onError: " + e);
                        }

                        @Override
                        public void onNext(AlbumList albumList) {
                            if (albumList.getAlbums().size() > 0) {
                                // The lock pairs with the stored-albums onNext. Because the flag
                                // is set and the list refilled inside one block, that path sees
                                // either the old contents with the flag false or the live albums
                                // with the flag true, never a half-filled list.
                                synchronized (trendingContentAlbums) {
                                    liveTrendingAlbumsShown = true;
                                    trendingContentAlbums.clear();
                                    trendingContentAlbums.add(context.getString(R.string.trending_albums_heading));
                                    trendingContentAlbums.addAll(albumList.getAlbums());
                                }
                                if (getActivity() != null){
                                    // Unlike the songs path, this posts the shared buffer itself
                                    // rather than a copy.
                                    getActivity().runOnUiThread(() -> trendingContentAdapter.addAll(trendingContentAlbums));
                                    scrollToActiveTrack();
                                }
                                List<Entity> tracksToStore = new ArrayList<>();
                                tracksToStore.addAll(albumList.getAlbums());
                                //Deleting previous trending albums from db.
                                entityController.clearEntity(SimfyConstants.ENTITY_DELETE_CONSTANTS.CLEAR_TRENDING_ALBUMS);
                                //Storing fresh trending albums
                                entityController.storeEntity(tracksToStore, SimfyConstants.STORAGE_TYPE.ENTITY);
                                entityController.storeEntity(tracksToStore, SimfyConstants.STORAGE_TYPE.TRENDING);
                            }
                        }
                    });
                    break;
                case "Artists":
                    trendingArtistsObservable.subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new Subscriber<ArtistList>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.i("TrendingContentFragment", "onError: " + e);
                        }

                        @Override
                        public void onNext(ArtistList artistList) {
                            // Artists have no "live shown" flag, so stored and live artists can
                            // both be added to the adapter if the stored query answers after this.
                            if (artistList.getResults().size() > 0) {
                                trendingContentArtists.clear();
                                trendingContentArtists.add(context.getString(R.string.trending_artists_heading));
                                trendingContentArtists.addAll(artistList.getResults());
                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(() -> trendingContentAdapter.addAll(trendingContentArtists));
                                    scrollToActiveTrack();
                                }

                                List<Entity> artistsToStore = new ArrayList<>();
                                artistsToStore.addAll(artistList.getResults());
                                //Deleting previous trending artists from db.
                                entityController.clearEntity(SimfyConstants.ENTITY_DELETE_CONSTANTS.CLEAR_TRENDING_ARTISTS);
                                //Storing fresh trending artists
                                entityController.storeEntity(artistsToStore, SimfyConstants.STORAGE_TYPE.ENTITY);
                                entityController.storeEntity(artistsToStore, SimfyConstants.STORAGE_TYPE.TRENDING);
                            }
                        }
                    });
                    break;
                case "Playlists":
                    trendingPlaylistsObservable.subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new Subscriber<PlaylistListAsResults>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // For the playlists section, a failed request still ends the
                            // listener's refresh.
                            Log.i("TrendingContentFragment", "onError: " + e);
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(() -> trendingContentFragmentListener.finishRefresh());
                            }
                        }

                        @Override
                        public void onNext(PlaylistListAsResults playlistListAsResults) {
                            if (playlistListAsResults.getResults().size() > 0) {
                                trendingContentPlaylists.clear();
                                trendingContentPlaylists.add(context.getString(R.string.trending_playlists_heading));
                                trendingContentPlaylists.addAll(playlistListAsResults.getResults());
                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(() -> trendingContentAdapter.addAll(trendingContentPlaylists));
                                    scrollToActiveTrack();
                                    // The listener's refresh ends once a non-empty playlists
                                    // response arrives, or the request fails, while the
                                    // activity is attached.
                                    getActivity().runOnUiThread(() -> trendingContentFragmentListener.finishRefresh());
                                }

                                // As with the other sections, the previous trending playlists are
                                // deleted before the fresh ones are saved, in both storage types.
                                List<Entity> playlistsToStore = new ArrayList<>();
                                playlistsToStore.addAll(playlistListAsResults.getResults());
                                //Deleting previous trending playlists from db.
                                entityController.clearEntity(SimfyConstants.ENTITY_DELETE_CONSTANTS.CLEAR_TRENDING_PLAYLISTS);
                                //Storing fresh trending playlists
                                entityController.storeEntity(playlistsToStore, SimfyConstants.STORAGE_TYPE.ENTITY);
                                entityController.storeEntity(playlistsToStore, SimfyConstants.STORAGE_TYPE.TRENDING);
                            }
                        }
                    });
                    break;
            }
        } catch (Exception e) {
            // Only the synchronous part is caught here; failures after subscription go to each
            // subscriber's onError.
            SimfyUtils.logExeption("TrendingContentFragment", e);
        }
    }

    /**
     * Builds the chart-tracks request from the base endpoint, the chart id, the user's access
     * token, cdn=true and a quality derived from the audio-quality preference (false when unset).
     * It runs on an io thread, and getString needs the fragment to still be attached to its host.
     */
    private void updateTrendingSongsObservable(String recommendationsSelectedChartId) {
        trendingTracksObservable = simfyApi.getPlaylistWithTracks(constantsApi.getRailsBaseEndpoint() + "api/discover/charts/"
                + recommendationsSelectedChartId + ".json?"
                + "access_token=" + userController.getUser().getAccessToken()
                + "&cdn=true&quality=" + QualityFromBoolean.getQuality(sharedPreferences.getBoolean(getString(R.string.preference_audio_quality), false)));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();

        // The listener is already set in onAttach, which runs before onCreate built the adapter.
        // Passing it here, on each start, is what lets the adapter's rows call back into the host.
        trendingContentAdapter.setTrendingContentFragmentListener(trendingContentFragmentListener);
    }
    @Override
    public void onResume() {
        super.onResume();
        // Redraws every row on resume, so indicators reflect state that changed while the fragment
        // was in the background.
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> trendingContentAdapter.notifyDataSetChanged());
        }

    }

    /**
     * Only builds the request observables for the current user's access token and the
     * audio-quality preference; getMyMusicContent subscribes to them later. Any exception stops
     * the assignments at that point and leaves the remaining fields null.
     */
    private void setupObservables() {
        try {
            recommendationChartObservable = simfyApi.getRecommendationsChart(constantsApi.getRailsBaseEndpoint() + "api/discover/charts.json?access_token=" + userController.getUser().getAccessToken());
            // Within this class, the songs path always replaces this value through
            // updateTrendingSongsObservable before subscribing to it.
            trendingTracksObservable = simfyApi.getPlaylistWithTracks(constantsApi.getRailsBaseEndpoint() + "api/discover/charts/charts_za.json?"
                    + "access_token=" + userController.getUser().getAccessToken()
                    + "&cdn=true&quality=" + QualityFromBoolean.getQuality(sharedPreferences.getBoolean(getString(R.string.preference_audio_quality), false)));
            // Albums and artists are requested 20 per page, playlists 50 per page, all without
            // tracks.
            trendingAlbumsObservable = simfyApi.getAlbums(constantsApi.getRailsBaseEndpoint() + "api/recommendations/filter_by_tags/albums.json?access_token=" + userController.getUser().getAccessToken() + "&include_tracks=false&tags=trending_albums"+"&per_page=20");
            trendingArtistsObservable = simfyApi.getArtists(constantsApi.getRailsBaseEndpoint() + "api/recommendations/filter_by_tags/artists.json?access_token=" + userController.getUser().getAccessToken() + "&include_tracks=false&tags=trending_artists"+"&per_page=20");
            trendingPlaylistsObservable = simfyApi.getPlaylistsWithoutTracksAsResults(constantsApi.getRailsBaseEndpoint() + "api/recommendations/filter_by_tags/playlists.json?access_token=" + userController.getUser().getAccessToken() + "&include_tracks=false&tags=playlists"+"&per_page=50");

        } catch (Exception e) {

        }

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // eventBus is null if onCreateView never ran, because injection happens there. The
        // isRegistered check covers a registration that failed.
        if (eventBus != null) {
            if (eventBus.isRegistered(this)) {
                eventBus.unregister(this);
            }
        }
        super.onDestroy();
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.genre_content_rv, container, false);
        // Binding and injection must come before registering on the bus and building the
        // observables, because both use the bound and injected fields.
        ButterKnife.bind(this, fragmentView);
        MyApplication.getApplicationComponent().inject(this);
        try {
            // A second onCreateView on the same instance finds it still registered (unregistering
            // happens only in onDestroy); EventBus then throws, and the exception is caught and
            // ignored.
            eventBus.register(this);
        } catch (EventBusException eBusE) {

        }

        setupObservables();

        return fragmentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        trendingContentList = new ArrayList<>();
        // The list size does not depend on its contents, so the RecyclerView can skip re-measuring
        // itself when rows change.
        rvGenreContent.setHasFixedSize(true);
        rvGenreContent.addItemDecoration(new SpacesItemDecoration(Converter.pxToDpBetter(context, 5)));
        rvGenreContent.addItemDecoration(new SimpleDividerItemDecorationGenres(context));
        rvGenreContent.setAdapter(trendingContentAdapter);
        genreContentLayoutManager = new LinearLayoutManager(context);
        rvGenreContent.setLayoutManager(genreContentLayoutManager);

        RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        };

        rvGenreContent.addOnScrollListener(onScrollListener);

        // The loading row is added before either load starts; any rows that follow are added to
        // the adapter after it.
        getActivity().runOnUiThread(() -> trendingContentAdapter.add(getString(R.string.general_loading)));

        /*Display Stored Entities*/
        displayStoredEntities();

        /*Refresh From Api*/
        displayLiveEntities();
    }

    /**
     * Shows the trending entities last saved for this section. Each subscriber calls onCompleted
     * itself after its first onNext, and onCompleted unsubscribes, so only the first list the
     * store emits is handled. Albums, artists and playlists reset their buffer to just the heading
     * on the calling thread before subscribing.
     */
    private void displayStoredEntities() {
        switch (getArguments().getString("ARG_SECTION")) {
            case "Songs":
                entityController.getTrendingTracks().mapToList(Track.MAPPER).observeOn(Schedulers.io()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<List<Track>>() {
                    @Override
                    public void onCompleted() {
                        unsubscribe();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i("TrendingContentFragment", "onError: Exception: " + e);
                    }

                    @Override
                    public void onNext(List<Track> storedTrendingTracks) {
                        // An empty store result leaves the loading row as the only content until
                        // the live load answers.
                        if (storedTrendingTracks.size() > 0) {
                            trendingContentTracks.clear();
                            List<Object> trendingTracksHeadingAndTracks2 = new ArrayList<>();
                            trendingTracksHeadingAndTracks2.add(context.getString(R.string.trending_tracks_heading));
                            trendingContentTracks.addAll(storedTrendingTracks);
                            if (getActivity() != null) {
                                if (trendingContentTracks.size() > 1) {
                                    if (trendingContentFragmentListener.getStreamableTracksCountFromObjects(trendingContentTracks) > 1) {
                                        trendingTracksHeadingAndTracks2.add(new ShufflePlay());
                                    }
                                }
                                trendingTracksHeadingAndTracks2.addAll(trendingContentTracks);
                                // The flag is checked inside the runnable, on the UI thread. If
                                // the live tracks were posted first, these stored rows are
                                // dropped.
                                getActivity().runOnUiThread(() -> {
                                    if (!liveTrendingTracksShown) {
                                        trendingContentAdapter.addAll(trendingTracksHeadingAndTracks2);
                                    }
                                });
                                scrollToActiveTrack();
                            }
                        }
                        onCompleted();
                    }
                });
                break;
            case "Albums":
                trendingContentAlbums.clear();
                trendingContentAlbums.add(context.getString(R.string.trending_albums_heading));
                entityController.getTrendingAlbums().mapToList(Album.MAPPER).observeOn(Schedulers.io()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<List<Album>>() {
                    @Override
                    public void onCompleted() {
                        unsubscribe();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<Album> storedTrendingAlbums) {
                        if (storedTrendingAlbums.size() > 0) {
                            List<Object> storedAlbumsToShow;
                            synchronized (trendingContentAlbums) {
                                // If live albums already filled the buffer, the stored albums are
                                // not appended to it. The copy taken under the lock is what gets
                                // posted, so later changes to the shared list cannot affect it.
                                if (!liveTrendingAlbumsShown) {
                                    trendingContentAlbums.addAll(storedTrendingAlbums);
                                }
                                storedAlbumsToShow = new ArrayList<>(trendingContentAlbums);
                            }
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(() -> {
                                    // The flag is checked a second time on the UI thread, because
                                    // live albums may have been posted between the copy and this
                                    // runnable.
                                    if (!liveTrendingAlbumsShown) {
                                        trendingContentAdapter.addAll(storedAlbumsToShow);
                                    }
                                });
                                scrollToActiveTrack();
                            }
                        }
                        onCompleted();
                    }
                });
                break;
            case "Artists":
                trendingContentArtists.clear();
                trendingContentArtists.add(context.getString(R.string.trending_artists_heading));
                entityController.getTrendingArtists().mapToList(Artist.MAPPER).observeOn(Schedulers.io()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<List<Artist>>() {
                    @Override
                    public void onCompleted() {
                        unsubscribe();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<Artist> storedTrendingArtists) {
                        if (storedTrendingArtists.size() > 0) {
                            // Adds to the buffer without a live check, so if this runs after the
                            // live artists, the buffer holds the live and stored artists together.
                            trendingContentArtists.addAll(storedTrendingArtists);
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(() -> trendingContentAdapter.addAll(trendingContentArtists));
                                scrollToActiveTrack();
                            }
                        }
                        onCompleted();
                    }
                });
                break;
            case "Playlists":
                trendingContentPlaylists.clear();
                trendingContentPlaylists.add(context.getString(R.string.trending_playlists_heading));
                entityController.getTrendingPlaylists().mapToList(Playlist.MAPPER).observeOn(Schedulers.io()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<List<Playlist>>() {
                    @Override
                    public void onCompleted() {
                        unsubscribe();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<Playlist> storedTrendingPlaylists) {
                        if (storedTrendingPlaylists.size() > 0) {
                            trendingContentPlaylists.addAll(storedTrendingPlaylists);
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(() -> trendingContentAdapter.addAll(trendingContentPlaylists));
                                scrollToActiveTrack();
                            }
                        }
                        onCompleted();
                    }
                });
                break;
        }
    }

    /**
     * Used both on view creation and on each TrendingRefreshEvent; a refresh does not reload the
     * stored entities.
     */
    private void displayLiveEntities() {
        getMyMusicContent(getArguments().getString("ARG_SECTION"));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A host that does not implement the listener makes attachment fail with a
        // RuntimeException, so every later use of the listener can assume it is set.
        if (context instanceof TrendingContentFragment.TrendingContentFragmentListener) {
            trendingContentFragmentListener = (TrendingContentFragment.TrendingContentFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement TrendingContentFragmentListener");
        }
    }


    /**
     * Implemented by the host activity. getStreamableTracksCountFromObjects decides whether a
     * shuffle row is shown. finishRefresh is called once trending playlists arrive or fail to load.
     */
    public interface TrendingContentFragmentListener {
        /**
         * Called only by the playlists section, so a refresh started for the other sections is
         * ended by the playlists fragment, if one is shown.
         */
        void finishRefresh();

        int getStreamableTracksCountFromObjects(List<Object> objects);
        /**
         * The listener is passed to the adapter in onStart, so row actions can reach the host
         * through this and the following callbacks.
         */
        void showMoreOptionsDialog(Entity entity, MoreOptionsType type);

        void showLicenseExpiredPopup();

        void showBrokenTrackAlertPopup(Entity entity);

        void showAlbum(Album album);

        void showArtist(Artist artist);

        void showPlaylist(Playlist playlist);

        void showExplicitPopup();

        void updateIndicators(Object entity, ImageView explicit, ImageView streamable, ImageView offlined, ImageView offlineInProgress, ImageView error, ImageView noInternet, ProgressBar progressBar, ImageView offlineIndicatorLayoutWraper);
    }

    /**
     * These four helpers post a refresh of every row whose entity matches the string id, and skip
     * it when the fragment has no activity. Callers turn numeric ids into strings with + "".
     */
    private void updateTrackUI(String entityId) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> trendingContentAdapter.updateTrack(entityId));
        }
    }

    private void updateAlbumUI(String entityId) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> trendingContentAdapter.updateAlbum(entityId));

        }
    }

    private void updateArtistUI(String entityId) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> trendingContentAdapter.updateArtist(entityId));

        }
    }

    private void updatePlaylistUI(String entityId) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> trendingContentAdapter.updatePlaylist(entityId));

        }
    }

    public void scrollToActiveTrack() {
    }



    /// UI
    private void updateAlbumUITest(List<ContainerTracks> containerTracksList) {
        // Refreshes the row of each album container in the event, one UI post per container.
        for (ContainerTracks containerTracks : containerTracksList) {
            updateAlbumUI(containerTracks.getContainer_id());
        }
    }

    private void updatePlaylistUITest(List<ContainerTracks> containerTracksList) {
        // Same for playlist containers.
        for (ContainerTracks containerTracks : containerTracksList) {
            updatePlaylistUI(containerTracks.getContainer_id());
        }
    }

    @Subscribe
    public void onMessageEvent(EntityOfflineStateChangedEvent entityOfflineStateChangedEvent) {
        // Only track, album and playlist entity types are handled; offline changes for other types
        // are ignored.
        if (entityOfflineStateChangedEvent.getEntityType() == SimfyConstants.ENTITY_TYPE.TRACK) {
            updateTrackUI(entityOfflineStateChangedEvent.getEntityId());
        } else if (entityOfflineStateChangedEvent.getEntityType() == SimfyConstants.ENTITY_TYPE.ALBUM) {
            updateAlbumUI(entityOfflineStateChangedEvent.getEntityId());
        } else if (entityOfflineStateChangedEvent.getEntityType() == SimfyConstants.ENTITY_TYPE.PLAYLIST) {
            updatePlaylistUI(entityOfflineStateChangedEvent.getEntityId());
        }
    }

    @Subscribe
    public void onMessageEvent(TrackDownloadProgressStateChangedEvent trackDownloadProgressStateChangedEvent) {
        // Records the downloading track in the controller before the row is redrawn, so the redraw
        // runs after the controller has been updated.
        downloadsController.setCurrentDownloadingTrack(trackDownloadProgressStateChangedEvent.getTrack());
        updateTrackUI(trackDownloadProgressStateChangedEvent.getTrack().getTrackId() + "");
    }

    @Subscribe
    public void onMessageEvent(TrackChangedEvent trackChangedEvent) {
        // The active-track value is turned into a string id so the matching track row can be
        // redrawn.
        updateTrackUI(trackChangedEvent.getActiveTrack() + "");
        scrollToActiveTrack();
    }



    @Subscribe
    public void onMessageEvent(AlbumStatesUpdatedEventTest albumStatesUpdatedEventTest) {
        updateAlbumUITest(albumStatesUpdatedEventTest.getContainerTracks());
    }


    @Subscribe
    public void onMessageEvent(PlaylistStatesSyncedEvent playlistStatesSyncedEvent) {
        updatePlaylistUITest(playlistStatesSyncedEvent.getContainerTracks());
    }

    @Subscribe
    public void onMessageEvent(FavouriteStateChangedEvent favouriteStateChangedEvent) {
        // Picks the row updater by the entity's runtime class; an entity of any other class causes
        // no update.
        if (favouriteStateChangedEvent.getEntity() instanceof Track) {
            updateTrackUI(((Track) favouriteStateChangedEvent.getEntity()).getTrackId() + "");
        } else if (favouriteStateChangedEvent.getEntity() instanceof Album) {
            updateAlbumUI(((Album) favouriteStateChangedEvent.getEntity()).getId() + "");
        } else if (favouriteStateChangedEvent.getEntity() instanceof Artist) {
            updateArtistUI(((Artist) favouriteStateChangedEvent.getEntity()).getId() + "");
        } else if (favouriteStateChangedEvent.getEntity() instanceof Playlist) {
            updatePlaylistUI(((Playlist) favouriteStateChangedEvent.getEntity()).getId() + "");
        }
    }




    @Subscribe
    public void onMessageEvent(AlbumSyncCompletedEvent albumSyncCompletedEvent) {
        if (getActivity() != null) {
            // This and the following handlers redraw the whole list instead of single rows.
            getActivity().runOnUiThread(() -> trendingContentAdapter.notifyDataSetChanged());
        }
    }



    @Subscribe
    public void onMessageEvent(AlbumFavouriteStateChangedEvent albumFavouriteStateChangedEvent) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> trendingContentAdapter.notifyDataSetChanged());
        }
    }


    @Subscribe
    public void onMessageEvent(PlaylistStatesUpdatedEvent playlistStatesUpdatedEvent) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> trendingContentAdapter.notifyDataSetChanged());

        }
    }

    @Subscribe
    public void onMessageEvent(AlbumStatesUpdatedEvent albumStatesUpdatedEvent) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> trendingContentAdapter.notifyDataSetChanged());

        }
    }

    @Subscribe
    public void onMessageEvent(TrendingRefreshEvent trendingRefreshEvent) {
        // Runs the live load again for this fragment's section, which replaces the section's rows
        // in the adapter and its stored entries.
        displayLiveEntities();
    }

    @Subscribe
    public void onMessageEvent(FavouriteTracksRetrievedEvent favouriteTracksRetrievedEvent) {
        getActivity().runOnUiThread(() -> trendingContentAdapter.notifyDataSetChanged());
    }


    @Subscribe
    public void onMessageEvent(ExplicitLyricsToggledEvent playlistNamesLoadedEvent) {
        // Despite its parameter name, this handles the explicit-lyrics toggle and redraws every
        // row.
        getActivity().runOnUiThread(() -> trendingContentAdapter.notifyDataSetChanged());
    }

}
