/*
 * Runs a search screen: typing or voice input fills a query that, after a two-second pause in
 * typing or on the keyboard's search action, passes checks and starts two network calls. Their
 * combined result becomes one flat adapter list of header strings and entities. An empty box shows
 * stored history instead. The host must implement CombinedSearchFragmentListener, which is
 * captured in onAttach before onCreate uses it, and dependencies are injected in onCreateView
 * before onViewCreated reads them. Event-bus messages about favourites, offline state, downloads
 * and playback refresh matching rows on the UI thread, and the fields query and isSearching are
 * shared across all these paths.
 */
package com.ixreren.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixreren.adapters.CombinedSearchAdapter;
import com.ixreren.constants.MoreOptionsType;
import com.ixreren.controllers.SearchController;
import com.ixreren.dagger.MyApplication;
import com.ixreren.events.AlbumFavouriteStateChangedEvent;
import com.ixreren.events.AlbumStatesUpdatedEvent;
import com.ixreren.events.AlbumStatesUpdatedEventTest;
import com.ixreren.events.ClearHistoryEvent;
import com.ixreren.events.EntityOfflineStateChangedEvent;
import com.ixreren.events.ExecuteQueryEvent;
import com.ixreren.events.ExplicitLyricsToggledEvent;
import com.ixreren.events.FavouriteStateChangedEvent;
import com.ixreren.events.PlaylistStatesSyncedEvent;
import com.ixreren.events.PlaylistStatesUpdatedEvent;
import com.ixreren.events.TrackChangedEvent;
import com.ixreren.events.TrackDownloadProgressStateChangedEvent;
import com.ixreren.models.Entity;
import com.ixreren.models.album.Album;
import com.ixreren.models.album.ContainerTracks;
import com.ixreren.models.artist.Artist;
import com.ixreren.models.playlist.Playlist;
import com.ixreren.models.search.CombinedSearchResponse;
import com.ixreren.models.track.Track;
import com.ixreren.util.Converter;
import com.ixreren.util.FormatUtils;
import com.ixreren.util.SimfyConstants;
import com.ixreren.util.SimfyUtils;
import com.ixreren.util.SimpleDividerItemDecorationWeRecommend;
import com.ixreren.util.SpacesItemDecoration;
import com.musictime.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBusException;
import org.greenrobot.eventbus.Subscribe;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

