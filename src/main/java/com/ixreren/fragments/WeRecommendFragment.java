/*
 * Shows a recommendations screen of teasers, playlists and albums in a 15-span grid, loaded first
 * from a local store and then refreshed from the network. refresh builds three request observables
 * and starts two callback chains. The stored chain reads teasers, then albums, then playlists into
 * three lists and hands them to the adapter. The live chain fetches each kind in turn, replaces
 * its stored copy, and finally reruns the stored chain so the new data is shown. Each step starts
 * the next from its completion, and live steps also go on after an error. Opening the view also
 * follows a pending deep link saved in shared preferences, and favourite and playlist events from
 * the event bus redraw the list.
 */
package com.ixreren.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixreren.activities.BaseActivity;
import com.ixreren.adapters.WeRecommendAdapter;
import com.ixreren.constants.MoreOptionsType;
import com.ixreren.constants.SubscriptionType;
import com.ixreren.dagger.MyApplication;
import com.ixreren.events.FavouriteAlbumsRetrievedEvent;
import com.ixreren.events.FavouriteArtistsRetrievedEvent;
import com.ixreren.events.FavouritePlaylistsRetrievedEvent;
import com.ixreren.events.FavouriteStateChangedEvent;
import com.ixreren.events.FavouriteTracksRetrievedEvent;
import com.ixreren.events.PlaylistStatesUpdatedEvent;
import com.ixreren.models.ActiveTeaserResponse;
import com.ixreren.models.Entity;
import com.ixreren.models.album.Album;
import com.ixreren.models.album.AlbumList;
import com.ixreren.models.playlist.Playlist;
import com.ixreren.models.playlist.PlaylistListAsResults;
import com.ixreren.models.track.Track;
import com.ixreren.models.track.TrackList2;
import com.ixreren.models.user.Teaser;
import com.ixreren.util.Converter;
import com.ixreren.util.FormatUtils;
import com.ixreren.util.QualityFromBoolean;
import com.ixreren.util.SimfyConstants;
import com.ixreren.util.SimfyUtils;
import com.ixreren.util.SimpleDividerItemDecorationWeRecommend;
import com.ixreren.util.SpacesItemDecoration;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.musictime.android.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBusException;
import org.greenrobot.eventbus.Subscribe;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Lifecycle order matters here: onAttach sets the listener, onCreateView injects fields and
 * creates the adapter, and onViewCreated creates the stored lists before refresh uses them.
 */
public class WeRecommendFragment extends SimfyFragment {

    /**
     * Used as the log tag when live requests fail.
     */
    public static String TAG = "WeRecommendFragment";

    /**
     * Holds the instance handed out by getInstance. onDestroy clears it only while it still points
     * to the fragment being destroyed.
     */
    private static Fragment instance;
    /**
     * Host activity, cast in onAttach. It is also passed to the adapter so item views can call it.
     */
    WeRecommendFragmentListener weRecommendFragmentListener;
    /**
     * Recreated on every onCreateView. refresh adds a loading entry to it, displayContentStored
     * adds the stored content, and event handlers redraw it.
     */
    WeRecommendAdapter recommendedAdapter;

    /**
     * Request observables for teasers, albums and playlists. refresh or refreshLiveOnly must
     * assign them before the live chain subscribes to them.
     */
    Observable activeTeaserObservableLive;
    Observable recommendedAlbumsObservableLive;
    Observable recommendedPlaylistsObservableLive;
    Observable weRecommendObservableLive;

    /**
     * Filled by the stored chain and merged in displayContentStored. The teaser list holds at most
     * one ActiveTeaserResponse wrapper. The album and playlist lists are either empty or a header
     * string followed by the items.
     */
    List<Object> weRecommendTeasersStored;
    List<Object> weRecommendAlbumsStored;
    List<Object> weRecommendPlaylistsStored;

    /**
     * Bound by ButterKnife in onCreateView, so it is only usable from that point on.
     */
    @BindView(R.id.rvRecommended)
    RecyclerView rvRecommended;

    /**
     * One shared instance is created on first use and then returned on every call until it is
     * destroyed, when the static field is cleared.
     */
    public static Fragment getInstance() {
        if (instance == null) {
            instance = new WeRecommendFragment();
        }
        return instance;
    }

    /**
     * Assigned in onViewCreated and read by the scroll listener, which only fires once the layout
     * manager is attached.
     */
    RecyclerView.LayoutManager recoLayoutManager;

