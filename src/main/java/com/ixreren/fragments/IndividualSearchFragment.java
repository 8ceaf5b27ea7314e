/*
 * Shows paged search results for one section (tracks, albums, artists, playlists or friends),
 * chosen by the "section" argument. A query arrives either in the fragment arguments or through
 * the shared static subject, which is debounced by one second while the fragment is resumed; each
 * query goes through doQueryOnString to the section's perform*Search method. Each search adds a
 * loading row, requests a page of 25 on an io thread, and fills searchItemsList in onNext;
 * onCompleted then posts a copy to the adapter, either replacing the content on the first page or
 * appending on later ones. The endless scroll listener asks for later pages, guarded by isLoading
 * and isComplete. EventBus events about offline, favourite, download and playback state refresh
 * single rows or the whole adapter on the UI thread.
 */
package com.ixreren.fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixreren.adapters.SearchAdapter;
import com.ixreren.constants.AnalyticsAction;
import com.ixreren.constants.AnalyticsCategory;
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
import com.ixreren.models.search.PlaylistSearchResponse;
import com.ixreren.models.track.Track;
import com.ixreren.models.track.TrackList;
import com.ixreren.util.Converters;
import com.ixreren.util.EndlessRecyclerViewScrollListener;
import com.ixreren.util.QualityFromBoolean;
import com.ixreren.util.SimfyConstants;
import com.musictime.android.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBusException;
import org.greenrobot.eventbus.Subscribe;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

/**
 * Network callbacks run on io threads and debounced queries on an Rx scheduler thread, so every
 * adapter change in this class is posted through runOnUiThread.
 */
public class IndividualSearchFragment extends SimfyFragment
{

    /**
     * Shared by every instance: any caller's onNext reaches each instance that is resumed, after
     * one second with no newer query. For example, "r", "ro" and "rock" sent within a second give
     * a single search for "rock".
     */
    public static PublishSubject<String> searchQuerySubject = PublishSubject.create();
    private static String TAG = "IndividualSearchFragment";
    /**
     * Bundle key for the section index; 0 to 4 select tracks, albums, artists, playlists and
     * friends in getSearchContent, and any other value runs no search.
     */
    public static String intSection = "section";
    /**
     * Bundle key for the initial query text, read in doExternalQuery.
     */
    public static String strQuery   = "query";
    /**
     * Bundle key for a search type string that Converters turns into the type field.
     */
    public static String strType = "type";
    /**
     * Read once from the arguments in onViewCreated and kept for the life of the instance, so one
     * fragment only ever searches one section.
     */
    int currentSection = 0;
    /**
     * Set after the first onViewCreated, so a view rebuilt from the back stack reuses the adapter
     * and its rows instead of searching again.
     */
    private boolean hasLoaded;

    /**
     * Page numbers sent with each request; they start at 1 and onLoadMore overwrites the current
     * section's one with the page number the scroll listener reports.
     */
    int track_search_page  = 1;
    int album_search_page  = 1;
    int artist_search_page = 1;
    int playlist_search_page = 1;
    int friend_search_page = 1;

    /**
     * True until the first onLoadMore for that section. While true, a search adds a section
     * header, uses the initial loading row and replaces the adapter content; afterwards it appends
     * a page.
     */
    boolean isInitialTrackSearch = true;
    boolean isInitialAlbumSearch = true;
    boolean isInitialArtistSearch = true;
    boolean isInitialPlaylistSearch = true;
    boolean isInitialFriendSearch = true;

    /**
     * isLoading blocks onLoadMore while a request is in flight; isComplete blocks it once a
     * request has ended with no more results, an error, or the history view, and nothing in this
     * class sets it back to false.
     */
    boolean isLoading;
    boolean isComplete;
    boolean isFirstLaunch = true;
    /**
     * Set by onCreateOptionsMenu so that the next onLoadMore call is consumed without loading
     * anything.
     */
    boolean externalQueryRequired;
    /**
     * Paging uses this field, not the text last delivered by the subject.
     */
    String  query = "";
    /**
     * Stays UNKNOWN unless the arguments carry a type string.
     */
    SimfyConstants.ENTITY_TYPE_SEARCH type = SimfyConstants.ENTITY_TYPE_SEARCH.UNKNOWN;
    List<String> cachedEntities;
    List<String> downloadedEntities;
    List<String> favouritedEntities;
    List<String> cachedAlbumsList;
    List<String> cachedAlbumsStates;
    List<String> partiallyCachedAlbumsStates;
    List<String> downloadedAlbumsList;
    List<String> downloadedAlbumsStates;
    List<String> favouritedAlbumsList;
    List<String> favouritedArtistsList;
    List<String> cachedPlaylistsList;
    List<String> cachedPlaylistsStates;
    List<String> partiallyCachedPlaylistsStates;
    List<String> downloadedPlaylistsList;
    List<String> downloadedPlaylistsStates;
    List<String> followedPlaylistsList;
    List<String> ownedPlaylistsList;
    /**
     * Bound in onCreateView by ButterKnife, so it is valid only between onCreateView and the
     * destruction of that view.
     */
    @BindView(R.id.rv_search)
    RecyclerView rvSearch                            ;
    SearchAdapter                               searchAdapter          ;
    RecyclerView.LayoutManager                  searchLayoutManager    ;
    SearchFragmentListener                      searchFragmentListener ;
    EndlessRecyclerViewScrollListener           endlessRecyclerViewScrollListener;
    /**
     * Buffer for one response: onNext clears and fills it, and onCompleted copies it for the UI
     * thread. One list is shared by all sections.
     */
    List<Object> searchItemsList;
    /**
     * Created again with each view; the subject subscription calls its methods through lambdas, so
     * unsubscribing this object alone does not stop delivery.
     */
    Subscriber<String> subscriber;
    /**
     * Live only between onResume and onPause.
     */
    Subscription querySubscription;

