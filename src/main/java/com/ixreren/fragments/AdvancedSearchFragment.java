/*
 * Runs a paged search for one section (songs, albums, artists, playlists or friends), chosen by
 * the "section" argument, and shows the results in a SearchAdapter laid out on a 15-span grid.
 * Typed text goes from afterTextChanged into a static PublishSubject. While the fragment is
 * resumed, that subject is debounced and fed to doQueryOnString, then getSearchContent, then the
 * perform method for the current section. Scrolling near the end calls onLoadMore, which stores
 * the next page number for that section and requests more with the argument query. The fields
 * isLoading and isComplete and the per-section page counters and initial flags are shared by all
 * these paths. Event-bus events refresh single rows or the whole adapter on the UI thread.
 */
package com.ixreren.fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixreren.adapters.SearchAdapter;
import com.ixreren.constants.AnalyticsAction;
import com.ixreren.constants.AnalyticsCategory;
import com.ixreren.constants.MoreOptionsType;
import com.ixreren.dagger.MyApplication;
import com.ixreren.events.AlbumFavouriteStateChangedEvent;
import com.ixreren.events.AlbumStatesUpdatedEvent;
import com.ixreren.events.AlbumStatesUpdatedEventTest;
import com.ixreren.events.EntityOfflineStateChangedEvent;
import com.ixreren.events.ExplicitLyricsToggledEvent;
import com.ixreren.events.FavouriteStateChangedEvent;
import com.ixreren.events.PlaylistStatesSyncedEvent;
import com.ixreren.events.PlaylistStatesUpdatedEvent;
import com.ixreren.events.TrackChangedEvent;
import com.ixreren.events.TrackDownloadProgressStateChangedEvent;
import com.ixreren.models.Entity;
import com.ixreren.models.album.Album;
import com.ixreren.models.album.AlbumList;
import com.ixreren.models.album.ContainerTracks;
import com.ixreren.models.artist.Artist;
import com.ixreren.models.playlist.Playlist;
import com.ixreren.models.search.ArtistSearchResponse;
import com.ixreren.models.search.FriendSearchResponse;
import com.ixreren.models.search.PlaylistSearchResponse;
import com.ixreren.models.track.Track;
import com.ixreren.models.track.TrackList;
import com.ixreren.util.Converter;
import com.ixreren.util.EndlessRecyclerViewScrollListener;
import com.ixreren.util.QualityFromBoolean;
import com.ixreren.util.SimfyConstants;
import com.ixreren.util.SimpleDividerItemDecorationWeRecommend;
import com.ixreren.util.SpacesItemDecoration;
import com.musictime.android.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBusException;
import org.greenrobot.eventbus.Subscribe;

import rx.Subscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

public class AdvancedSearchFragment extends SimfyFragment implements TextWatcher {


    private static String TAG = "AdvancedSearchFragment";

    /**
     * Argument keys. "section" holds an int that picks the search section, and "query" holds the
     * query to run when the view is first created.
     */
    public static String intSection = "section";
    public static String strQuery = "query";

    /**
     * 0 means songs, 1 albums, 2 artists, 3 playlists and 4 friends. Any other value gets the
     * generic title, and getSearchContent then starts no request.
     */
    int currentSection = 0;

    /**
     * Static, so every instance shares the same subject. afterTextChanged pushes text into it, and
     * only onResume subscribes to it. Being a PublishSubject, it does not replay text that was
     * emitted while nobody was subscribed.
     */
    public static PublishSubject<String> searchQuerySubject = PublishSubject.create();


    @BindView(R.id.rv_search)
    RecyclerView rvSearch;
    /**
     * Both decorations are created again in every onViewCreated.
     */
    RecyclerView.ItemDecoration dividerDecoration;
    RecyclerView.ItemDecoration spacesDecoration;
    SearchAdapter searchAdapter;
    RecyclerView.LayoutManager searchLayoutManager;
    SearchFragmentListener searchFragmentListener;
    /**
     * Receives the debounced query strings. It is created in onViewCreated, fed through
     * querySubscription, and unsubscribed in onDestroy.
     */
    Subscriber subscriber;
    /**
     * Exists only from onResume to onPause. Unsubscribing it stops debounced queries but leaves
     * the subscriber field reusable.
     */
    Subscription querySubscription;

    /**
     * Each request's subscriber declares its own list of this name, so its onNext fills and the
     * block that its onCompleted posts to the UI thread reads only the rows of that response.
     */
    List<Object> searchItemsList;

    /**
     * 1-based page numbers, one per section, that are sent as the "page" parameter. onLoadMore
     * sets them from the scroll listener, and afterTextChanged resets all of them to 1.
     */
    int track_search_page = 1;
    int album_search_page = 1;
    int artist_search_page = 1;
    int playlist_search_page = 1;
    int friend_search_page = 1;

    /**
     * While a flag is true, its section's next response is treated as a first page. It gets a
     * header row, is added with addAll and sets the adapter query. While false, rows are appended
     * as a pagination page. onLoadMore clears the flag and afterTextChanged sets it again.
     */
    boolean isInitialTrackSearch = true;
    boolean isInitialAlbumSearch = true;
    boolean isInitialArtistSearch = true;
    boolean isInitialPlaylistSearch = true;
    boolean isInitialFriendSearch = true;

    EndlessRecyclerViewScrollListener endlessRecyclerViewScrollListener;

    /**
     * Set to true when a request starts. It is cleared in the request's onCompleted finally block
     * or in its onError block. onLoadMore skips while it is true, and performArtistSearch refuses
     * to start.
     */
    boolean isLoading = false;
    /**
     * Set to true when a page comes back empty, on a request error, or on an empty query. It stops
     * onLoadMore from loading further, and afterTextChanged clears it.
     */
    boolean isComplete = false;
    boolean isFirstLaunch = true;