    /**
     * Rebuilds the requests and runs only the live chain, which still ends by reloading the stored
     * content. It reads the access token directly, so it expects a signed-in user.
     */
    public void refreshLiveOnly() {
        // Each URL carries the user's access token as a query parameter. The album and playlist
        // requests ask for up to 15 items tagged "new", without tracks.
        activeTeaserObservableLive = simfyApi.getActiveTeasers(constantsApi.getRailsBaseEndpoint() + "api/active_teaser_set.json?access_token=" + userController.getUser().getAccessToken() + "&locale=en");
        recommendedAlbumsObservableLive = simfyApi.getAlbums(constantsApi.getRailsBaseEndpoint() + "api/recommendations/filter_by_tags/albums.json?access_token=" + userController.getUser().getAccessToken() + "&tags=new&include_tracks=false&per_page=15");
        recommendedPlaylistsObservableLive = simfyApi.getPlaylistsWithoutTracksAsResults(constantsApi.getRailsBaseEndpoint() + "api/recommendations/filter_by_tags/playlists.json?access_token=" + userController.getUser().getAccessToken() + "&tags=new&include_tracks=false&per_page=15");
        weRecommendObservableLive = Observable.concat(activeTeaserObservableLive, recommendedAlbumsObservableLive, recommendedPlaylistsObservableLive);
        initializeDisplayOfLiveContent();
    }

    /**
     * Full reload: builds the requests, shows a loading entry, then starts the stored chain and
     * the live chain one after the other.
     */
    private void refresh() {
        // Any exception while building the requests or starting the chains is swallowed, and the
        // adapter keeps whatever it already shows.
        try {
            // Without a user no access token exists, so nothing is requested and the adapter stays
            // as it is.
            if (userController.getUser() == null) {
                return;
            }
            activeTeaserObservableLive = simfyApi.getActiveTeasers(constantsApi.getRailsBaseEndpoint() + "api/active_teaser_set.json?access_token=" + userController.getUser().getAccessToken() + "&locale=en");
            recommendedAlbumsObservableLive = simfyApi.getAlbums(constantsApi.getRailsBaseEndpoint() + "api/recommendations/filter_by_tags/albums.json?access_token=" + userController.getUser().getAccessToken() + "&tags=new&include_tracks=false&per_page=15");
            recommendedPlaylistsObservableLive = simfyApi.getPlaylistsWithoutTracksAsResults(constantsApi.getRailsBaseEndpoint() + "api/recommendations/filter_by_tags/playlists.json?access_token=" + userController.getUser().getAccessToken() + "&tags=new&include_tracks=false&per_page=15");

            // Placeholder entry, upper-cased, shown until displayContentStored adds content.
            recommendedAdapter.add(context.getString(R.string.loading).toUpperCase());

            // The stored chain starts first. Both chains then run side by side with main-thread
            // callbacks, and each ends in displayContentStored, so content may be added to the
            // adapter twice.
            initializeDisplayOfStoredContent();
            initializeDisplayOfLiveContent();
        } catch (Exception ex) {
        }
    }

    /**
     * Must be implemented by the host activity, otherwise onAttach throws.
     */
    public interface WeRecommendFragmentListener {
        void setPullToRefreshEnabled(boolean enabled);

        void setupViews();

        void showAlert(String s);

        void showPlaylist(Playlist playlist);

        void showPlaylist(String ds);

        void showAlbum(Album album);

        void showAlbum(String album_id, String album_name);

        void dismissDeeplinkingDialog();

        void showMoreOptionsDialog(Entity entity, MoreOptionsType type);

        void refreshFavourites();

        void finishRefresh();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Fails fast with a message naming the context if the host does not implement the
            // listener.
            weRecommendFragmentListener = (WeRecommendFragmentListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement WeRecommendFragmentListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu would not be called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.we_recommend, container, false);
        ButterKnife.bind(this, view);
        // Injection has to run before eventBus is registered just below.
        MyApplication.getApplicationComponent().inject(this);

        try {
            // EventBus throws when a subscriber is registered twice. That can happen when the
            // shared instance builds its view again, and the exception is ignored.
            eventBus.register(this);
        } catch (EventBusException ex) {
        }