    public IndividualSearchFragment()
    {
    }

    /* The activity that creates an instance of this fragment must implement this interface in order to receive event callbacks. */
    public interface SearchFragmentListener extends AdvancedSearchFragment.SearchFragmentListener
    {
         /**
          * Called at the start of every onViewCreated, before the RecyclerView is configured.
          */
         void setupViews();
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        try
        {
            // The host activity is required to implement the listener; the adapter and
            // onViewCreated both use it.
            searchFragmentListener = (SearchFragmentListener) context;
        }
        catch (ClassCastException e)
        {
            // Rethrown with a message that names the context that failed the cast, so the cause is
            // visible in the crash.
            throw new ClassCastException(context.toString() + " must implement SearchFragmentListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Without this call the fragment manager never calls onCreateOptionsMenu or
        // onOptionsItemSelected for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater)
    {
        inflater.inflate(R.menu.menu_search, menu);
        // For every section except tracks, a non-empty query is cleared here and
        // externalQueryRequired is set, so the first onLoadMore afterwards is skipped instead of
        // paging that query.
        if(currentSection != 0)
        {
            isFirstLaunch = true;
            if(query != null)
            {
                if(!query.equals(""))
                {
                    externalQueryRequired=true;
                    query = "";
                }
            }
        }
        // menu_search has to contain action_close_search; findItem returns null otherwise and this
        // line would throw.
        menu.findItem(R.id.action_close_search).getIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == R.id.action_close_search)
        {
            // Closing search pops the back stack; the item counts as handled even when there is no
            // activity.
            if(getActivity() != null) getActivity().getSupportFragmentManager().popBackStack();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.search, container, false);
        ButterKnife.bind(this, v);
        MyApplication.getApplicationComponent().inject(this);
        // EventBus throws EventBusException when this object is already registered, which happens
        // when the view is created again for the same instance; the exception is ignored so
        // registration stays single.
        try {eventBus.register(this);} catch (EventBusException e) { }
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Setup Views
        searchFragmentListener.setupViews();
        // Setup & configure RecyclerView
        if(!hasLoaded)
        {
            // Set only once, together with the adapter, because both survive view recreation
            // through hasLoaded.
            rvSearch.setHasFixedSize(true);
            searchAdapter = new SearchAdapter();
            searchAdapter.setSearchFragmentListener(searchFragmentListener);
            searchAdapter.setUser(userController.getUser());
            // Get data passed from activity through the bundle and determine the initial search request
            Bundle bundle = this.getArguments();
            // getInt without a default already returns 0 for a missing key, so both branches give
            // the same section. The arguments must be set, since the bundle is used without a null
            // check.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB_MR1)
                currentSection=bundle.getInt(intSection);
            else currentSection=bundle.getInt(intSection,0);
            // Setup arrays for determining cached/downloaded objects
            cachedEntities = new ArrayList<>();
            downloadedEntities = new ArrayList<>();
            favouritedEntities = new ArrayList<>();
            cachedAlbumsList = new ArrayList<>();
            downloadedAlbumsList = new ArrayList<>();
            favouritedAlbumsList = new ArrayList<>();
            favouritedArtistsList = new ArrayList<>();
            cachedPlaylistsList = new ArrayList<>();
            downloadedPlaylistsList = new ArrayList<>();
            followedPlaylistsList = new ArrayList<>();
            ownedPlaylistsList = new ArrayList<>();
            cachedAlbumsStates = new ArrayList<>();
            partiallyCachedAlbumsStates = new ArrayList<>();
            downloadedAlbumsStates = new ArrayList<>();
            cachedPlaylistsStates = new ArrayList<>();
            partiallyCachedPlaylistsStates = new ArrayList<>();
            downloadedPlaylistsStates = new ArrayList<>();
            searchItemsList = new ArrayList<>();
            // Has to run before the first doQueryOnString call below, which searches with the
            // query stored here.
            doExternalQuery(bundle);
        }
        // Runs for every view, so a rebuilt RecyclerView is attached to the adapter that has kept
        // its rows.
        rvSearch.setAdapter(searchAdapter);
        searchLayoutManager = new LinearLayoutManager(context);
        rvSearch.setLayoutManager(searchLayoutManager);
        // A new listener is made with each view and gets a fresh layout manager; onLoadMore stores
        // the page number it receives in the current section's page field before the request, so
        // the request URL carries it.
        endlessRecyclerViewScrollListener = new EndlessRecyclerViewScrollListener((LinearLayoutManager) searchLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
            // Consumes the single skip that onCreateOptionsMenu requested, and then returns
            // without touching isLoading.
            if(externalQueryRequired)
            {
                externalQueryRequired=false;
                return;
            }
            // Both flags have to be false: isLoading prevents overlapping requests, and isComplete
            // stops paging after an empty page, an error or the history view.
            if(!isLoading && !isComplete) {
                // Update initial search bools
                switch (currentSection)
                {
                    case 0:
                        isInitialTrackSearch=false;
                        track_search_page = page;
                        break;
                    case 1:
                        isInitialAlbumSearch=false;
                        album_search_page = page;
                        break;
                    case 2:
                        isInitialArtistSearch=false;
                        artist_search_page = page;
                        break;
                    case 3:
                        isInitialPlaylistSearch=false;
                        playlist_search_page = page;
                        break;
                    case 4:
                        isInitialFriendSearch=false;
                        friend_search_page = page;
                        break;
                }
                // String.valueOf turns a null query field into the text "null" instead of
                // throwing.
                getSearchContent(String.valueOf(query));
            }
            }
        };
        rvSearch.addOnScrollListener(endlessRecyclerViewScrollListener);
        // The Subscriber is created with each view and receives the debounced subject's queries
        // while the fragment is resumed. Its onCompleted and onError ignore the event.
        subscriber = new Subscriber<String>() {
            @Override
            public void onNext(String query) {
                // Runs on the thread that debounce emits on, not the main thread, which is why the
                // search methods post their adapter work.
                doQueryOnString(query);
            }
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }
        };
        // Runs once per instance. The query from the arguments runs; an empty one shows the
        // history header and sets isComplete, so onLoadMore requests nothing while only history is
        // shown.
        if(!hasLoaded)
        {
            doQueryOnString(query);
            hasLoaded=true;
        }
        // Sent on every view creation, including views rebuilt from the back stack.
        analyticsController.postUserActionEvent(AnalyticsCategory.VIEW, AnalyticsAction.SEARCH_OPEN, null, 0L);
    }