public class CombinedSearchFragment extends SimfyFragment implements TextWatcher{
    private static String TAG = "CombinedSearchFragment";
    /**
     * Set after the first onViewCreated, so the adapter and history are built once per fragment
     * instance and a recreated view reuses the same adapter.
     */
    private boolean hasLoaded;
    /**
     * Set true just before the combined request is subscribed and cleared in onCompleted or
     * onError; while true, tryPerformSearch returns at once and the keyboard action shows a wait
     * toast.
     */
    private boolean isSearching = false;
    /**
     * Written by onTextChanged and by ExecuteQueryEvent, read by validateQuery, performSearch and
     * the adapter via setQuery.
     */
    private String query;
    /**
     * Static, so one subject is shared by every instance of this class; afterTextChanged pushes
     * each edit into it and onViewCreated subscribes a debounced listener.
     */
    public static PublishSubject<String> searchQuerySubject = PublishSubject.create();
    /**
     * Replaced on each onViewCreated and unsubscribed in onDestroyView and onDestroy.
     */
    Subscriber subscriber;

    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.rv_search)
    RecyclerView rvSearch;

    /**
     * Holds a mixed list: plain strings act as headers or messages, other items are the search
     * entities.
     */
    CombinedSearchAdapter searchAdapter;
    SearchController searchController;
    /**
     * Not assigned in this class; it must be set before onViewCreated reads the stored history
     * key.
     */
    SharedPreferences sharedPreferences;

    RecyclerView.LayoutManager searchLayoutManager;
    RecyclerView.ItemDecoration spacesDecoration, dividerDecoration;
    /**
     * Assigned in onAttach from the host context and handed to the adapter so rows can call back
     * into the host.
     */
    CombinedSearchFragmentListener searchFragmentListener;
    /**
     * Passed to startActivityForResult and matched in onActivityResult to pick out the voice
     * recognizer's answer.
     */
    private int VOICE_REQUEST_CODE = 1337;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
        // Safe to call here because onAttach, which sets the listener, runs before onCreate in the
        // fragment lifecycle.
        searchFragmentListener.setToolbarTitle("Search");
    }

    //Perform Voice Search
    private void performVoice() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.search_voice_request_query));
        // The recognizer's result comes back through onActivityResult with VOICE_REQUEST_CODE.
        startActivityForResult(intent, VOICE_REQUEST_CODE);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == VOICE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            List<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            // Only the first candidate is used. Setting the text fires this fragment's
            // TextWatcher, so query is updated and the debounced search is fed just as for typed
            // text.
            if(!results.isEmpty())
                etSearch.setText(String.valueOf(results.get(0)));
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // A host that does not implement the listener fails at attach time with a message
            // naming the required interface, rather than later at first use.
            searchFragmentListener = (CombinedSearchFragmentListener)context;
        } catch(ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement CombinedSearchFragmentListener");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_search, menu);
        MenuItem closeIcon = menu.findItem(R.id.action_close_search);
        // Applies an opaque white filter over the close icon's drawable.
        closeIcon.getIcon().setColorFilter(0xFFFFFFFF, PorterDuff.Mode.SRC_ATOP);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_close_search) {
            if(getActivity()!=null) {
                // Closing search pops the back stack, returning to whatever screen opened it.
                getActivity().getSupportFragmentManager().popBackStack();
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.search, container, false);
        // Views are bound first so etSearch and rvSearch exist before onViewCreated configures
        // them.
        ButterKnife.bind(this, root);
        // Injection happens here, before onViewCreated reads sharedPreferences and userController.
        MyApplication.getApplicationComponent().inject(this);

        try {
            // Registration stays in place until onDestroy, so a recreated view would register a
            // second time; EventBus throws EventBusException for an already registered subscriber,
            // and the empty catch ignores that case.
            eventBus.register(this);
        } catch (EventBusException e) {}

        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //Perform Operations when this class gets created
        if(!hasLoaded) {
            //Initialise Adapter
            searchAdapter = new CombinedSearchAdapter();
            // Runs only on first creation because of the hasLoaded guard.
            rvSearch.setHasFixedSize(true);
            searchAdapter.setSearchFragmentListener(searchFragmentListener);
            searchAdapter.setEventBus(eventBus);
            searchAdapter.setUser(userController.getUser());

            //Check and Show History Data
            if(sharedPreferences.getString("COMBINED_SEARCH_HISTORY", null)!=null) {
                // History rows appear only when the preference key exists at all.
                showHistory();
            }

            // Later view recreations skip this block and keep the existing adapter contents.
            hasLoaded = true;
        }

        //Clear the query or perform Voice Search when the icon inside the editText is tapped
        etSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_UP) {
                    // getRawX is measured from the screen's left edge, so a release counts as an
                    // icon tap when it lands within the left drawable's width plus the left
                    // padding; with a 48 px icon and 16 px padding, raw x up to 64 qualifies.
                    // Index 0 is the left drawable, which showVoice and showClearQuery set in
                    // onResume.
                    if (event.getRawX() <= (etSearch.getCompoundDrawables()[0].getBounds().width() + etSearch.getPaddingLeft())) {
                        // The same icon toggles role: with text it clears the box, and when empty
                        // it starts voice input.
                        if(etSearch.getText().length()>0) {
                            etSearch.getText().clear();
                        } else {
                            performVoice();
                        }
                        // Consuming the event stops the EditText from also handling the tap on the
                        // icon.
                        return true;
                    }
                }
                return false;
            }
        });

        //Setup RecyclerView and its decoration
        spacesDecoration = new SpacesItemDecoration(Converter.pxToDpBetter(context, 5));
        // Both decorations are rebuilt for each new view so they use the current context.
        dividerDecoration = new SimpleDividerItemDecorationWeRecommend(context);
        try {
            rvSearch.removeItemDecoration(spacesDecoration);
            rvSearch.removeItemDecoration(dividerDecoration);
        } catch (Exception e) {}
        rvSearch.addItemDecoration(spacesDecoration);
        rvSearch.addItemDecoration(dividerDecoration);

        rvSearch.setAdapter(searchAdapter);
        // Fifteen spans divide evenly by 5, so view types 2 to 4 sit three to a row while every
        // other type takes the full 15.
        searchLayoutManager = new GridLayoutManager(context,15);
        rvSearch.setLayoutManager(searchLayoutManager);
        ((GridLayoutManager) searchLayoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // View types 2, 3 and 4 take a third of the row
                switch (searchAdapter.getItemViewType(position)) {
                    case 2:
                    case 3:
                    case 4:
                        return 5;
                    default:
                        return 15;
                }
            }
        });

        //Trigger Search using user clicking search button on keyboard
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchFragmentListener.hideKeyboard();
                // A second search cannot start while one is running, so the key press is rejected
                // with a toast and returns false.
                if(isSearching) {
                    Toast.makeText(context, "Search in Progress...Please wait", Toast.LENGTH_SHORT).show();
                    return false;
                }
                // Goes through the same checks as the debounced path.
                tryPerformSearch();
                return true;
            }
            return false;
        });

        //Trigger Search by waiting for 2seconds of no text input
        subscriber = new Subscriber<String>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(String s) {
                // Ignores the emitted string and searches with the field query; this runs on an io
                // thread, which is why tryPerformSearch posts its toast through runOnUiThread.
                tryPerformSearch();
            }
        };
        // debounce emits only after two seconds with no newer value, so typing "abc" quickly and
        // pausing yields one emission, not three.
        searchQuerySubject.debounce(2, TimeUnit.SECONDS).observeOn(Schedulers.io()).subscribeOn(Schedulers.io()).subscribe(subscriber);
    }

    private boolean validateQuery() {
        // Needs at least three characters: null and "ab" are rejected, while "abc" passes.
        if(query != null && query.length()>2)
            return true;
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Removing before adding keeps exactly one registration of this watcher however often the
        // fragment resumes.
        etSearch.removeTextChangedListener(this);
        etSearch.addTextChangedListener(this);
        searchFragmentListener.setToolbarTitle("Search");
        // Rebinds rows in case entity states changed while the fragment was paused.
        searchAdapter.notifyDataSetChanged();

        //Update Search Icon
        if(etSearch.getText().length()>0) {
            // The icon reflects the restored text, so the touch handler's clear or voice choice
            // matches what is shown.
            showClearQuery();
        } else {
            showVoice();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop () {
        super.onStop();
    }

    // The view's subscriber goes with the view; onViewCreated subscribes a new one.
    @Override
    public void onDestroyView() {
        subscriber.unsubscribe();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Also unregisters from the event bus, which onCreateView registered and onDestroyView
        // leaves in place.
        subscriber.unsubscribe();
        eventBus.unregister(this);
        super.onDestroy();
    }

    @Override
    public int getActiveId(){
        return 8;
    }

    private void showHistory() {
        // The stored history string is split by FormatUtils into separate entries.
        List<String> historyList = FormatUtils.commaSeperatedStringToList(sharedPreferences.getString("COMBINED_SEARCH_HISTORY",null));
        List<Object> historyListType = new ArrayList<>();
        // A header string is placed first so the adapter shows a title above the history entries.
        historyListType.add("SEARCH HISTORY");
        historyListType.addAll(historyList);
        if(getActivity()!=null) {
            // Posted to the UI thread because showHistory can be reached from afterTextChanged or
            // from onViewCreated.
            getActivity().runOnUiThread(() ->
                searchAdapter.addAll(historyListType));
        }
    }

    public void tryPerformSearch() {
        // Checks run in order: an in-flight search, then connectivity, then query length; the
        // first failure ends the call without a request.
        if(isSearching)
            return;

        if (!SimfyUtils.checkConnectivity(context)) {
            if (getActivity() != null) {
                // May run on the debounce io thread, so the toast is posted to the UI thread.
                getActivity().runOnUiThread(() -> Toast.makeText(context, "Please check your connectivity and try again", Toast.LENGTH_SHORT).show());
            }
            return;
        }

        if (!validateQuery()) {
            return;
        }
        performSearch();
    }

    public void performSearch() {
        searchFragmentListener.hideKeyboard();

        searchController.combinedSearch(query);

        final List<Object> items = new ArrayList<>();
        // A single loading placeholder row is shown while both requests are in flight.
        items.add("LOADING");
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                searchAdapter.addAll(items);
            }
        });

        // combineLatest emits only once both requests have produced a value, pairing the grouped
        // track, album and artist result with the first playlist page of six; if either request
        // fails, onError runs instead.
        Observable<CombinedSearchResponse> groupedSearch = Observable.combineLatest(
                simfyApi.combinedSearch(constantsApi.getRailsBaseEndpoint() + "api/search/grouped.json", getCombinedSearchQueryMap(query)),
                simfyApi.searchPlaylists(constantsApi.getRailsBaseEndpoint() + "api/search.json", getIndividualSearchQueryMap("playlists", query, 1, 6)),
                (groupedTracks, playlists) ->
                        new CombinedSearchResponse(groupedTracks.getTrackList(),
                                groupedTracks.getAlbumList(),
                                groupedTracks.getArtistList(),
                                groupedTracks.getSuggestion(),
                                playlists));

        // Set before subscribing so a debounce emission or keyboard action arriving meanwhile is
        // turned away.
        isSearching = true;
        // Network work runs on io while results are delivered on the main thread, so the callbacks
        // below can touch the adapter directly.
        groupedSearch.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(
                new Subscriber<CombinedSearchResponse>() {
            @Override
            public void onCompleted() {
                isSearching = false;
            }

            @Override
            public void onError(Throwable e) {
                isSearching = false;
                // Results may arrive after the fragment has been detached; getString and the
                // adapter are used only while it is still added.
                if (isAdded()) {
                    items.clear();
                    items.add(getString(R.string.search_error));
                    searchAdapter.clear();
                    searchAdapter.addAll(items);
                }
            }

            @Override
            public void onNext(CombinedSearchResponse combinedSearchResponse) {
                if (isAdded()) {
                    items.clear();
                    searchAdapter.clear();
                    // The adapter keeps the query used for these results.
                    searchAdapter.setQuery(query);

                    // Each section request asks for six items, so a total above six means more
                    // exist than are shown and a "show all" header is used. With a total of 25,
                    // the header is "SHOW ALL SONGS" followed by the six returned tracks; with 4,
                    // it is "SONGS" and four tracks; with 0, the section is left out.
                    if (combinedSearchResponse.getTrackList().getResultSet().getTotalCount() > 6) {
                        items.add("SHOW ALL SONGS");
                        items.addAll(combinedSearchResponse.getTrackList().getResults());
                        ArrayList<Entity> entities = new ArrayList<>(combinedSearchResponse.getTrackList().getResults());
                        // Returned tracks are also handed to entityController as stored entities.
                        entityController.storeEntity(entities, SimfyConstants.STORAGE_TYPE.ENTITY);
                    } else if (combinedSearchResponse.getTrackList().getResultSet().getTotalCount() > 0) {
                        items.add("SONGS");
                        items.addAll(combinedSearchResponse.getTrackList().getResults());
                        ArrayList<Entity> entities = new ArrayList<>(combinedSearchResponse.getTrackList().getResults());
                        entityController.storeEntity(entities, SimfyConstants.STORAGE_TYPE.ENTITY);
                    }

                    // Albums follow the same six-item threshold as songs.
                    if (combinedSearchResponse.getAlbumList().getResultSet().getTotalCount() > 6) {
                        items.add("SHOW ALL ALBUMS");
                        items.addAll(combinedSearchResponse.getAlbumList().getAlbums());
                        ArrayList<Entity> entities = new ArrayList<>(combinedSearchResponse.getAlbumList().getAlbums());
                        entityController.storeEntity(entities, SimfyConstants.STORAGE_TYPE.ENTITY);
                    } else if (combinedSearchResponse.getAlbumList().getResultSet().getTotalCount() > 0) {
                        items.add("ALBUMS");
                        items.addAll(combinedSearchResponse.getAlbumList().getAlbums());
                        ArrayList<Entity> entities = new ArrayList<>(combinedSearchResponse.getAlbumList().getAlbums());
                        entityController.storeEntity(entities, SimfyConstants.STORAGE_TYPE.ENTITY);
                    }

                    // Artists use the same rule.
                    if (combinedSearchResponse.getArtistList().getResultSet().getTotalCount() > 6) {
                        items.add("SHOW ALL ARTISTS");
                        items.addAll(combinedSearchResponse.getArtistList().getResults());
                        ArrayList<Entity> entities = new ArrayList<>(combinedSearchResponse.getArtistList().getResults());
                        entityController.storeEntity(entities, SimfyConstants.STORAGE_TYPE.ENTITY);
                    } else if (combinedSearchResponse.getArtistList().getResultSet().getTotalCount() > 0) {
                        items.add("ARTISTS");
                        items.addAll(combinedSearchResponse.getArtistList().getResults());
                        ArrayList<Entity> entities = new ArrayList<>(combinedSearchResponse.getArtistList().getResults());
                        entityController.storeEntity(entities, SimfyConstants.STORAGE_TYPE.ENTITY);
                    }

                    // Playlists also match it, since their request asks for six per page.
                    if (combinedSearchResponse.getPlaylistList().getResultSet().getTotalCount() > 6) {
                        items.add("SHOW ALL PLAYLISTS");
                        items.addAll(combinedSearchResponse.getPlaylistList().getResults());
                        ArrayList<Entity> entities = new ArrayList<>(combinedSearchResponse.getPlaylistList().getResults());
                        entityController.storeEntity(entities, SimfyConstants.STORAGE_TYPE.ENTITY);
                    } else if (combinedSearchResponse.getPlaylistList().getResultSet().getTotalCount() > 0) {
                        items.add("PLAYLISTS");
                        items.addAll(combinedSearchResponse.getPlaylistList().getResults());
                        ArrayList<Entity> entities = new ArrayList<>(combinedSearchResponse.getPlaylistList().getResults());
                        entityController.storeEntity(entities, SimfyConstants.STORAGE_TYPE.ENTITY);
                    }
                    // When all four totals are zero, the empty-result message becomes the only
                    // row.
                    if (items.isEmpty()) {
                        items.add(getString(R.string.search_empty));
                    }
                    searchAdapter.addAll(items);
                }
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // onTextChanged runs before afterTextChanged, so query already holds the new text when it
        // is pushed to the subject.
        query = s.toString();
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Every edit, including clearing the box, is emitted; the debounce keeps only the last one
        // after a pause, and an empty query then fails validateQuery.
        searchQuerySubject.onNext(query);

        if(s.length()==0) {
            // An empty box switches the icon back to voice and shows history again.
            showVoice();
            showHistory();
        } else {
            showClearQuery();
        }
    }

    @Subscribe
    public void onMessageEvent(ExecuteQueryEvent event) {
        // Searches for the given query without changing the text shown in etSearch.
        query = event.getQuery();
        tryPerformSearch();
    }

    @Subscribe
    public void onMessageEvent(ClearHistoryEvent event) {
        // Removes the stored history key and empties the adapter.
        sharedPreferences.edit().remove("COMBINED_SEARCH_HISTORY").apply();
        searchAdapter.clear();
    }

    @Subscribe
    public void onMessageEvent(PlaylistStatesUpdatedEvent event) {
        if(getActivity()!=null) {
            getActivity().runOnUiThread(() ->
                searchAdapter.notifyDataSetChanged());
        }
    }

    @Subscribe
    public void onMessageEvent(AlbumStatesUpdatedEvent event) {
        if(getActivity()!=null) {
            getActivity().runOnUiThread(() ->
                searchAdapter.notifyDataSetChanged());
        }
    }

    /**
     * Bus subscribers here use the default posting mode and run on the sender's thread, so every
     * row update is posted to the UI thread.
     */
    private void updateTrackUI(String entityId) {
        if(getActivity()!=null) {
            getActivity().runOnUiThread(() ->
                    searchAdapter.updateTrack(entityId));
        }
    }

    private void updateAlbumUI(String entityId) {
        if(getActivity()!=null) {
            getActivity().runOnUiThread(() ->
                    searchAdapter.updateAlbum(entityId));
        }
    }

    private void updateArtistUI(String entityId) {
        if(getActivity()!=null) {
            getActivity().runOnUiThread(() ->
                    searchAdapter.updateArtist(entityId));
        }
    }

    private void updatePlaylistUI(String entityId) {
        if(getActivity()!=null) {
            getActivity().runOnUiThread(() ->
                    searchAdapter.updatePlaylist(entityId));
        }
    }
    /**
     * Refreshes the album row for each container id in the list.
     */
    private void updateAlbumUITest(List<ContainerTracks> containerTracks){
        for(ContainerTracks containerTracks1: containerTracks) {
            updateAlbumUI(containerTracks1.getContainer_id());
        }
    }

    /**
     * Refreshes the playlist row for each container id in the list.
     */
    private void updatePlaylistUITest(List<ContainerTracks> containerTracks){
        for(ContainerTracks containerTracks1: containerTracks) {
            updatePlaylistUI(containerTracks1.getContainer_id());
        }
    }

    @Subscribe
    public void onMessageEvent(EntityOfflineStateChangedEvent event) {
        // Only track, album and playlist types have a branch; any other type changes nothing.
        if (event.getEntityType() == SimfyConstants.ENTITY_TYPE.TRACK) {
            updateTrackUI(event.getEntityId());
        } else if (event.getEntityType() == SimfyConstants.ENTITY_TYPE.ALBUM) {
            updateAlbumUI(event.getEntityId());
        } else if (event.getEntityType() == SimfyConstants.ENTITY_TYPE.PLAYLIST) {
            updatePlaylistUI(event.getEntityId());
        }
    }

    @Subscribe
    public void onMessageEvent(TrackDownloadProgressStateChangedEvent event) {
        // The downloading track is recorded before refreshing its row; the numeric id becomes a
        // string, so 42 becomes "42".
        downloadsController.setCurrentDownloadingTrack(event.getTrack());
        updateTrackUI(""+event.getTrack().getTrackId());
    }

    @Subscribe
    public void onMessageEvent(TrackChangedEvent event) {
        // All rows are rebound, so both the previously active row and the new one show the right icon.
        if(getActivity()!=null) getActivity().runOnUiThread(() -> searchAdapter.notifyDataSetChanged());
        scrollToActiveTrack();
    }

    public void scrollToActiveTrack() {}

    @Subscribe
    public void onMessageEvent(AlbumStatesUpdatedEventTest event) {
        updateAlbumUITest(event.getContainerTracks());
    }

    @Subscribe
    public void onMessageEvent(PlaylistStatesSyncedEvent event) {
        updatePlaylistUITest(event.getContainerTracks());
    }

    @Subscribe
    public void onMessageEvent(FavouriteStateChangedEvent event) {
        // Dispatches on the entity's runtime type and refreshes the matching row by string id; any
        // other entity type is ignored.
        if(event.getEntity() instanceof Track)
            updateTrackUI(""+((Track)event.getEntity()).getTrackId());
        else if (event.getEntity() instanceof Album)
            updateAlbumUI(""+((Album) event.getEntity()).getId());
        else if (event.getEntity() instanceof Artist)
            updateArtistUI(""+((Artist) event.getEntity()).getId());
        else if (event.getEntity() instanceof Playlist)
            updatePlaylistUI(""+((Playlist) event.getEntity()).getId());
    }

    @Subscribe
    public void onMessageEvent(AlbumFavouriteStateChangedEvent event) {
        if(getActivity()!=null) {
            getActivity().runOnUiThread(() ->
                    searchAdapter.notifyDataSetChanged());
        }
    }

    @Subscribe
    public void onMessageEvent(ExplicitLyricsToggledEvent event) {
        if(getActivity()!=null) {
            getActivity().runOnUiThread(() ->
                    searchAdapter.notifyDataSetChanged());
        }
    }

    /**
     * Parameters for the grouped endpoint ask for six each of artists, albums and tracks, the same
     * six that onNext compares totals against.
     */
    public Map<String, String> getCombinedSearchQueryMap(String query) {
        Map<String, String> queryParameters = new HashMap<>();
        queryParameters.put("access_token", userController.getAccessToken());
        queryParameters.put("query", query);
        queryParameters.put("cdn", "true");
        queryParameters.put("artists_per_page", "6");
        queryParameters.put("albums_per_page", "6");
        queryParameters.put("tracks_per_page", "6");
        queryParameters.put("quality", "low");
        return queryParameters;
    }

    /**
     * Builds parameters for a single-type search page; performSearch uses it with "playlists",
     * page 1 and six per page.
     */
    public Map<String, String> getIndividualSearchQueryMap(String searchType, String searchQuery, int page, int per_page) {
        Map<String, String> queryParameters = new HashMap<>();
        queryParameters.put("access_token", userController.getAccessToken());
        queryParameters.put("query", searchQuery);
        queryParameters.put("cdn", "true");
        queryParameters.put("search_type", searchType);
        queryParameters.put("page", String.valueOf(page));
        queryParameters.put("per_page", String.valueOf(per_page));
        return queryParameters;
    }

    private void showVoice() {
        // Sets the left drawable only, which is the one the touch handler measures.
        etSearch.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_keyboard_voice, 0, 0, 0);
    }

    private void showClearQuery() {
        // Wrapping with DrawableCompat lets the tint and tint mode apply on older platform
        // versions too.
        Drawable icon = DrawableCompat.wrap(getResources().getDrawable(R.drawable.ic_clear));
        DrawableCompat.setTint(icon, getResources().getColor(R.color.grey));
        DrawableCompat.setTintMode(icon, PorterDuff.Mode.SRC_IN);
        etSearch.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
    }

    /**
     * Implemented by the host activity (checked in onAttach) and shared with the adapter, covering
     * navigation, popups, row indicators and toolbar and keyboard control.
     */
    public interface CombinedSearchFragmentListener {

        void clearHistory();

        void showIndividualSearch(String search_type, String query);

        void updateIndicators(Object object, ImageView playIndicator, ImageView hqIndicator, ImageView downloadIndicator, ImageView likeIndicator, ImageView dislikeIndicator, ImageView moreIcon, ProgressBar trackDownloadProgressBar, ImageView brokenIndicator);

        void showLicenseExpiredPopup();

        void showBrokenTrackAlertPopup(Entity entity);

        void showExplicitPopup();

        void hideKeyboard();

        void setToolbarTitle(String title);

        void showMoreOptionsDialog(Entity entity, MoreOptionsType moreOptionsType);

        void showArtist(Artist artist);

        void showAlbum(Album album);

        void showProfileFragment(String userId);

        void showPlaylist(Playlist playlist);
    }
}