        recommendedAdapter = new WeRecommendAdapter();
        // Asks the host to reload favourites. The favourite events handled below then redraw the
        // list.
        weRecommendFragmentListener.refreshFavourites();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Created before refresh runs below, because the stored chain clears and fills them.
        weRecommendTeasersStored = new ArrayList<>();
        weRecommendAlbumsStored = new ArrayList<>();
        weRecommendPlaylistsStored = new ArrayList<>();

        // Pull-to-refresh is only enabled while the first item is completely visible
        RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The listener is only checked when the scroll state changes. Position 0, or -1
                // when no item is fully visible, turns pull-to-refresh on, and any later position
                // turns it off.
                if (((GridLayoutManager) recoLayoutManager).findFirstCompletelyVisibleItemPosition() > 0) {
                    weRecommendFragmentListener.setPullToRefreshEnabled(false);
                } else {
                    weRecommendFragmentListener.setPullToRefreshEnabled(true);
                }
            }
        };

        rvRecommended.addOnScrollListener(onScrollListener);
        rvRecommended.setHasFixedSize(true);

        rvRecommended.addItemDecoration(new SpacesItemDecoration(Converter.pxToDpBetter(context, 5)));
        rvRecommended.addItemDecoration(new SimpleDividerItemDecorationWeRecommend(context));

        rvRecommended.setAdapter(recommendedAdapter);

        // Returns false, so touches are not consumed and normal scrolling still works.
        rvRecommended.setOnTouchListener((v, event) -> false);

        // The grid has 15 spans so that items can take either a third of a row or the whole row.
        recoLayoutManager = new GridLayoutManager(context, 15);
        recommendedAdapter.setContext(context);
        recommendedAdapter.setWeRecommendFragmentListener(weRecommendFragmentListener);

        ((GridLayoutManager) recoLayoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int type = recommendedAdapter.getItemViewType(position);
                // View types 2, 3 and 5 take 5 of the 15 spans, so three of them share a row.
                // Every other type, such as a header, takes all 15 spans and fills the row.
                switch (type) {
                    case 2:
                    case 3:
                    case 5:
                        return 5;
                    default:
                        return 15;
                }
            }
        });

        rvRecommended.setLayoutManager(recoLayoutManager);

        // Runs only after the adapter and layout manager are attached, so the loading entry and
        // later content show at once.
        refresh();

        // A deep link saved in preferences is opened on top of this screen. DeeplinkType selects
        // the target: 0 is a track, 1 an album, 2 an artist and 3 a playlist. Any other value does
        // nothing.
        if (sharedPreferences.getBoolean("ShouldDeepLink", false)) {
            switch (sharedPreferences.getInt("DeeplinkType", -1)) {
                case 0:
                    List<String> ids = new ArrayList<>();
                    // A missing DeeplinkId falls back to -1, which is then sent as the id.
                    ids.add(String.valueOf(sharedPreferences.getLong("DeeplinkId", -1)));

                    // A track cannot be opened directly, so the track is fetched first, with the
                    // quality chosen from the audio-quality preference. The request runs on the io
                    // scheduler and delivers results on the main thread.
                    simfyApi.getTracksFromIds(constantsApi.getRailsBaseEndpoint() + "api/tracks.json?access_token=" + userController.getUser().getAccessToken() + "&cdn=" + "true" + "&" + "ids=" + FormatUtils.commaSeperate(ids) + "&quality=" + QualityFromBoolean.getQuality(sharedPreferences.getBoolean("preference_audio_quality", false)))
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .subscribe(new Subscriber<TrackList2>() {
                                @Override
                                public void onCompleted() {
                                }

                                @Override
                                public void onError(Throwable e) {
                                    weRecommendFragmentListener.dismissDeeplinkingDialog();
                                    weRecommendFragmentListener.showAlert("Oops, something went wrong, please check your connectivity!");
                                }

                                @Override
                                public void onNext(TrackList2 tracks) {
                                    // Saves the first track's product id, then opens that album as
                                    // the track's album. This only happens while the fragment is
                                    // still attached, because the fragment manager comes from the
                                    // activity.
                                    sharedPreferences.edit().putLong("DeeplinkAlbumIdFromTrack", tracks.getResults().get(0).getProductId().intValue()).apply();
                                    if (getActivity() != null) {
                                        viewController.showAlbum(getActivity().getSupportFragmentManager(), "" + tracks.getResults().get(0).getProductId());
                                    }
                                }
                            });
                    break;
                case 1:
                    viewController.showAlbum(getActivity().getSupportFragmentManager(),
                            String.valueOf(sharedPreferences.getLong("DeeplinkId", -1)));
                    break;
                case 2:
                    viewController.showArtist(getActivity().getSupportFragmentManager(),
                            String.valueOf(sharedPreferences.getLong("DeeplinkId", -1)), null);
                    break;
                case 3:
                    viewController.showPlaylist(getActivity().getSupportFragmentManager(),
                            String.valueOf(sharedPreferences.getLong("DeeplinkId", -1)));
                    break;
            }
        }
    }

    /**
     * Asks the host to set up its views each time the fragment resumes, not only on first
     * creation.
     */
    @Override
    public void onResume() {
        super.onResume();
        weRecommendFragmentListener.setupViews();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Unregistered in onDestroy, which matches the registration made in onCreateView.
        eventBus.unregister(this);
        super.onDestroy();
        if (instance == this) instance = null;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        try {
            // The main menu is shown only when no deep link is pending, the user is not a guest
            // and the fragment is attached. Any exception in this block, such as from a missing
            // user, is ignored and leaves the menu partly built.
            if (!sharedPreferences.getBoolean("ShouldDeepLink", false) && !userController.getUser().getSubscriptionType().equals("guest") && getActivity() != null) {
                inflater.inflate(((BaseActivity) getActivity()).getMainMenu(), menu);
            }

            // The cast button is added for every subscription except prepaid.
            if (!userController.checkSubscription(SubscriptionType.PREPAID)) {
                CastButtonFactory.setUpMediaRouteButton(getActivity().getApplicationContext(), menu, R.id.media_route_menu_item);
            }
        } catch (Exception ignored) {
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public int getActiveId() {
        return 2;
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * First live step. Non-empty teaser results replace the stored teaser set, then the chain
     * moves to albums whether this step succeeds or fails.
     */
    private void getLiveTeasers() {
        activeTeaserObservableLive
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ActiveTeaserResponse>() {
                    @Override
                    public void onCompleted() {
                        getLiveAlbums();
                        unsubscribe();
                    }

                    @Override
                    public void onError(Throwable e) {
                        SimfyUtils.logExeption(TAG, e);
                        getLiveAlbums();
                    }

                    @Override
                    public void onNext(ActiveTeaserResponse activeTeasers) {
                        // An empty response leaves the previously stored teasers in place.
                        if (activeTeasers.getTeasers().size() > 0) {
                            List<Entity> entitiesStored = new ArrayList<>();//STORAGE STARTS
                            entitiesStored.addAll(activeTeasers.getTeasers());
                            entityController.storeEntity(entitiesStored, SimfyConstants.STORAGE_TYPE.ENTITY);
                            // Entities are stored generally first. Only then is the recommended
                            // teaser set cleared and refilled, so the new teasers are saved before
                            // the old ones are removed.
                            entityController.clearEntity(SimfyConstants.ENTITY_DELETE_CONSTANTS.CLEAR_RECOMMENDED_TEASERS);
                            entityController.storeEntity(entitiesStored, SimfyConstants.STORAGE_TYPE.WE_RECOMMEND);//STORAGE ENDS
                            List<Entity> entitiesForDisplay = new ArrayList<>();

                            // Each teaser's target album or playlist is also stored on its own.
                            // The list is cleared each time round, so every storeEntity call gets
                            // exactly one entity. Other record types are skipped.
                            for (Entity e : entitiesStored) {
                                entitiesForDisplay.clear();
                                Teaser teaser = (Teaser) e;
                                if (teaser.getRecord_type().equals("Product")) {
                                    entitiesForDisplay.add(teaser.getRecord().getAlbum());
                                    entityController.storeEntity(entitiesForDisplay, SimfyConstants.STORAGE_TYPE.ENTITY);
                                } else if (teaser.getRecord_type().equals("Playlist")) {
                                    entitiesForDisplay.add(teaser.getRecord().getPlaylist());
                                    entityController.storeEntity(entitiesForDisplay, SimfyConstants.STORAGE_TYPE.ENTITY);
                                }
                            }
                        }
                        // onNext calls onCompleted itself, which starts the album step and
                        // unsubscribes this subscriber right after the first response.
                        onCompleted();
                    }
                });
    }

    /**
     * First stored step: reads the saved teasers, then moves on to the albums.
     */
    private void getStoredTeasers() {
        weRecommendTeasersStored.clear();

        entityController.getWeRecommendTeasers()
                .mapToList(Teaser.MAPPER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<Teaser>>() {
                    @Override
                    public void onCompleted() {
                        getStoredAlbums();
                        unsubscribe();
                    }

                    // An error here ends the stored chain, so displayContentStored is not reached
                    // on this run.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<Teaser> l) {
                        // All stored teasers are wrapped in one response object, so the adapter
                        // gets them as a single item.
                        if (l.size() > 0) {
                            ActiveTeaserResponse activeTeaserResponse = new ActiveTeaserResponse();
                            activeTeaserResponse.setTeasers(l);
                            weRecommendTeasersStored.add(activeTeaserResponse);
                        }

                        onCompleted();
                    }
                });
    }

    /**
     * Second live step. It replaces the stored recommended albums in the same store, clear, store
     * order as the teasers, then moves on to playlists.
     */
    private void getLiveAlbums() {
        recommendedAlbumsObservableLive
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AlbumList>() {
                    @Override
                    public void onCompleted() {
                        getLivePlaylists();
                        unsubscribe();
                    }

                    // A failed album request is logged, and the playlists are still fetched.
                    @Override
                    public void onError(Throwable e) {
                        SimfyUtils.logExeption(TAG, e);
                        getLivePlaylists();
                    }

                    @Override
                    public void onNext(AlbumList albums) {
                        if (albums.getAlbums().size() > 0) {
                            List<Entity> entitiesStored = new ArrayList<>();//STORAGE STARTS
                            entitiesStored.addAll(albums.getAlbums());
                            entityController.storeEntity(entitiesStored, SimfyConstants.STORAGE_TYPE.ENTITY);
                            entityController.clearEntity(SimfyConstants.ENTITY_DELETE_CONSTANTS.CLEAR_RECOMMENDED_ALBUMS);
                            entityController.storeEntity(entitiesStored, SimfyConstants.STORAGE_TYPE.WE_RECOMMEND);//STORAGE ENDS
                        }

                        onCompleted();
                    }
                });
    }

    /**
     * Second stored step. An error stops the chain here just as it does for teasers.
     */
    private void getStoredAlbums() {
        weRecommendAlbumsStored.clear();

        entityController.getWeRecommendAlbums()
                .mapToList(Album.MAPPER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<Album>>() {
                    @Override
                    public void onCompleted() {
                        getStoredPlaylists();
                        unsubscribe();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<Album> a) {
                        if (a.size() > 0) {
                            // The header string goes first, and displayContentStored uses it to
                            // check that albums were found.
                            weRecommendAlbumsStored.add(getString(R.string.we_recommend_album_header));
                            weRecommendAlbumsStored.addAll(a);
                        }
                        onCompleted();
                    }
                });
    }

    /**
     * Last live step. It replaces the stored playlists, ends the pull-to-refresh, then reloads the
     * stored content so the fresh data is displayed.
     */
    private void getLivePlaylists() {
        recommendedPlaylistsObservableLive
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PlaylistListAsResults>() {

                    @Override
                    public void onCompleted() {
                        initializeDisplayOfStoredContent();
                        unsubscribe();
                    }

                    @Override
                    public void onError(Throwable e) {
                        SimfyUtils.logExeption(TAG, e);
                        // finishRefresh is called on failure as well, so the refresh indicator
                        // never stays on.
                        weRecommendFragmentListener.finishRefresh();
                        initializeDisplayOfStoredContent();
                    }

                    @Override
                    public void onNext(PlaylistListAsResults playlistListAsResults) {
                        if (playlistListAsResults.getResults().size() > 0) {
                            List<Entity> entitiesStored = new ArrayList<>();//STORAGE STARTS
                            entitiesStored.addAll(playlistListAsResults.getResults());
                            entityController.storeEntity(entitiesStored, SimfyConstants.STORAGE_TYPE.ENTITY);
                            entityController.clearEntity(SimfyConstants.ENTITY_DELETE_CONSTANTS.CLEAR_RECOMMENDED_PLAYLISTS);
                            entityController.storeEntity(entitiesStored, SimfyConstants.STORAGE_TYPE.WE_RECOMMEND);//STORAGE ENDS
                        }

                        weRecommendFragmentListener.finishRefresh();
                        onCompleted();
                    }
                });
    }

    /**
     * Last stored step: loads the saved playlists and then triggers display.
     */
    private void getStoredPlaylists() {
        weRecommendPlaylistsStored.clear();

        entityController.getWeRecommendPlaylists()
                .mapToList(Playlist.MAPPER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<Playlist>>() {
                    @Override
                    public void onCompleted() {
                        displayContentStored();
                        unsubscribe();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<Playlist> p) {
                        if (p.size() > 0) {
                            // As with albums, the header marks that playlists were found.
                            weRecommendPlaylistsStored.add(getString(R.string.we_recommend_playlist_header));
                            weRecommendPlaylistsStored.addAll(p);
                        }

                        onCompleted();
                    }
                });
    }

    /**
     * Returns early when the fragment is detached, because getString needs an attached fragment.
     */
    private void displayContentStored() {
        if (getActivity() == null) {
            return;
        }

        // Content is only added when both albums and playlists were found. For example, one teaser
        // wrapper, 3 albums and 2 playlists give lists of size 1, 4 and 3, added as 8 items: the
        // teaser wrapper, the playlist header, 2 playlists, the album header and 3 albums. With no
        // albums or no playlists, nothing is added.
        if (weRecommendTeasersStored.size() + weRecommendAlbumsStored.size() + weRecommendPlaylistsStored.size() > 0) {
            if (weRecommendAlbumsStored.contains(getString(R.string.we_recommend_album_header)) && weRecommendPlaylistsStored.contains(getString(R.string.we_recommend_playlist_header))) {
                List<Object> weRecommendStored = new ArrayList<>();
                weRecommendStored.addAll(weRecommendTeasersStored);
                weRecommendStored.addAll(weRecommendPlaylistsStored);
                weRecommendStored.addAll(weRecommendAlbumsStored);
                recommendedAdapter.addAll(weRecommendStored);
            }
        }
    }

    private void initializeDisplayOfLiveContent() {
        getLiveContent();
    }

    private void initializeDisplayOfStoredContent() {
        // Clearing here means a rerun of the stored chain never shows the lists from an earlier
        // run.
        weRecommendTeasersStored.clear();
        weRecommendAlbumsStored.clear();
        weRecommendPlaylistsStored.clear();
        getStoredContent();
    }

    private void getStoredContent() {
        getStoredTeasers();
    }

    private void getLiveContent() {
        getLiveTeasers();
    }

    /**
     * FAVOURITES MANAGEMENT EVENTBUS FAVOURITE EVENTS START
     */
    @Subscribe
    public void onMessageEvent(FavouriteStateChangedEvent event) {
        // Subscribers run on the posting thread by default, so the redraw is moved onto the UI
        // thread. Every favourite event handled below redraws all items in the same way.
        getActivity().runOnUiThread(() -> {
            recommendedAdapter.notifyDataSetChanged();
        });
    }

    @Subscribe
    public void onMessageEvent(FavouriteTracksRetrievedEvent receivedMessageEvent) {
        getActivity().runOnUiThread(() -> {
            recommendedAdapter.notifyDataSetChanged();
        });
    }

    @Subscribe
    public void onMessageEvent(FavouriteAlbumsRetrievedEvent receivedMessageEvent) {
        getActivity().runOnUiThread(() -> {
            recommendedAdapter.notifyDataSetChanged();
        });
    }


    @Subscribe
    public void onMessageEvent(FavouriteArtistsRetrievedEvent receivedMessageEvent) {
        getActivity().runOnUiThread(() -> {
            recommendedAdapter.notifyDataSetChanged();
        });
    }

    @Subscribe
    public void onMessageEvent(FavouritePlaylistsRetrievedEvent receivedMessageEvent) {
        getActivity().runOnUiThread(() -> {
            recommendedAdapter.notifyDataSetChanged();
        });
    }
    /**
     * FAVOURITES MANAGEMENT EVENTBUS FAVOURITE EVENTS END
     */


    /**
     * PLAYLIST TRACKS MANIPULATION EVENTBUS PLAYLIST TRACKS EVENTS START
     */
    @Subscribe
    public void onMessageEvent(PlaylistStatesUpdatedEvent event) {
        // Playlist state changes redraw every item in the same way, on the UI thread.
        getActivity().runOnUiThread(() -> {
            recommendedAdapter.notifyDataSetChanged();
        });
    }
    /**
     * PLAYLIST TRACKS MANIPULATION EVENTBUS PLAYLIST TRACKS EVENTS END
     */
}