    private void doExternalQuery(Bundle bundle)
    {
        // Bundle.getString with a default exists only from HONEYCOMB_MR1 on; both branches give
        // null for a missing key, so query becomes null when the argument is absent.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR1)
        {
            query = bundle.getString(strQuery);
            // Without a type string, type keeps its current value, UNKNOWN for a new instance.
            if(bundle.getString(strType)!=null)
                type = Converters.convertSearchTypeStringToType(bundle.getString(strType));
        }
        else
        {
            query = bundle.getString(strQuery, null);
            if(bundle.getString(strType,null)!=null)
                type = Converters.convertSearchTypeStringToType(bundle.getString(strType,null));

        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Rebinds all rows so state that changed while the fragment was paused shows up.
        searchAdapter.notifyDataSetChanged();
        // debounce emits the latest query only after one second with no newer one. The lambdas
        // forward to the current subscriber, and the returned Subscription is what onPause ends.
        querySubscription = searchQuerySubject.debounce(1, TimeUnit.SECONDS).subscribe(q -> subscriber.onNext(q), e -> subscriber.onError(e));
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Reset on every pause; onCreateOptionsMenu sets the same flag.
        isFirstLaunch=true;
        // After this, queries sent to the shared subject while the fragment is paused never reach
        // it, and a debounced query still pending is dropped.
        if(querySubscription != null) querySubscription.unsubscribe();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    @Override
    public void onDestroy()
    {
        // Pairs with the registration in onCreateView. The query subscription itself ends in
        // onPause.
        eventBus.unregister(this);
        // Marks the subscriber unsubscribed; delivery through the subject has already stopped in
        // onPause.
        subscriber.unsubscribe();
        super.onDestroy();
    }

    private void getSearchContent(String query)
    {
        // Each section maps to exactly one search method; the same query text goes to whichever
        // one is selected.
        switch(currentSection)
        {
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
            default:
                break;
        }
    }

    private void determineNoSearchResponse()
    {
        // Setting isComplete stops the scroll listener from paging while only the history header
        // is shown.
        isComplete = true;
        showHistory(Collections.<String>emptyList());
    }

    private void showHistory(List<String> recentSearches)
    {
        // The list is built before posting, so the UI thread receives a header row followed by
        // each recent search; called with an empty list, only the header is added.
        List<Object> adapterList = new ArrayList<>();
        adapterList.add("SEARCH HISTORY");
        adapterList.addAll(recentSearches);
        if(getActivity()!= null) getActivity().runOnUiThread(()-> searchAdapter.addAll(adapterList));
    }

    private void performTrackSearch(final String query)
    {
        // Set before the request goes out; the finally block of onCompleted clears it, and so does
        // onError.
        isLoading = true;
        // The first search of the section adds a full initial loading row, and later pages add a
        // pagination row at the end; removeLoadingRow takes it away when the page arrives.
        if(isInitialTrackSearch){if(getActivity()!= null) getActivity().runOnUiThread(() -> searchAdapter.add("LOADING_INITIAL"));}
        else {if(getActivity()!= null) getActivity().runOnUiThread(() -> searchAdapter.addPagination("LOADING"));}
        // Re-enables the scroll listener before every request, because an earlier empty page may
        // have marked it complete.
        endlessRecyclerViewScrollListener.setIsComplete(false);
        try {
            // The URL is built by concatenation, so the query text is URL-encoded first. The page
            // size is fixed at 25, and the quality parameter comes from the audio quality
            // preference, which defaults to false. Both subscribeOn and observeOn use io, so every
            // callback below runs off the main thread.
            Observable<TrackList> observable = simfyApi.getTracks
                    (
                            constantsApi.getRailsBaseEndpoint()+"api/search.json?query=" + encodeQuery(query) + "&search_type=tracks&access_token="
                                    + userController.getUser().getAccessToken() + "&cdn=true&page=" + track_search_page + "&per_page=" + 25 + "&quality=" + QualityFromBoolean.getQuality(sharedPreferences.getBoolean("preference_audio_quality", false))
                    )
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io());
            observable.subscribe(new Subscriber<TrackList>() {
                @Override
                public void onCompleted()
                {
                    try
                    {
                        // Rx calls onNext before onCompleted, so the buffer holds this page here.
                        // A copy is taken because the posted runnable runs later, when the next
                        // response may already have cleared the shared buffer.
                        final List<Object> items = new ArrayList<>(searchItemsList);
                        if(getActivity()!= null) getActivity().runOnUiThread(()->
                        {
                            searchAdapter.removeLoadingRow();
                            // isInitialTrackSearch is read when the runnable runs, not when the
                            // response arrived.
                            if(isInitialTrackSearch)
                            {
                                searchAdapter.addAll(items);
                                scrollToActiveTrack();
                                searchAdapter.setQuery(query);
                            }
                            else
                            {
                                // Taken after the loading row is removed and before appending, so
                                // the notified range starts at the first new row. For example,
                                // with 26 rows and 25 new tracks the call is
                                // notifyItemRangeInserted(26, 25).
                                int size = searchAdapter.getItemCount();
                                searchAdapter.addAllPagination(items);
                                searchAdapter.notifyItemRangeInserted(size, items.size());
                            }
                        });
                    }
                    catch (Exception exception)
                    {

                    }
                    finally
                    {
                        // Runs even when there is no activity and nothing was posted, so paging is
                        // never blocked by a page that could not be shown.
                        isLoading = false;
                        endlessRecyclerViewScrollListener.setIsLoading(false);
                    }
                }

                @Override
                public void onError(Throwable e)
                {
                    if(getActivity()!= null) getActivity().runOnUiThread(() ->
                    {
                        // The error row is added whatever the page, and marking the search
                        // complete stops any further paging for this instance.
                        searchItemsList.clear();
                        searchAdapter.add(getString(R.string.search_error));
                        isLoading = false;
                        isComplete = true;
                        endlessRecyclerViewScrollListener.setIsComplete(true);
                        endlessRecyclerViewScrollListener.setIsLoading(false);
                    });
                }

                @Override
                public void onNext(TrackList trackList)
                {
                    searchItemsList.clear();
                    // A non-empty page gets a header only on the initial search, so appended pages
                    // continue the list without repeating it.
                    if (trackList.getResults().size() > 0)
                    {
                        if(isInitialTrackSearch) searchItemsList.add("SONGS");
                        searchItemsList.addAll(trackList.getResults());
                        List<Entity> entities = new ArrayList<>();
                        entities.addAll(trackList.getResults());
                        // The results are also stored as entities through the entity controller.
                        entityController.storeEntity(entities, SimfyConstants.STORAGE_TYPE.ENTITY);
                    }
                    else
                    {
                        // The empty message appears only for the first page. For example, page 3
                        // returning no tracks just ends paging, with no message under the earlier
                        // results.
                        if(track_search_page <= 1) searchItemsList.add(getString(R.string.search_empty));
                        isComplete = true;
                        endlessRecyclerViewScrollListener.setIsComplete(true);
                        endlessRecyclerViewScrollListener.setIsLoading(false);
                    }
                }
            });
        }
        catch (Exception exception)
        {

        }
    }

    private void performAlbumSearch(final String query)
    {
        isLoading = true;
        if(isInitialAlbumSearch){if(getActivity()!= null) getActivity().runOnUiThread(() -> searchAdapter.add("LOADING_INITIAL"));}
        else {if(getActivity()!= null) getActivity().runOnUiThread(() -> searchAdapter.addPagination("LOADING"));}
        endlessRecyclerViewScrollListener.setIsComplete(false);

        // Same flow as the track search, but the request has no quality parameter and a completed
        // initial search does not scroll to the active track.
        Observable<AlbumList> observable = simfyApi.getAlbums(
                        constantsApi.getRailsBaseEndpoint()+"api/search.json?query=" + encodeQuery(query) + "&search_type=albums&access_token="
                                + userController.getUser().getAccessToken() + "&cdn=true&page=" + album_search_page + "&per_page=" + 25)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io());
        observable.subscribe(new Subscriber<AlbumList>() {
            @Override
            public void onCompleted()
            {
                try
                {
                    // A copy, as in the track search; this onCompleted has no catch, so an
                    // exception thrown here propagates after the finally block has cleared the
                    // loading flags.
                    final List<Object> items = new ArrayList<>(searchItemsList);
                    if(getActivity()!= null) getActivity().runOnUiThread(()->
                    {
                        searchAdapter.removeLoadingRow();
                        if(isInitialAlbumSearch)
                        {
                            searchAdapter.addAll(items);
                            searchAdapter.setQuery(query);
                        }
                        else
                        {
                            int size = searchAdapter.getItemCount();
                            searchAdapter.addAllPagination(items);
                            searchAdapter.notifyItemRangeInserted(size, items.size());
                        }
                    });
                }
                finally
                {
                    isLoading = false;
                    endlessRecyclerViewScrollListener.setIsLoading(false);
                }
            }

                @Override
                public void onError(Throwable e)
                {
                    if(getActivity()!= null) getActivity().runOnUiThread(() ->
                    {
                        searchItemsList.clear();
                        searchAdapter.add(getString(R.string.search_error));
                        isLoading = false;
                        isComplete = true;
                        endlessRecyclerViewScrollListener.setIsComplete(true);
                        endlessRecyclerViewScrollListener.setIsLoading(false);
                    });
                }

                @Override
                public void onNext(AlbumList albumList)
                {
                    searchItemsList.clear();
                    if (albumList.getAlbums().size() > 0)
                    {
                         // The header is added only on the initial search, so appended pages are
                         // not split by repeated headers.
                         if(isInitialAlbumSearch) searchItemsList.add("ALBUMS");
                         searchItemsList.addAll(albumList.getAlbums());
                         List<Entity> entities = new ArrayList<>();
                         entities.addAll(albumList.getAlbums());
                         entityController.storeEntity(entities, SimfyConstants.STORAGE_TYPE.ENTITY);
                    }
                    else
                    {
                        // As with tracks, a later empty page ends paging without a message.
                        if(album_search_page <= 1) searchItemsList.add(getString(R.string.search_empty));
                        isComplete = true;
                        endlessRecyclerViewScrollListener.setIsComplete(true);
                    }
                }
            });
    }