    /**
     * While true, the next onLoadMore call only resets it to false and loads nothing.
     */
    boolean externalQueryRequired;

    /**
     * Set by doExternalQuery from the "query" argument. Every page loaded by scrolling is
     * requested for this value.
     */
    String externalQuery = "";

    /**
     * Makes the adapter, section and initial query be set up only once per instance. When the view
     * is recreated, for example after returning from the back stack, the existing adapter and its
     * rows are reattached without searching again.
     */
    private boolean hasLoaded;


    @Override
    public int getActiveId() {
        return 8;
    }

    public AdvancedSearchFragment() { }

    /**
     * Fails fast when the host does not implement SearchFragmentListener. The rethrown exception
     * names the context so the offending host is visible.
     */
    @Override
    public void onAttach(Context context) {

        super.onAttach(context);

        try {
            searchFragmentListener = (SearchFragmentListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement SearchFragmentListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Without this call the framework would never call onCreateOptionsMenu or
        // onOptionsItemSelected for this fragment.
        setHasOptionsMenu(true);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater){
        inflater.inflate(R.menu.menu_search, menu);
        MenuItem close = menu.findItem(R.id.action_close_search);
        // SRC_ATOP keeps the icon's shape and alpha and paints its visible pixels white.
        close.getIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        super.onCreateOptionsMenu(menu,inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch(id){

            case R.id.action_close_search :

                if (getActivity() != null){
                    // Closing search just pops the fragment back stack, returning to whatever
                    // entry was below it.
                    getActivity().getSupportFragmentManager().popBackStack();
                }

                return true;

            default:
                return super.onOptionsItemSelected(item);

        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.advanced_search, container, false);

        ButterKnife.bind(this, view);
        // Fills the injected fields such as eventBus, the API client and the controllers. They
        // must be set before onViewCreated uses them.
        MyApplication.getApplicationComponent().inject(this);

        try {
            // onCreateView runs again each time the view is recreated, but unregistering happens
            // only in onDestroy. Registering again throws EventBusException, which is swallowed
            // here.
            eventBus.register(this);
        } catch (EventBusException exception) {

        }

        return view;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        // The host is asked to set up its views on every view creation, not only the first.
        searchFragmentListener.setupViews();

        if (!hasLoaded) {
            rvSearch.setHasFixedSize(true);
            searchAdapter = new SearchAdapter();
            searchAdapter.setSearchFragmentListener(searchFragmentListener);
            searchAdapter.setUser(userController.getUser());
            // Recover or create required objects...
            Bundle arguments = getArguments();
            // getInt with a default exists only from API 12. Both branches yield 0 when the key is
            // missing, so a missing section means songs.
            if (Build.VERSION.SDK_INT < 12) {
                currentSection = arguments.getInt(intSection);
            } else {
                currentSection = arguments.getInt(intSection, 0);
            }
            switch (currentSection) {
                case 0:
                    searchFragmentListener.setToolbarTitle(context.getString(R.string.search_section_songs));
                    break;
                case 1:
                    searchFragmentListener.setToolbarTitle(context.getString(R.string.search_section_albums));
                    break;
                case 2:
                    searchFragmentListener.setToolbarTitle(context.getString(R.string.search_section_artists));
                    break;
                case 3:
                    searchFragmentListener.setToolbarTitle(context.getString(R.string.search_section_playlists));
                    break;
                case 4:
                    searchFragmentListener.setToolbarTitle(context.getString(R.string.search_section_friends));
                    break;
                default:
                    searchFragmentListener.setToolbarTitle(context.getString(R.string.playlist_search_btn_text));
                    break;
            }
            // The response handlers never fill this list, because each request's subscriber
            // declares its own list of the same name.
            searchItemsList = new ArrayList<>();
        }
        // The item spacing is 5 converted through Converter.pxToDpBetter for this context.
        spacesDecoration = new SpacesItemDecoration(Converter.pxToDpBetter(context, 5));
        dividerDecoration = new SimpleDividerItemDecorationWeRecommend(context);
        try {
            rvSearch.removeItemDecoration(spacesDecoration);
            rvSearch.removeItemDecoration(dividerDecoration);
        } catch (Exception e) { }
        rvSearch.addItemDecoration(spacesDecoration);
        rvSearch.addItemDecoration(dividerDecoration);
        rvSearch.setAdapter(searchAdapter);
        // There are 15 spans per row. The lookup below gives view types 2, 3 and 4 five spans
        // each, so three such items share one row (5 + 5 + 5 = 15). Every other type takes a full
        // row.
        searchLayoutManager = new GridLayoutManager(context, 15);
        rvSearch.setLayoutManager(searchLayoutManager);
        ((GridLayoutManager)searchLayoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // view types 2 to 4 take a third of the row
                switch (searchAdapter.getItemViewType(position)) {
                    case 2:
                    case 3:
                    case 4:
                        return 5;
                    default: return 15;
                }
            }
        });
        // The cast holds because GridLayoutManager extends LinearLayoutManager.
        endlessRecyclerViewScrollListener = new EndlessRecyclerViewScrollListener((LinearLayoutManager)searchLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // Triggered only when new data needs to be appended to the list
                if(!externalQueryRequired){

                    // Prevents overlapping requests for the same list and stops paging after the
                    // last page or after an error.
                    if(!isLoading && !isComplete){

                        // Storing the page and clearing the initial flag makes the coming response
                        // append rows without a header.
                        switch (currentSection){
                            case 0:
                                isInitialTrackSearch = false;
                                track_search_page = page;
                                break;
                            case 1:
                                isInitialAlbumSearch = false;
                                album_search_page = page;
                                break;
                            case 2:
                                isInitialArtistSearch = false;
                                artist_search_page = page;
                                break;
                            case 3:
                                isInitialPlaylistSearch = false;
                                playlist_search_page = page;
                                break;
                            case 4:
                                isInitialFriendSearch = false;
                                friend_search_page = page;
                                break;
                        }

                        getSearchContent(String.valueOf(externalQuery));

                    }
                } else {
                    externalQueryRequired = false;
                }
            }
        };
        rvSearch.addOnScrollListener(endlessRecyclerViewScrollListener);

        // debounce(long, TimeUnit) emits on RxJava's computation scheduler. doQueryOnString
        // therefore runs off the main thread, and all adapter changes in the perform methods are
        // posted with runOnUiThread.
        subscriber = new Subscriber<String>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(String s) {

                doQueryOnString(s);

            }
        };

        if (!hasLoaded) {
            // Runs the argument query only on the first view creation, after the subscriber and
            // scroll listener exist, because the perform methods use that listener.
            doExternalQuery(getArguments());
            hasLoaded = true;
        }
        // Reported on every view creation, including recreation from the back stack.
        analyticsController.postUserActionEvent(AnalyticsCategory.VIEW,
                AnalyticsAction.SEARCH_OPEN,
                null,
                0L);

    }

    /**
     * Reads the "query" argument into externalQuery and searches for it in the current section. A
     * missing key gives null on both API branches, and that null is passed on as it is.
     */
    private void doExternalQuery(Bundle arguments) {
        if (Build.VERSION.SDK_INT < 12) {
            externalQuery = arguments.getString(strQuery);
        } else {
            externalQuery = arguments.getString(strQuery, null);
        }
        getSearchContent(externalQuery);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {

        super.onResume();

        // Rebinds every row, because the adapter outlives the view and events may have changed row
        // state while the fragment was away.
        searchAdapter.notifyDataSetChanged();

        // Only text followed by one second without further text is passed on. For example, if "a",
        // "ab" and "abc" arrive 0.3 seconds apart, only "abc" reaches doQueryOnString, one second
        // after the last keystroke. The lambdas forward to the field subscriber instead of
        // subscribing it directly, so unsubscribing in onPause does not end that subscriber for
        // the next onResume.
        querySubscription = searchQuerySubject
                .debounce(1, TimeUnit.SECONDS)
                .subscribe(s -> subscriber.onNext(s), e -> subscriber.onError(e));

        // Sets the toolbar title again on each resume, using the same mapping as onViewCreated.
        switch (currentSection){
            case 0:
                searchFragmentListener.setToolbarTitle(context.getString(R.string.search_section_songs));
                break;
            case 1:
                searchFragmentListener.setToolbarTitle(context.getString(R.string.search_section_albums));
                break;
            case 2:
                searchFragmentListener.setToolbarTitle(context.getString(R.string.search_section_artists));
                break;
            case 3:
                searchFragmentListener.setToolbarTitle(context.getString(R.string.search_section_playlists));
                break;
            case 4:
                searchFragmentListener.setToolbarTitle(context.getString(R.string.search_section_friends));
            break;
            default:
                searchFragmentListener.setToolbarTitle(context.getString(R.string.playlist_search_btn_text));
                break;
        }

    }

    @Override
    public void onPause() {

        super.onPause();

        // Stops debounced queries while the fragment is not in the foreground. Text pushed into
        // the subject in that time is not delivered later.
        if (querySubscription != null) {
            querySubscription.unsubscribe();
        }

        isFirstLaunch = true;

    }

    @Override
    public void onStop() {

        super.onStop();

    }

    /**
     * Event registration lasts until the instance is destroyed, not just its view. The query
     * subscription lasts from onResume to onPause.
     */
    @Override
    public void onDestroy() {

        eventBus.unregister(this);

        // The per-request subscribers are not ended here. Their callbacks check getActivity()
        // before touching the adapter.
        subscriber.unsubscribe();

        super.onDestroy();

    }

    /**
     * Dispatches to the perform method of currentSection. Each method reads its own section's page
     * counter and initial flag, so those must be set before this call.
     */
    private void getSearchContent(String query){

        switch (currentSection){
            case 0:
                performTrackSearch(query);
                break;
            case 1:
                performAlbumSearch(query);
                break;
            case 2:
                performArtistSearch(query);
                break;
            case 3:
                performPlaylistSearch(query);
                break;
            case 4:
                performFriendSearch(query);
                break;
        }

    }

    /**
     * Marks the list as finished so scrolling stops requesting pages. Existing rows are left
     * untouched.
     */
    private void determineNoSearchResponse(){


        isComplete = true;

    }

    // Encodes the query for use inside a URL; null stays null
    private String encodeQuery(String query) {
        if (query == null) {
            return null;
        }
        try {
            // Uses form encoding, so for example "rock music" becomes "rock+music", and non-ASCII
            // characters become UTF-8 percent escapes.
            return URLEncoder.encode(query, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return query;
        }
    }

    private void performTrackSearch(final String query) {

        // Set before the loading row is posted, so a scroll callback in the meantime does not
        // start a second page.
        isLoading = true;

        // A first page shows a full-list loading row through add, while later pages get a
        // pagination loading row. onCompleted removes it again with removeLoadingRow.
        if (isInitialTrackSearch) {
            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> searchAdapter.add("LOADING_INITIAL"));
            }

        } else {
            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> searchAdapter.addPagination("LOADING"));
            }

        }

        // Lets the scroll listener fire again, in case an earlier empty page or error had marked
        // it complete.
        endlessRecyclerViewScrollListener.setIsComplete(false);

        try {

            // The URL is built by concatenation with the encoded query, the section's page, 25
            // items per page, and a quality derived from the "preference_audio_quality" setting
            // (default false). For example, the second page carries "&page=2&per_page=25".
            simfyApi.getTracks(constantsApi.getRailsBaseEndpoint() + "api/search.json" +
                    "?query=" + encodeQuery(query) +
                    "&search_type=tracks" +
                    "&access_token=" + userController.getUser().getAccessToken() +
                    "&cdn=true" +
                    "&page=" + track_search_page +
                    "&per_page=25" +
                    "&quality=" + QualityFromBoolean.getQuality(sharedPreferences.getBoolean("preference_audio_quality", false)))
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(new Subscriber<TrackList>() {
                        final List<Object> searchItemsList = new ArrayList<>();
                        @Override
                        public void onCompleted() {


                            try {

                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(() -> {
                                        searchAdapter.removeLoadingRow();
                                        if (isInitialTrackSearch) {
                                            searchAdapter.addAll(searchItemsList);
                                            scrollToActiveTrack();
                                            searchAdapter.setQuery(query);
                                        } else {
                                            // Read before appending, so the announced range starts
                                            // at the old end. For example, with 26 rows and 25 new
                                            // ones, positions 26 to 50 are reported as inserted.
                                            int sizeBefore = searchAdapter.getItemCount();
                                            searchAdapter.addAllPagination(searchItemsList);
                                            searchAdapter.notifyItemRangeInserted(sizeBefore, searchItemsList.size());
                                        }
                                    });
                                }
                            } catch (Exception e) {

                            } finally {
                                // Runs when the UI block has been posted, not when it has
                                // executed. It also runs when no activity is attached.
                                isLoading = false;
                                endlessRecyclerViewScrollListener.setIsLoading(false);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                            // onCompleted is not called after onError, so this block clears
                            // isLoading itself. It also ends paging with isComplete, so scrolling
                            // does not retry after a failure.
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(() -> {
                                    searchItemsList.clear();
                                    searchAdapter.add(getString(R.string.search_error));
                                    isLoading = false;
                                    isComplete = true;
                                    endlessRecyclerViewScrollListener.setIsComplete(true);
                                    endlessRecyclerViewScrollListener.setIsLoading(false);
                                });

                            }

                        }

                        @Override
                        public void onNext(TrackList trackList) {

                            // Clearing keeps only the rows of the latest response in the list that
                            // onCompleted will post.
                            searchItemsList.clear();

                            // The "SONGS" header is added only for a first page, so appended pages
                            // do not repeat it. The tracks are also stored through
                            // entityController as ENTITY storage.
                            if (trackList.getResults().size() > 0) {
                                if (isInitialTrackSearch) {
                                    searchItemsList.add("SONGS");
                                }

                                searchItemsList.addAll(trackList.getResults());

                                List<Entity> entitiesList = new ArrayList<Entity>();

                                entitiesList.addAll(trackList.getResults());

                                entityController.storeEntity(entitiesList, SimfyConstants.STORAGE_TYPE.ENTITY);

                            } else {
                                // The empty-result row is shown only when page 1 is empty. For
                                // example, an empty page 3 adds no row and only ends paging.
                                if (track_search_page <= 1) {
                                    searchItemsList.add(getString(R.string.search_empty));
                                }

                                isComplete = true;
                                endlessRecyclerViewScrollListener.setIsComplete(true);
                                endlessRecyclerViewScrollListener.setIsLoading(false);
                            }

                        }
                    });
        } catch (Exception e) {

        }


    }

    private void performAlbumSearch(final String query){

        isLoading = true;

        if(isInitialAlbumSearch){
            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> searchAdapter.add("LOADING_INITIAL"));
            }

        }
        else{
            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> searchAdapter.addPagination("LOADING"));
            }
        }

        endlessRecyclerViewScrollListener.setIsComplete(false);

        // Same flow as the song search, except that the URL has no quality parameter and
        // scrollToActiveTrack is not called.
        simfyApi.getAlbums(constantsApi.getRailsBaseEndpoint() + "api/search.json" +
                "?query=" + encodeQuery(query) +
                "&search_type=albums" +
                "&access_token=" + userController.getUser().getAccessToken() +
                "&cdn=true" +
                "&page=" + album_search_page +
                "&per_page=25"
        )
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Subscriber<AlbumList>() {
                    final List<Object> searchItemsList = new ArrayList<>();
                    @Override
                    public void onCompleted() {

                        try {

                            if (getActivity() != null) {
                                getActivity().runOnUiThread(() -> {
                                    searchAdapter.removeLoadingRow();
                                    if (isInitialAlbumSearch) {
                                        searchAdapter.addAll(searchItemsList);
                                        searchAdapter.setQuery(query);
                                    } else {
                                    int sizeBefore = searchAdapter.getItemCount();
                                    searchAdapter.addAllPagination(searchItemsList);
                                    searchAdapter.notifyItemRangeInserted(sizeBefore, searchItemsList.size());
                                    }
                                });
                            }
                        } finally {
                            isLoading = false;
                            endlessRecyclerViewScrollListener.setIsLoading(false);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {

                        if (getActivity() != null) {
                            getActivity().runOnUiThread(() -> {
                                searchItemsList.clear();
                                searchAdapter.add(getString(R.string.search_error));
                                isLoading = false;
                                isComplete = true;
                                endlessRecyclerViewScrollListener.setIsComplete(true);
                                endlessRecyclerViewScrollListener.setIsLoading(false);
                            });

                        }

                    }

                    @Override
                    public void onNext(AlbumList albumList) {

                        searchItemsList.clear();

                        // The "ALBUMS" header goes only on a first page, and the albums are stored
                        // as ENTITY before display.
                        if (albumList.getAlbums().size() > 0) {
                            if (isInitialAlbumSearch) {
                                searchItemsList.add("ALBUMS");
                            }

                            searchItemsList.addAll(albumList.getAlbums());

                            List<Entity> entitiesList = new ArrayList<Entity>();

                            entitiesList.addAll(albumList.getAlbums());

                            entityController.storeEntity(entitiesList, SimfyConstants.STORAGE_TYPE.ENTITY);

                        } else {
                            // An empty page at or below 1 shows the empty-result row. A later
                            // empty page only marks the list complete.
                            if (album_search_page <= 1) {
                                searchItemsList.add(getString(R.string.search_empty));
                            }

                            isComplete = true;
                            endlessRecyclerViewScrollListener.setIsComplete(true);
                            endlessRecyclerViewScrollListener.setIsLoading(false);

                        }

                    }
                });


    }

    private void performArtistSearch(final String query){

        // Unlike the other sections, a call that arrives while any request is loading is dropped
        // here without a request.
        if (!isLoading) {

            isLoading = true;

            if (isInitialArtistSearch) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> searchAdapter.add("LOADING_INITIAL"));
                }

            } else {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> searchAdapter.addPagination("LOADING"));
                }

            }

            endlessRecyclerViewScrollListener.setIsComplete(false);

            simfyApi.searchArtists(constantsApi.getRailsBaseEndpoint() + "api/search.json" +
                    "?query=" + encodeQuery(query) +
                    "&search_type=artists" +
                    "&access_token=" + userController.getUser().getAccessToken() +
                    "&cdn=true" +
                    "&page=" + artist_search_page +
                    "&per_page=25"
            )
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(new Subscriber<ArtistSearchResponse>() {
                        final List<Object> searchItemsList = new ArrayList<>();
                        @Override
                        public void onCompleted() {

                            try {
                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(() -> {
                                        searchAdapter.removeLoadingRow();
                                        if (isInitialArtistSearch) {
                                            searchAdapter.addAll(searchItemsList);
                                            searchAdapter.setQuery(query);
                                        } else {
                                            int sizeBefore = searchAdapter.getItemCount();
                                            searchAdapter.addAllPagination(searchItemsList);
                                            searchAdapter.notifyItemRangeInserted(sizeBefore, searchItemsList.size());
                                        }
                                    });
                                }
                            } finally {

                                isLoading = false;
                                endlessRecyclerViewScrollListener.setIsLoading(false);

                            }

                        }

                        @Override
                        public void onError(Throwable e) {

                            if (getActivity() != null) {
                                getActivity().runOnUiThread(() -> {
                                    searchItemsList.clear();
                                    searchAdapter.add(getString(R.string.search_error));
                                    isLoading = false;
                                    isComplete = true;
                                    endlessRecyclerViewScrollListener.setIsComplete(true);
                                    endlessRecyclerViewScrollListener.setIsLoading(false);
                                });

                            }

                        }

                        @Override
                        public void onNext(ArtistSearchResponse artistSearchResponse) {

                            searchItemsList.clear();

                            // When present on any page, a suggestion adds a "DID YOU MEAN?" row
                            // followed by the suggested entity. That entity is also stored.
                            if (artistSearchResponse.getSuggestion() != null) {

                                searchItemsList.add("DID YOU MEAN?");
                                searchItemsList.add(artistSearchResponse.getSuggestion());

                                List<Entity> entitiesList = new ArrayList<Entity>();

                                entitiesList.add(artistSearchResponse.getSuggestion());

                                entityController.storeEntity(entitiesList, SimfyConstants.STORAGE_TYPE.ENTITY);

                            }

                            // A null results list and an empty one are both treated as no results.
                            if (artistSearchResponse.getResults() != null) {
                                if (artistSearchResponse.getResults().size() > 0) {
                                    if (isInitialArtistSearch) {
                                        searchItemsList.add("ARTISTS");
                                    }

                                    searchItemsList.addAll(artistSearchResponse.getResults());

                                    List<Entity> entitiesList = new ArrayList<Entity>();

                                    entitiesList.addAll(artistSearchResponse.getResults());

                                    entityController.storeEntity(entitiesList, SimfyConstants.STORAGE_TYPE.ENTITY);

                                }
                            }

                            // Paging ends only when a response has neither a suggestion nor
                            // results. For example, a response with a suggestion and zero results
                            // adds two rows and lets scrolling request the next page.
                            if (artistSearchResponse.getSuggestion() != null || (artistSearchResponse.getResults() != null && artistSearchResponse.getResults().size() > 0)) {


                            } else {
                                if (artist_search_page <= 1) {
                                    searchItemsList.add(getString(R.string.search_empty));
                                }

                                isComplete = true;
                                endlessRecyclerViewScrollListener.setIsComplete(true);
                                endlessRecyclerViewScrollListener.setIsLoading(false);

                            }

                        }
                    });

        }

    }

    private void performPlaylistSearch(final String query) {

        isLoading = true;

        if (isInitialPlaylistSearch) {
            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> searchAdapter.add("LOADING_INITIAL"));
            }

        } else {
            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> searchAdapter.addPagination("LOADING"));
            }
        }

        endlessRecyclerViewScrollListener.setIsComplete(false);

        // The query parameters are passed as a map from getIndividualSearchQueryMap rather than
        // concatenated into the URL, so encodeQuery is not used here.
        simfyApi.searchPlaylists(constantsApi.getRailsBaseEndpoint() + "api/search.json",
                getIndividualSearchQueryMap("playlists", query, playlist_search_page, 25))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Subscriber<PlaylistSearchResponse>() {
                    final List<Object> searchItemsList = new ArrayList<>();
                    @Override
                    public void onCompleted() {

                        try {

                            if (getActivity() != null) {
                                getActivity().runOnUiThread(() -> {
                                    searchAdapter.removeLoadingRow();
                                    if (isInitialPlaylistSearch) {
                                        searchAdapter.addAll(searchItemsList);
                                       searchAdapter.setQuery(query);
                                    } else {
                                        int sizeBefore = searchAdapter.getItemCount();
                                        searchAdapter.addAllPagination(searchItemsList);
                                        searchAdapter.notifyItemRangeInserted(sizeBefore, searchItemsList.size());
                                    }
                                });
                            }
                        } finally {

                            isLoading = false;
                            endlessRecyclerViewScrollListener.setIsLoading(false);

                        }

                    }

                    @Override
                    public void onError(Throwable e) {

                        if (getActivity() != null) {
                            getActivity().runOnUiThread(() -> {
                                searchItemsList.clear();
                                searchAdapter.add(getString(R.string.search_error));
                                isLoading = false;
                                isComplete = true;
                                endlessRecyclerViewScrollListener.setIsComplete(true);
                                endlessRecyclerViewScrollListener.setIsLoading(false);
                            });

                        }

                    }

                    @Override
                    public void onNext(PlaylistSearchResponse playlistSearchResponse) {

                        searchItemsList.clear();

                        if (playlistSearchResponse.getSuggestion() != null) {

                            searchItemsList.add("DID YOU MEAN?");
                            searchItemsList.add(playlistSearchResponse.getSuggestion());

                            List<Entity> entitiesList = new ArrayList<Entity>();

                            entitiesList.add(playlistSearchResponse.getSuggestion());

                            entityController.storeEntity(entitiesList, SimfyConstants.STORAGE_TYPE.ENTITY);

                        }

                        // Only on page 1, a message with alternative results adds the message row,
                        // a fixed editor's-choice header and the alternative playlists. All of
                        // them are stored as ENTITY.
                        if (playlistSearchResponse.getMessage() != null && playlistSearchResponse.getAlternativeResults() != null && playlist_search_page == 1) {

                            searchItemsList.add(playlistSearchResponse.getMessage());
                            searchItemsList.add("TOP 10 EDITOR'S CHOICE PLAYLISTS");
                            searchItemsList.addAll(playlistSearchResponse.getAlternativeResults());

                            List<Entity> entitiesList = new ArrayList<Entity>();

                            entitiesList.addAll(playlistSearchResponse.getAlternativeResults());

                            entityController.storeEntity(entitiesList, SimfyConstants.STORAGE_TYPE.ENTITY);

                        }

                        if (playlistSearchResponse.getResults() != null && playlistSearchResponse.getResults().size() > 0) {

                            if (isInitialPlaylistSearch) {
                                searchItemsList.add("PLAYLISTS");
                            }

                            searchItemsList.addAll(playlistSearchResponse.getResults());

                            List<Entity> entitiesList = new ArrayList<Entity>();

                            entitiesList.addAll(playlistSearchResponse.getResults());

                            entityController.storeEntity(entitiesList, SimfyConstants.STORAGE_TYPE.ENTITY);
                        }

                        // The empty-result row needs no suggestion, no message and no results. The
                        // check below then ends paging whenever results are missing, even if a
                        // suggestion or alternatives were shown. For example, a first page with a
                        // message and 10 alternatives gives 12 rows and no page 2.
                        if (playlistSearchResponse.getSuggestion() == null && playlistSearchResponse.getMessage() == null
                                && (playlistSearchResponse.getResults() == null || playlistSearchResponse.getResults().size() == 0)) {
                            if (playlist_search_page <= 1) {
                                searchItemsList.add(getString(R.string.search_empty));
                            }

                            isComplete = true;
                            endlessRecyclerViewScrollListener.setIsComplete(true);
                            endlessRecyclerViewScrollListener.setIsLoading(false);


                        }

                        if (playlistSearchResponse.getResults() == null || playlistSearchResponse.getResults().size() == 0) {

                            isComplete = true;
                            endlessRecyclerViewScrollListener.setIsComplete(true);
                            endlessRecyclerViewScrollListener.setIsLoading(false);

                        }

                    }
                });

    }

    private void performFriendSearch(final String query){

        // An empty query returns before any state changes, so no loading row is added and
        // isLoading stays as it was.
        if(query.length() < 1){
            return;
        }

        isLoading = true;

        if(isInitialFriendSearch){
            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> searchAdapter.add("LOADING_INITIAL"));
            }

        }
        else{

            if (getActivity() != null){
                getActivity().runOnUiThread(()-> searchAdapter.addPagination("LOADING"));
            }

        }

        endlessRecyclerViewScrollListener.setIsComplete(false);

        // Uses the user-search endpoint and a map without a search_type key. Unlike the other
        // sections, the users are not stored through entityController.
        simfyApi.searchFriends(constantsApi.getRailsBaseEndpoint() + "api/search/users.json",
                getFriendSearchQueryMap(query, friend_search_page, 25))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Subscriber<FriendSearchResponse>() {
                    final List<Object> searchItemsList = new ArrayList<>();
                    @Override
                    public void onCompleted() {

                        try {

                            if (getActivity() != null) {
                                getActivity().runOnUiThread(() -> {
                                    searchAdapter.removeLoadingRow();
                                    if (isInitialFriendSearch) {
                                        searchAdapter.addAll(searchItemsList);
                                        searchAdapter.setQuery(query);
                                    } else {
                                        int sizeBefore = searchAdapter.getItemCount();
                                        searchAdapter.addAllPagination(searchItemsList);
                                        searchAdapter.notifyItemRangeInserted(sizeBefore, searchItemsList.size());
                                    }
                                });
                            }


                            // Releases this request's subscription after the UI block has been
                            // posted. The finally block below still runs.
                            unsubscribe();
                        } finally {

                            isLoading = false;
                            endlessRecyclerViewScrollListener.setIsLoading(false);

                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        if (getActivity() != null) {
                            getActivity().runOnUiThread(() -> {
                                searchItemsList.clear();
                                searchAdapter.add(getString(R.string.search_error));
                                isLoading = false;
                                isComplete = true;
                                endlessRecyclerViewScrollListener.setIsComplete(true);
                                endlessRecyclerViewScrollListener.setIsLoading(false);
                            });

                        }

                    }

                    @Override
                    public void onNext(FriendSearchResponse playlistSearchResponse) {

                        searchItemsList.clear();

                        // A null user list is treated like an empty one. The "FRIENDS" header is
                        // added only on a first page.
                        if (playlistSearchResponse.getUsers() != null && playlistSearchResponse.getUsers().size() > 0) {
                            if (isInitialFriendSearch) {
                                searchItemsList.add("FRIENDS");
                            }

                            searchItemsList.addAll(playlistSearchResponse.getUsers());

                        } else {
                            if (friend_search_page <= 1) {
                                searchItemsList.add(getString(R.string.search_empty));
                            }

                            isComplete = true;
                            endlessRecyclerViewScrollListener.setIsComplete(true);
                            endlessRecyclerViewScrollListener.setIsLoading(false);

                        }

                    }
                });

    }

    public void scrollToActiveTrack(){
    }

    /**
     * Resets the paging state of all five sections, not just the current one, before emitting the
     * text. The reset happens on every edit, ahead of the one-second debounce. For example, after
     * scrolling songs to page 4, typing "abc" sets track_search_page to 1, so the debounced
     * request fetches page 1 with a header.
     */
    @Override
    public void afterTextChanged(Editable s) {

        track_search_page = 1;
        album_search_page = 1;
        artist_search_page = 1;
        playlist_search_page = 1;
        friend_search_page = 1;

        // Keeps the scroll listener's page counter in step with the reset counters, so the next
        // onLoadMore passes page 2 again.
        endlessRecyclerViewScrollListener.setCurrentPage(1);

        isInitialTrackSearch = true;
        isInitialAlbumSearch = true;
        isInitialArtistSearch = true;
        isInitialPlaylistSearch = true;
        isInitialFriendSearch = true;
        isComplete = false;

        // Pushes into the shared static subject. The text is acted on only if a resumed instance
        // holds querySubscription.
        searchQuerySubject.onNext(s.toString());

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Called from the debounce subscriber off the main thread. An empty string only marks the list
     * complete and starts no request. Any other string, for example "ab", goes to
     * getSearchContent("ab") for the current section.
     */
    public void doQueryOnString(String queryString) {

        if(queryString.equals("") && queryString.length() == 0){
            determineNoSearchResponse();
        }
        else{
            getSearchContent(queryString);
        }

    }

    // Events
    @Subscribe
    public void onMessageEvent(PlaylistStatesUpdatedEvent playlistStatesUpdatedEvent) {
        // Playlist state updates rebind every row, since no single id is carried.
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> searchAdapter.notifyDataSetChanged());
        }
    }

    // Events
    @Subscribe
    public void onMessageEvent(AlbumStatesUpdatedEvent albumStatesUpdatedEvent) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> searchAdapter.notifyDataSetChanged());
        }
    }

    /**
     * Each update helper posts one row refresh by string id to the UI thread. The refresh is
     * dropped when the fragment has no activity.
     */
    private void updateTrackUI(String trackId) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> searchAdapter.updateTrack(trackId));
        }
    }

    private void updateAlbumUI(String albumId) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> searchAdapter.updateAlbum(albumId));
        }
    }

    private void updateArtistUI(String artistId) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> searchAdapter.updateArtist(artistId));
        }
    }

    private void updatePlaylistUI(String playlistId) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> searchAdapter.updatePlaylist(playlistId));
        }
    }

    /**
     * Posts one album row refresh for each container id in the list.
     */
    private void updateAlbumUITest(List<ContainerTracks> albumContainerList) {

        for (ContainerTracks containerTracks : albumContainerList) {
            updateAlbumUI(containerTracks.getContainer_id());
        }

    }

    /**
     * Posts one playlist row refresh for each container id in the list.
     */
    private void updatePlaylistUITest(List<ContainerTracks> playlistContainerList) {

        for (ContainerTracks containerTracks : playlistContainerList) {
            updatePlaylistUI(containerTracks.getContainer_id());
        }

    }

    @Subscribe
    public void onMessageEvent(EntityOfflineStateChangedEvent entityOfflineStateChangedEvent) {

        // Only track, album and playlist types refresh a row. Any other entity type is ignored.
        if (entityOfflineStateChangedEvent.getEntityType() == SimfyConstants.ENTITY_TYPE.TRACK) {

            updateTrackUI(entityOfflineStateChangedEvent.getEntityId());
        } else if (entityOfflineStateChangedEvent.getEntityType() == SimfyConstants.ENTITY_TYPE.ALBUM) {

            updateAlbumUI(entityOfflineStateChangedEvent.getEntityId());
        } else if (entityOfflineStateChangedEvent.getEntityType() == SimfyConstants.ENTITY_TYPE.PLAYLIST) {

            updatePlaylistUI(entityOfflineStateChangedEvent.getEntityId());
        }

    }

    @Subscribe
    public void onMessageEvent(TrackDownloadProgressStateChangedEvent downloadProgressStateChangedEvent) {

        // The controller's current downloading track is set before the row refresh is posted. The
        // numeric track id becomes a string by concatenation with "".
        downloadsController.setCurrentDownloadingTrack(downloadProgressStateChangedEvent.getTrack());

        updateTrackUI(downloadProgressStateChangedEvent.getTrack().getTrackId() + "");

    }

    @Subscribe
    public void onMessageEvent(TrackChangedEvent trackChangedEvent) {

        // The active track value is turned into a string id, and that row is refreshed.
        updateTrackUI(trackChangedEvent.getActiveTrack() + "");

        //scroll to that row
        scrollToActiveTrack();

    }

    @Subscribe
    public void onMessageEvent(AlbumStatesUpdatedEventTest albumStatesUpdatedEvent) {

        // Refreshes the album row for each container carried by the event.
        updateAlbumUITest(albumStatesUpdatedEvent.getContainerTracks());

    }

    @Subscribe
    public void onMessageEvent(PlaylistStatesSyncedEvent playlistStatesSyncedEvent) {

        // Refreshes the playlist row for each container carried by the event.
        updatePlaylistUITest(playlistStatesSyncedEvent.getContainerTracks());

    }

    @Subscribe
    public void onMessageEvent(FavouriteStateChangedEvent favouriteStateChangedEvent) {

        // Picks the row kind by the runtime type of the entity and passes its id as a string.
        // Entities of any other type refresh nothing.
        if (favouriteStateChangedEvent.getEntity() instanceof Track) {

            updateTrackUI(((Track) favouriteStateChangedEvent.getEntity()).getTrackId() + "");

        } else if (favouriteStateChangedEvent.getEntity() instanceof Album) {

            updateAlbumUI(((Album) favouriteStateChangedEvent.getEntity()).getId() + "");

        } else if (favouriteStateChangedEvent.getEntity() instanceof Artist) {

            updateArtistUI(((Artist) favouriteStateChangedEvent.getEntity()).getId() + "");

        } else if (favouriteStateChangedEvent.getEntity() instanceof Playlist) {

            updatePlaylistUI(((Playlist)favouriteStateChangedEvent.getEntity()).getId() + "");

        }

    }

    @Subscribe
    public void onMessageEvent(AlbumFavouriteStateChangedEvent albumFavouriteStateChangedEvent) {
        // An album's favourite change rebinds every row, not just one album row.
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> searchAdapter.notifyDataSetChanged());
        }
    }

    @Subscribe
    public void onMessageEvent(ExplicitLyricsToggledEvent explicitLyricsToggledEvent) {
        // Toggling explicit lyrics rebinds every row, since any visible track may be affected.
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> searchAdapter.notifyDataSetChanged());
        }
    }

    /**
     * Builds the query parameters for a typed search. The query goes in unencoded and the token
     * comes from userController.getAccessToken(). For example, ("playlists", "rock", 2, 25) gives
     * access_token, query=rock, cdn=true, search_type=playlists, page=2 and per_page=25.
     */
    public Map<String, String> getIndividualSearchQueryMap(String searchType, String query, int page, int perPage) {


        Map<String, String> queryMap = new HashMap<>();

        queryMap.put("access_token", userController.getAccessToken());
        queryMap.put("query", query);
        queryMap.put("cdn", "true");

        queryMap.put("search_type", searchType);
        queryMap.put("page", String.valueOf(page));
        queryMap.put("per_page", String.valueOf(perPage));


        return queryMap;

    }

    /**
     * Same parameters as getIndividualSearchQueryMap but without search_type, for the user-search
     * endpoint.
     */
    public Map<String, String> getFriendSearchQueryMap(String query, int page, int perPage) {

        Map<String, String> queryMap = new HashMap<>();

        queryMap.put("access_token", userController.getAccessToken());
        queryMap.put("query", query);
        queryMap.put("cdn", "true");

        queryMap.put("page", String.valueOf(page));
        queryMap.put("per_page", String.valueOf(perPage));

        return queryMap;

    }


    /**
     * Callbacks that the host must implement, which onAttach enforces. The fragment calls
     * setupViews and setToolbarTitle itself and hands the listener to SearchAdapter, whose rows
     * can use the remaining methods.
     */
    public static interface SearchFragmentListener {

        void setupViews();
        void updateIndicators(Object entity, ImageView isDownloadedImageView, ImageView isFavoriteImageVewi, ImageView downloadButton1, ImageView isExplicitImageView,
                              ImageView isSavedImageView, ImageView moreOptionsButton, ProgressBar progressBar, ImageView isPlayingImageView);
        void setToolbarTitle(String title);
        void showAlbum(Album album);
        void showArtist(Artist artist);
        void showPlaylist(Playlist playlist);
        void executeQuery(String query);
        void showMoreOptionsDialog(Entity entity, MoreOptionsType moreOptionsType);
        void showExplicitPopup();
        void showBrokenTrackAlertPopup(Entity entity);
        void showLicenseExpiredPopup();
        void showProfileFragment(String userId);

    }



}