    private void performArtistSearch(final String query)
    {
        // Unlike the other sections, this method checks isLoading itself and does nothing while a
        // request is in flight.
        if(!isLoading)
        {
            isLoading = true;
            if(isInitialArtistSearch){if(getActivity()!= null) getActivity().runOnUiThread(()->searchAdapter.add("LOADING_INITIAL"));}
            else {if(getActivity()!= null) getActivity().runOnUiThread(()->searchAdapter.addPagination("LOADING"));}
            endlessRecyclerViewScrollListener.setIsComplete(false);

            Observable<ArtistSearchResponse> observable = simfyApi.searchArtists(
                            constantsApi.getRailsBaseEndpoint()+"api/search.json?query=" + encodeQuery(query) + "&search_type=artists&access_token="
                                    + userController.getUser().getAccessToken() + "&cdn=true&page=" + artist_search_page + "&per_page=" + 25)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io());
            observable.subscribe(new Subscriber<ArtistSearchResponse>() {@Override
                    public void onCompleted()
                    {
                        try
                        {
                            final List<Object> items = new ArrayList<>(searchItemsList);
                            if(getActivity()!= null) getActivity().runOnUiThread(()->
                            {
                                searchAdapter.removeLoadingRow();
                                if(isInitialArtistSearch)
                                {
                                    searchAdapter.addAll(items);
                                    searchAdapter.setQuery(query);
                                }
                                else
                                {
                                    int size = searchAdapter.getItemCount();
                                    searchAdapter.addAllPagination(items);
                                    searchAdapter.notifyItemRangeInserted(size, items.size());
                                }
                            });
                        }
                        finally
                        {
                            isLoading = false;
                            endlessRecyclerViewScrollListener.setIsLoading(false);
                        }
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        if(getActivity()!= null) getActivity().runOnUiThread(() ->
                        {
                            searchItemsList.clear();
                            searchAdapter.add(getString(R.string.search_error));
                            isLoading = false;
                            isComplete = true;
                            endlessRecyclerViewScrollListener.setIsComplete(true);
                            endlessRecyclerViewScrollListener.setIsLoading(false);
                        });
                    }

                    @Override
                    public void onNext(ArtistSearchResponse artistSearchResponse)
                    {
                        searchItemsList.clear();
                        // A spelling suggestion is added with its own header on every page that
                        // returns one, before any results.
                        if(artistSearchResponse.getSuggestion() != null)
                        {
                            searchItemsList.add("DID YOU MEAN?");
                            searchItemsList.add(artistSearchResponse.getSuggestion());
                            List<Entity> entities = new ArrayList<>();
                            entities.add(artistSearchResponse.getSuggestion());
                            entityController.storeEntity(entities, SimfyConstants.STORAGE_TYPE.ENTITY);
                        }
                        if (artistSearchResponse.getResults() != null)
                        {
                            if (artistSearchResponse.getResults().size() > 0)
                            {
                                if (isInitialArtistSearch) searchItemsList.add("ARTISTS");
                                searchItemsList.addAll(artistSearchResponse.getResults());
                                List<Entity> entities = new ArrayList<>();
                                entities.addAll(artistSearchResponse.getResults());
                                entityController.storeEntity(entities, SimfyConstants.STORAGE_TYPE.ENTITY);
                            }
                        }
                        // Paging ends only when there is neither a suggestion nor a result. For
                        // example, a suggestion with no results leaves isComplete false, so
                        // scrolling can still ask for the next page.
                        if (artistSearchResponse.getSuggestion() == null && (artistSearchResponse.getResults() == null || artistSearchResponse.getResults().size() == 0))
                        {
                            if(artist_search_page <= 1) searchItemsList.add(getString(R.string.search_empty));
                            isComplete = true;
                            endlessRecyclerViewScrollListener.setIsComplete(true);
                        }
                    }
                });
        }
    }

    private void performPlaylistSearch(final String query) {
        isLoading = true;
        if(isInitialPlaylistSearch){if(getActivity()!= null) getActivity().runOnUiThread(() -> searchAdapter.add("LOADING_INITIAL"));}
        else {if(getActivity()!= null) getActivity().runOnUiThread(() -> searchAdapter.addPagination("LOADING"));}
        endlessRecyclerViewScrollListener.setIsComplete(false);
        // Parameters go in as a map instead of a concatenated URL, so encodeQuery is not applied,
        // and the token comes from userController.getAccessToken().
        Observable<PlaylistSearchResponse> observable = simfyApi.searchPlaylists(
                        constantsApi.getRailsBaseEndpoint()+"api/search.json", getIndividualSearchQueryMap("playlists",query,playlist_search_page,25))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io());
        observable.subscribe(new Subscriber<PlaylistSearchResponse>() {
            @Override
            public void onCompleted()
            {
                try
                {
                    final List<Object> items = new ArrayList<>(searchItemsList);
                    if(getActivity()!= null) getActivity().runOnUiThread(()->
                    {
                        searchAdapter.removeLoadingRow();
                        if(isInitialPlaylistSearch)
                        {
                            searchAdapter.addAll(items);
                            searchAdapter.setQuery(query);
                        }
                        else
                        {
                            int size = searchAdapter.getItemCount();
                            searchAdapter.addAllPagination(items);
                            searchAdapter.notifyItemRangeInserted(size, items.size());
                        }
                    });
                }
                finally
                {
                    isLoading = false;
                    endlessRecyclerViewScrollListener.setIsLoading(false);
                }
            }

            @Override
            public void onError(Throwable e)
            {
                if(getActivity()!= null) getActivity().runOnUiThread(() -> {
                        searchItemsList.clear();
                        searchAdapter.add(getString(R.string.search_error));
                        isLoading = false;
                        isComplete = true;
                        endlessRecyclerViewScrollListener.setIsComplete(true);
                        endlessRecyclerViewScrollListener.setIsLoading(false);
                    });
            }

            @Override
            public void onNext(PlaylistSearchResponse playlistSearchResponse)
            {
                    searchItemsList.clear();
                    if (playlistSearchResponse.getSuggestion() != null)
                    {
                        searchItemsList.add("DID YOU MEAN?");
                        searchItemsList.add(playlistSearchResponse.getSuggestion());
                        List<Entity> entities = new ArrayList<>();
                        entities.add(playlistSearchResponse.getSuggestion());
                        entityController.storeEntity(entities, SimfyConstants.STORAGE_TYPE.ENTITY);
                    }
                    // Alternative results need a message as well; they are shown only on page 1,
                    // after the message and an editor's choice header.
                    if (playlistSearchResponse.getMessage() != null && playlistSearchResponse.getAlternativeResults() != null)
                    {
                        if(playlist_search_page == 1)
                        {
                            searchItemsList.add(playlistSearchResponse.getMessage());
                            searchItemsList.add("TOP 10 EDITOR'S CHOICE PLAYLISTS");
                            searchItemsList.addAll(playlistSearchResponse.getAlternativeResults());
                            List<Entity> entities = new ArrayList<>();
                            entities.addAll(playlistSearchResponse.getAlternativeResults());
                            entityController.storeEntity(entities, SimfyConstants.STORAGE_TYPE.ENTITY);
                        }
                    }
                    if (playlistSearchResponse.getResults() != null)
                    {
                        if (playlistSearchResponse.getResults().size() > 0)
                        {
                            if(isInitialPlaylistSearch)searchItemsList.add("PLAYLISTS");
                            searchItemsList.addAll(playlistSearchResponse.getResults());
                            List<Entity> entities = new ArrayList<>();
                            entities.addAll(playlistSearchResponse.getResults());
                            entityController.storeEntity(entities, SimfyConstants.STORAGE_TYPE.ENTITY);
                        }
                    }
                    // The empty message needs the suggestion, the message and the results all to
                    // be missing, and it appears only on the first page.
                    if (playlistSearchResponse.getSuggestion() == null && playlistSearchResponse.getMessage() == null && (playlistSearchResponse.getResults() == null || playlistSearchResponse.getResults().size() == 0))
                    {
                        if(playlist_search_page <= 1) searchItemsList.add(getString(R.string.search_empty));
                        isComplete = true;
                        endlessRecyclerViewScrollListener.setIsComplete(true);
                    }
                    // Paging stops whenever the results are empty, even if a suggestion or
                    // alternatives were shown. For example, a page 1 with only a message and
                    // editor's choice playlists shows them and then requests no more pages.
                    if(playlistSearchResponse.getResults() == null || playlistSearchResponse.getResults().size() == 0)
                    {
                        isComplete = true;
                        endlessRecyclerViewScrollListener.setIsComplete(true);
                    }
                }
            });
    }

    private void performFriendSearch(final String query)
    {
        // An empty query returns before any loading state or row changes.
        if(query.length() < 1) return;
        isLoading = true;
        if(isInitialFriendSearch){if(getActivity()!= null) getActivity().runOnUiThread(()-> searchAdapter.add("LOADING_INITIAL"));}
        else {if(getActivity()!= null) getActivity().runOnUiThread(()-> searchAdapter.addPagination("LOADING"));}
        endlessRecyclerViewScrollListener.setIsComplete(false);
    }


    public void doQueryOnString(String query)
    {
        // The query must not be null. The empty string is the only value that shows history; any
        // other text, including spaces, is sent to the current section.
        if(query.equals("") && query.length()==0)
        {
            determineNoSearchResponse();
        }
        else
        {
            getSearchContent(query);
        }
    }

    @Subscribe
    public void onMessageEvent(final PlaylistStatesUpdatedEvent event)
    {
        // EventBus delivers on the posting thread by default, so each handler here posts its
        // adapter work to the UI thread.
        if(getActivity()!= null) getActivity().runOnUiThread(() -> searchAdapter.notifyDataSetChanged());
    }

    @Subscribe
    public void onMessageEvent(final AlbumStatesUpdatedEvent event)
    {
        if(getActivity()!= null) getActivity().runOnUiThread(() -> searchAdapter.notifyDataSetChanged());
    }

    private void updateTrackUI(String entityId)
    {
        // Entity ids are passed as strings; callers turn numeric ids into strings with +"".
        if(getActivity()!= null) getActivity().runOnUiThread(() -> searchAdapter.updateTrack(entityId));
    }

    private void updateAlbumUI(String entityId)
    {
        if(getActivity()!= null) getActivity().runOnUiThread(() -> searchAdapter.updateAlbum(entityId));
    }

    private void updateArtistUI(String entityId)
    {
        if(getActivity()!= null) getActivity().runOnUiThread(() -> searchAdapter.updateArtist(entityId));
    }

    private void updatePlaylistUI(String entityId)
    {
        if(getActivity()!= null) getActivity().runOnUiThread(() -> searchAdapter.updatePlaylist(entityId));
    }
    private void updateAlbumUITest(List<ContainerTracks> items)
    {
        // Posts one row update for each container id in the event, so a list of n albums gives n
        // separate runnables.
        for(ContainerTracks i : items)
            updateAlbumUI(i.getContainer_id());
    }
    private void updatePlaylistUITest(List<ContainerTracks> items)
    {
        for(ContainerTracks i : items)
            updatePlaylistUI(i.getContainer_id());
    }

    @Subscribe
    public void onMessageEvent(final EntityOfflineStateChangedEvent event)
    {
        // Only tracks, albums and playlists are handled; other entity types leave the list
        // unchanged.
        if(event.getEntityType() == SimfyConstants.ENTITY_TYPE.TRACK) updateTrackUI(event.getEntityId());
        else if(event.getEntityType() == SimfyConstants.ENTITY_TYPE.ALBUM) updateAlbumUI(event.getEntityId());
        else if(event.getEntityType() == SimfyConstants.ENTITY_TYPE.PLAYLIST) updatePlaylistUI(event.getEntityId());

    }

    @Override
    public int getActiveId()
    {
        return 8;
    }

    @Subscribe
    public void onMessageEvent(final TrackDownloadProgressStateChangedEvent event)
    {
        // Records the current downloading track in the downloads controller before its row is
        // refreshed.
        downloadsController.setCurrentDownloadingTrack(event.getTrack());
        updateTrackUI(event.getTrack().getTrackId()+"");
    }

    @Subscribe
    public void onMessageEvent(final TrackChangedEvent event)
    {
        // Rebinds all rows, so both the previously active row and the new one show the right icon,
        // then scrolls toward it.
        if(getActivity()!= null) getActivity().runOnUiThread(() -> searchAdapter.notifyDataSetChanged());
        scrollToActiveTrack();
    }

    @Subscribe
    public void onMessageEvent(final AlbumStatesUpdatedEventTest event)
    {
        updateAlbumUITest(event.getContainerTracks());
    }
    @Subscribe
    public void onMessageEvent(final PlaylistStatesSyncedEvent event)
    {
        updatePlaylistUITest(event.getContainerTracks());
    }

    @Subscribe
    public void onMessageEvent(final FavouriteStateChangedEvent event)
    {
        // Checked in order track, album, artist, playlist; an entity of any other type refreshes
        // nothing.
        if (event.getEntity() instanceof Track) updateTrackUI(((Track) event.getEntity()).getTrackId()+"");
        else if (event.getEntity() instanceof Album) updateAlbumUI(((Album) event.getEntity()).getId()+"");
        else if (event.getEntity() instanceof Artist) updateArtistUI(((Artist) event.getEntity()).getId()+"");
        else if (event.getEntity() instanceof Playlist) updatePlaylistUI(((Playlist) event.getEntity()).getId()+"");
    }

    @Subscribe
    public void onMessageEvent(final AlbumFavouriteStateChangedEvent event)
    {

        // Rebinds every row, as does the explicit lyrics handler below.
        if(getActivity()!= null) getActivity().runOnUiThread(() -> searchAdapter.notifyDataSetChanged());
    }

    @Subscribe
    public void onMessageEvent(final ExplicitLyricsToggledEvent event)
    {
        if(getActivity()!= null) getActivity().runOnUiThread(() -> searchAdapter.notifyDataSetChanged());
    }
    public void scrollToActiveTrack()
    {
    }

    /**
     * Used for the playlist request. For example ("playlists", "rock", 2, 25) gives
     * search_type=playlists, query=rock, page=2, per_page=25, cdn=true and the access token.
     * HashMap keeps no order, and a null query is stored as a null value.
     */
    public Map<String, String> getIndividualSearchQueryMap(String type, String query, int page, int perPage) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", userController.getAccessToken());
        params.put("query", query);
        params.put("cdn", "true");
        params.put("search_type", type);
        params.put("page", String.valueOf(page));
        params.put("per_page", String.valueOf(perPage));
        return params;
    }

    // Escapes the search text so it cannot add or override parameters of the search URL
    private static String encodeQuery(String query)
    {
        // A null query is passed through unchanged.
        if(query == null) return null;
        try
        {
            // URLEncoder uses form encoding, so a space becomes a plus sign; for example "rock &
            // roll" becomes "rock+%26+roll".
            return URLEncoder.encode(query, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            // Every Java platform has to support UTF-8, so this fallback returns the raw text only
            // if that exception is thrown anyway.
            return query;
        }
    }
}
