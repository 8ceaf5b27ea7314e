/*
 * Shows one "My Music" section (artists, albums, songs or playlists) as a one-item-per-row list
 * read from the entity controller, with a search box and per-section filter popups whose choices
 * persist in shared preferences. The section comes from the fragment argument. onViewCreated wires
 * the list, builds the popup for that section and calls loadContent, which queries, maps the rows
 * and posts them to the adapter on the UI thread. Filter clicks, search edits and playlist or
 * content events rerun loadContent, while offline, favourite, download and sync events refresh
 * single rows. The host activity must implement MyMusicContentFragmentListener, and several fields
 * are static, so every instance shares the listener, the current section, the popup windows and
 * the open flag.
 */
package com.ixreren.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixreren.adapters.MyMusicContentAdapter;
import com.ixreren.constants.AnalyticsAction;
import com.ixreren.constants.AnalyticsCategory;
import com.ixreren.constants.MoreOptionsType;
import com.ixreren.constants.SubscriptionType;
import com.ixreren.controllers.AnalyticsController;
import com.ixreren.controllers.DownloadsController;
import com.ixreren.controllers.EntityController;
import com.ixreren.controllers.ImageController;
import com.ixreren.controllers.UserController;
import com.ixreren.dagger.MyApplication;
import com.ixreren.dagger.SimfyApi;
import com.ixreren.events.AlbumStatesUpdatedEventTest;
import com.ixreren.events.EntityOfflineStateChangedEvent;
import com.ixreren.events.ExplicitLyricsToggledEvent;
import com.ixreren.events.FavouriteStateChangedEvent;
import com.ixreren.events.MyMusicContentUpdatedEvent;
import com.ixreren.events.PlaylistCreatedEvent;
import com.ixreren.events.PlaylistDeletedEvent;
import com.ixreren.events.PlaylistStatesSyncedEvent;
import com.ixreren.events.TrackChangedEvent;
import com.ixreren.events.TrackDownloadProgressStateChangedEvent;
import com.ixreren.models.Entity;
import com.ixreren.models.ShufflePlay;
import com.ixreren.models.album.Album;
import com.ixreren.models.album.ContainerTracks;
import com.ixreren.models.artist.Artist;
import com.ixreren.models.playlist.Playlist;
import com.ixreren.models.track.Track;
import com.ixreren.util.Converter;
import com.ixreren.util.Preferences;
import com.ixreren.util.SimfyConstants;
import com.ixreren.util.SimpleDividerItemDecorationGenres;
import com.ixreren.util.SpacesItemDecorationNormal;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.musictime.android.R;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;
import org.greenrobot.eventbus.Subscribe;

import rx.Subscriber;

/**
 * Also acts as the TextWatcher for its own search box, so every edit reaches afterTextChanged and
 * reloads the list.
 */
public class MyMusicContentFragment extends Fragment implements TextWatcher {
    /**
     * Created once per fragment instance in onCreate and attached to the list in onViewCreated, so
     * it outlives a recreated view.
     */
    MyMusicContentAdapter myMusicContentAdapter;
    RecyclerView.LayoutManager genreContentLayoutManager;
    /**
     * Static, so the activity attached last is the listener for every instance of this fragment,
     * including the adapter that receives it in onViewCreated.
     */
    static MyMusicContentFragmentListener myMusicContentFragmentListener;
    AnalyticsController analyticsController;

    List<Object> results = new ArrayList<Object>(); // Tracks, Albums, Artists or Playlists
    /**
     * Per-instance section taken from the argument; loadContent and the update*UI guards read this
     * one, not the static section.
     */
    String actualSection;

    /**
     * Shared by all instances and by dismissFilters; the touch listeners and showHideFilter read
     * it to decide whether a tap opens or closes a popup.
     */
    public static boolean popupMenuIsOpen = false;
    /**
     * Decoded in onViewCreated and kept here; no code in this class reads it.
     */
    Bitmap bmp;

    /**
     * Handed to the adapter, item decorations and layout manager in onViewCreated.
     */
    Context context;
    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.rv_genre_content)
    RecyclerView rvGenreContent;
    @Inject
    UserController userController;
    @Inject
    SharedPreferences sharedPreferences;
    @Inject
    SimfyApi simfyApi;
    @Inject
    ImageController imageController;
    @Inject
    DownloadsController downloadsController;
    @Inject
    EventBus eventBus;
    @Inject
    EntityController entityController;

    /**
     * The fragment argument holding the section name for this
     * fragment.
     */
    private static final String ARG_SECTION = "ARG_SECTION";

    /**
     * Static copy of the section. onCreate and onViewCreated set it from the argument, and the end
     * of onViewCreated overwrites it from the activity's selected tab, so it tracks the tab that
     * was set up last. showHideFilter and onCreateOptionsMenu read it.
     */
    static String section;

    /**
     * Inflated popup content per section; only the field for this fragment's own section is
     * filled.
     */
    View layoutOfPopupTracks = null;

    View layoutOfPopupAlbums = null;

    View layoutOfPopupPlaylists = null;

    /**
     * Static, so a popup built by one instance can be shown or dismissed by another or by
     * dismissFilters; each is replaced whenever a fragment of that section builds its view.
     */
    public static PopupWindow filterPopupWindowTracks;
    public static PopupWindow filterPopupWindowAlbums;
    public static PopupWindow filterPopupWindowPlaylists;

    /**
     * Rows of whichever popup setupFilterClickEvents handled last; each call rebinds all of them
     * to views of the popup passed in.
     */
    RelativeLayout relFilterOffline, relFilterCached, relFilterFavourited, relFilterSortArtistTitle, relFilterSortTrackTitle, relFilterSortAlbumTitle, relFilterFollowed;
    /**
     * Tick icons that mirror the stored filter flags; VISIBLE means the flag is on, INVISIBLE
     * keeps the row's layout when off.
     */
    ImageView ivFilterOfflineTick, ivFilterCachedTick, ivFilterFavouritedTick, ivFilterFollowedTick, ivFilterSortArtistTitleTick, ivFilterSortTrackTitleTick, ivFilterSortAlbumTitleTick;

    /**
     * Writes the static section shared by all instances; onViewCreated calls it with the tab
     * chosen in the activity.
     */
    public static void setSection(String section) {
        MyMusicContentFragment.section = section;
    }

    /**
     * Stores the section name in the arguments bundle so it is restored with the fragment;
     * onCreate and onViewCreated both read it back.
     */
    public static MyMusicContentFragment getInstance(String section) {
        Bundle args = new Bundle();
        args.putString(ARG_SECTION, section);
        MyMusicContentFragment fragment = new MyMusicContentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // Injection must come first: eventBus, userController and the other @Inject fields are
        // null until this call fills them.
        MyApplication.getApplicationComponent().inject(this);
        try {
            // EventBus throws EventBusException when a subscriber is registered twice; the catch
            // swallows it so a repeated onCreate does not crash.
            eventBus.register(this);
        } catch (EventBusException ex) {

        }

        // Overwrites the static section each time any instance is created.
        section = getArguments().getString(ARG_SECTION);

        myMusicContentAdapter = new MyMusicContentAdapter();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            // Rebinds every row on resume so changes made while paused (offline, favourite, active
            // track) are shown.
            getActivity().runOnUiThread(() -> myMusicContentAdapter.notifyDataSetChanged());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Unregistered here, paired with the register in onCreate, so no event reaches a destroyed
        // fragment.
        eventBus.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears items added by a previously shown section so the menus don't accumulate.
        menu.clear();

        // Artists and Personalities get a menu without the filter action; every other section,
        // including an unknown name, gets the menu that has it.
        switch (section) {
            case "Artists":
            case "Personalities":
                // Inflate the menu; this adds items to the action bar if it is present.
                inflater.inflate(R.menu.menu_my_music_no_filter, menu);
                try {
                    // The cast button is set up only when the prepaid check returns false; any
                    // exception, such as a detached activity, leaves the menu without it.
                    if (!userController.checkSubscription(SubscriptionType.PREPAID)) {
                        CastButtonFactory.setUpMediaRouteButton(getActivity().getApplicationContext(), menu, R.id.media_route_menu_item);
                    }
                } catch (Exception ex) {

                }
                break;
            default:
                // Inflate the menu; this adds items to the action bar if it is present.
                inflater.inflate(R.menu.menu_my_music, menu);
                try {
                    if (!userController.checkSubscription(SubscriptionType.PREPAID)) {
                        CastButtonFactory.setUpMediaRouteButton(getActivity().getApplicationContext(), menu, R.id.media_route_menu_item);
                    }
                } catch (Exception ex) {
                }
                break;
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_filter:
                // The filter action only toggles the popup; filtering happens later through the
                // popup's row clicks.
                showHideFilter();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Static so other classes can close whichever popups exist; null checks skip sections whose
     * view was never built.
     */
    public static void dismissFilters() {
        if (filterPopupWindowTracks != null)
            filterPopupWindowTracks.dismiss();
        if (filterPopupWindowAlbums != null)
            filterPopupWindowAlbums.dismiss();
        if (filterPopupWindowPlaylists != null)
            filterPopupWindowPlaylists.dismiss();

        popupMenuIsOpen = false;
    }

    private void showHideFilter() {
        // Toggles based on the shared flag. For Artists, or a section name not listed, no popup is
        // shown or dismissed, yet the flag still flips.
        if (popupMenuIsOpen) {

                    /* Collapse menu */
            switch (section) {
                case "Songs":
                case "Tracks":
                    filterPopupWindowTracks.dismiss();
                    break;
                case "Albums":
                    filterPopupWindowAlbums.dismiss();
                    break;
                case "Artists":
                    break;
                case "Playlists":
                    filterPopupWindowPlaylists.dismiss();
                    break;
            }
            popupMenuIsOpen = false;
        } else {

                    /* Show menu */
            switch (section) {
                case "Songs":
                case "Tracks":
                    // Logs the filter-open action before showing the popup under the activity's
                    // toolbar at zero offset.
                    analyticsController.postUserActionEvent(AnalyticsCategory.ACTION, AnalyticsAction.MY_MUSIC_FILTER_SONGS, null, 0L);
                    filterPopupWindowTracks.showAsDropDown(myMusicContentFragmentListener.getToolbar(), 0, 0);
                    break;
                case "Albums":
                    analyticsController.postUserActionEvent(AnalyticsCategory.ACTION, AnalyticsAction.MY_MUSIC_FILTER_ALBUMS, null, 0L);
                    filterPopupWindowAlbums.showAsDropDown(myMusicContentFragmentListener.getToolbar(), 0, 0);
                    break;
                case "Artists":
                    break;
                case "Playlists":
                    analyticsController.postUserActionEvent(AnalyticsCategory.ACTION, AnalyticsAction.MY_MUSIC_FILTER_PLAYLISTS, null, 0L);
                    filterPopupWindowPlaylists.showAsDropDown(myMusicContentFragmentListener.getToolbar(), 0, 0);
                    break;
            }
            popupMenuIsOpen = true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.my_music_rv, container, false);

        // Binds et_search and rvGenreContent to views in the inflated layout; they stay null until
        // this runs.
        ButterKnife.bind(this, fragmentView);

        return fragmentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both fields are read back from the argument: actualSection stays fixed for this
        // instance, while section is shared and reset again at the end of this method.
        actualSection = getArguments().getString(ARG_SECTION);
        section = getArguments().getString(ARG_SECTION);

        // The search box is optional in the layout; without it no text listener is added.
        if (et_search != null) {
            et_search.addTextChangedListener(this);
        }

        bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_menu_simfy_back);

        LayoutInflater inflater1 =
                (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Declares that content changes won't resize the list, letting RecyclerView skip a full
        // layout pass on updates.
        if (rvGenreContent != null) {
            // use this setting to improve performance if you know that changes
            // in content do not change the layout size of the RecyclerView
            rvGenreContent.setHasFixedSize(true);
        }

        /*** Adapter ***/

        rvGenreContent.addItemDecoration(new SpacesItemDecorationNormal(Converter.pxToDpBetter(context, 5)));
        // Divider decoration added after the spacing decoration, so both apply to each row.
        rvGenreContent.addItemDecoration(new SimpleDividerItemDecorationGenres(context));
        // The same adapter instance is reattached whenever the view is recreated, keeping its
        // rows.
        rvGenreContent.setAdapter(myMusicContentAdapter);

        /*** Layout Manager ***/
        genreContentLayoutManager = new GridLayoutManager(context, 15);
        ((GridLayoutManager) genreContentLayoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Each position takes all 15 spans, so the grid shows exactly one item per row;
                // position 7, for example, fills spans 0 to 14 of its own row.
                return 15;
            }
        });
        rvGenreContent.setLayoutManager(genreContentLayoutManager);

        // Switching on a null String throws NullPointerException in Java, so a missing argument
        // skips popup setup entirely.
        if (getArguments().getString(ARG_SECTION) != null) {

            switch (getArguments().getString(ARG_SECTION)) {
                case "Songs":
                case "Tracks":
                    // Returns false so the touch still reaches the list for scrolling; the first
                    // touch while a popup is open just closes it and clears the shared flag.
                    rvGenreContent.setOnTouchListener((view1, event) -> {
                        if (popupMenuIsOpen) {
                            popupMenuIsOpen = false;
                            filterPopupWindowTracks.dismiss();
                        }
                        return false;
                    });
                    // Inflated with a null parent; the PopupWindow below supplies the size, full
                    // width and content height.
                    layoutOfPopupTracks = inflater1.inflate(R.layout.my_music_tracks_filter_popup, null);
                    // The 2 selects the track preference keys; albums use 1 and playlists 4,
                    // matching the cases in setupFilterClickEvents and updateTickUI.
                    setupFilterClickEvents(layoutOfPopupTracks, 2);
                    filterPopupWindowTracks = new PopupWindow(layoutOfPopupTracks, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    filterPopupWindowTracks.setContentView(layoutOfPopupTracks);
                    break;
                case "Albums":
                    rvGenreContent.setOnTouchListener((view1, event) -> {
                        if (popupMenuIsOpen) {
                            popupMenuIsOpen = false;
                            filterPopupWindowAlbums.dismiss();
                        }
                        return false;
                    });
                    layoutOfPopupAlbums = inflater1.inflate(R.layout.my_music_albums_filter_popup, null);
                    setupFilterClickEvents(layoutOfPopupAlbums, 1);
                    filterPopupWindowAlbums = new PopupWindow(layoutOfPopupAlbums, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    filterPopupWindowAlbums.setContentView(layoutOfPopupAlbums);
                    break;
                // Artists get no popup and no touch listener, matching the no-filter menu chosen
                // in onCreateOptionsMenu.
                case "Artists":
                    break;
                case "Playlists":
                    rvGenreContent.setOnTouchListener((view1, event) -> {
                        if (popupMenuIsOpen) {
                            popupMenuIsOpen = false;
                            filterPopupWindowPlaylists.dismiss();
                        }
                        return false;
                    });
                    layoutOfPopupPlaylists = inflater1.inflate(R.layout.my_music_playlists_filter_popup, null);
                    setupFilterClickEvents(layoutOfPopupPlaylists, 4);
                    filterPopupWindowPlaylists = new PopupWindow(layoutOfPopupPlaylists, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    filterPopupWindowPlaylists.setContentView(layoutOfPopupPlaylists);
                    break;
            }
        }

        RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Hides the search box once the list is scrolled past the top. If item 3 is the
                // first fully visible one it is GONE; at 0, or when none is fully visible (-1), it
                // is VISIBLE again. The check runs only when the scroll state changes.
                if (((GridLayoutManager) genreContentLayoutManager).findFirstCompletelyVisibleItemPosition() > 0) {
                    et_search.setVisibility(View.GONE);
                } else {
                    et_search.setVisibility(View.VISIBLE);
                }
            }
        };
        rvGenreContent.addOnScrollListener(onScrollListener);
        // The adapter needs context, user, listener, image controller and preferences before
        // loadContent fills it, because rows bind from these.
        myMusicContentAdapter.setContext(context);
        myMusicContentAdapter.setUser(userController.getUser());
        myMusicContentAdapter.setMyMusicContentFragmentListener(myMusicContentFragmentListener);
        myMusicContentAdapter.setImageController(imageController);
        myMusicContentAdapter.setPreferences(sharedPreferences);

        loadContent();

        // Maps the activity's selected tab to the shared section: 0 Artists, 1 Albums, 2 Songs, 3
        // Playlists. Other values leave it unchanged.
        switch (myMusicContentFragmentListener.getMyMusicSelectionSelected()) {
            case 0:
                setSection("Artists");
                break;
            case 1:
                setSection("Albums");
                break;
            case 2:
                setSection("Songs");
                break;
            case 3:
                setSection("Playlists");
                break;
        }
    }

    /**
     * Finds every filter row and tick in the given popup; rows missing from that layout come back
     * as null and are only used in the branch for their filter type. It sets the ticks from stored
     * preferences, then attaches click handlers that change a preference and call loadContent.
     */
    private void setupFilterClickEvents(View inflateview, int filterType) {
        ivFilterOfflineTick = (ImageView) inflateview.findViewById(R.id.iv_filter_offline_tick);
        relFilterOffline = (RelativeLayout) inflateview.findViewById(R.id.rel_filter_offline);

        ivFilterCachedTick = (ImageView) inflateview.findViewById(R.id.iv_filter_cached_tick);
        relFilterCached = (RelativeLayout) inflateview.findViewById(R.id.rel_filter_cached);

        ivFilterFavouritedTick = (ImageView) inflateview.findViewById(R.id.iv_filter_favourited_tick);
        relFilterFavourited = (RelativeLayout) inflateview.findViewById(R.id.rel_filter_favourited);

        ivFilterSortArtistTitleTick = (ImageView) inflateview.findViewById(R.id.iv_filter_sort_artist_tick);
        relFilterSortArtistTitle = (RelativeLayout) inflateview.findViewById(R.id.rel_filter_sort_artist);

        ivFilterSortTrackTitleTick = (ImageView) inflateview.findViewById(R.id.iv_filter_sort_title_tick);
        relFilterSortTrackTitle = (RelativeLayout) inflateview.findViewById(R.id.rel_filter_sort_title);

        ivFilterSortAlbumTitleTick = (ImageView) inflateview.findViewById(R.id.iv_filter_sort_album_tick);
        relFilterSortAlbumTitle = (RelativeLayout) inflateview.findViewById(R.id.rel_filter_sort_album);

        ivFilterFollowedTick = (ImageView) inflateview.findViewById(R.id.iv_filter_followed_tick);
        relFilterFollowed = (RelativeLayout) inflateview.findViewById(R.id.rel_filter_followed);

        // Ticks are set from stored values before any handler is attached, so a reopened popup
        // shows the saved choices.
        updateTickUI(filterType);

        switch (filterType) {
            case 1:
                // Album
                relFilterOffline.setOnClickListener(view -> {
                    // Flips the stored flag. apply() updates the in-memory preferences at once, so
                    // the read on the next line already sees the new value even though the disk
                    // write is asynchronous.
                    sharedPreferences.edit().putBoolean(Preferences.FILTER_ALBUM_OFFLINE, !sharedPreferences.getBoolean(Preferences.FILTER_ALBUM_OFFLINE, false)).apply();
                    ivFilterOfflineTick.setVisibility(sharedPreferences.getBoolean(Preferences.FILTER_ALBUM_OFFLINE, false) ? View.VISIBLE : View.INVISIBLE);
                    loadContent();
                });
                relFilterCached.setOnClickListener(view -> {
                    sharedPreferences.edit().putBoolean(Preferences.FILTER_ALBUM_CACHED, !sharedPreferences.getBoolean(Preferences.FILTER_ALBUM_CACHED, false)).apply();
                    ivFilterCachedTick.setVisibility(sharedPreferences.getBoolean(Preferences.FILTER_ALBUM_CACHED, false) ? View.VISIBLE : View.INVISIBLE);
                    loadContent();
                });
                relFilterFavourited.setOnClickListener(view -> {
                    sharedPreferences.edit().putBoolean(Preferences.FILTER_ALBUM_FAVOURITED, !sharedPreferences.getBoolean(Preferences.FILTER_ALBUM_FAVOURITED, false)).apply();
                    ivFilterFavouritedTick.setVisibility(sharedPreferences.getBoolean(Preferences.FILTER_ALBUM_FAVOURITED, false) ? View.VISIBLE : View.INVISIBLE);
                    loadContent();
                });
                relFilterSortArtistTitle.setOnClickListener(view -> {
                    // Sort-by-artist and sort-by-album are written as a pair of opposites, so at
                    // most one is stored as true after a click; loadContent passes only the artist
                    // flag to the query.
                    sharedPreferences.edit().putBoolean(Preferences.FILTER_ALBUM_SORT_ARTIST, true).apply();
                    sharedPreferences.edit().putBoolean(Preferences.FILTER_ALBUM_SORT_ALBUM, false).apply();
                    ivFilterSortArtistTitleTick.setVisibility(View.VISIBLE);
                    ivFilterSortAlbumTitleTick.setVisibility(View.INVISIBLE);
                    loadContent();
                });
                relFilterSortAlbumTitle.setOnClickListener(view -> {
                    sharedPreferences.edit().putBoolean(Preferences.FILTER_ALBUM_SORT_ARTIST, false).apply();
                    sharedPreferences.edit().putBoolean(Preferences.FILTER_ALBUM_SORT_ALBUM, true).apply();
                    ivFilterSortArtistTitleTick.setVisibility(View.INVISIBLE);
                    ivFilterSortAlbumTitleTick.setVisibility(View.VISIBLE);
                    loadContent();
                });
                break;
            case 2:
                // Songs
                relFilterOffline.setOnClickListener(view -> {
                    sharedPreferences.edit().putBoolean(Preferences.FILTER_TRACK_OFFLINE, !sharedPreferences.getBoolean(Preferences.FILTER_TRACK_OFFLINE, false)).apply();
                    ivFilterOfflineTick.setVisibility(sharedPreferences.getBoolean(Preferences.FILTER_TRACK_OFFLINE, false) ? View.VISIBLE : View.INVISIBLE);
                    loadContent();
                });
                relFilterCached.setOnClickListener(view -> {
                    sharedPreferences.edit().putBoolean(Preferences.FILTER_TRACK_CACHED, !sharedPreferences.getBoolean(Preferences.FILTER_TRACK_CACHED, false)).apply();
                    ivFilterCachedTick.setVisibility(sharedPreferences.getBoolean(Preferences.FILTER_TRACK_CACHED, false) ? View.VISIBLE : View.INVISIBLE);
                    loadContent();
                });
                relFilterFavourited.setOnClickListener(view -> {
                    sharedPreferences.edit().putBoolean(Preferences.FILTER_TRACK_FAVOURITED, !sharedPreferences.getBoolean(Preferences.FILTER_TRACK_FAVOURITED, false)).apply();
                    ivFilterFavouritedTick.setVisibility(sharedPreferences.getBoolean(Preferences.FILTER_TRACK_FAVOURITED, false) ? View.VISIBLE : View.INVISIBLE);
                    loadContent();
                });
                relFilterSortArtistTitle.setOnClickListener(view -> {
                    // Same paired write as for albums, with the track-title flag as the opposite
                    // of sort-by-artist.
                    sharedPreferences.edit().putBoolean(Preferences.FILTER_TRACK_SORT_ARTIST, true).apply();
                    sharedPreferences.edit().putBoolean(Preferences.FILTER_TRACK_SORT_TRACK, false).apply();
                    ivFilterSortArtistTitleTick.setVisibility(View.VISIBLE);
                    ivFilterSortTrackTitleTick.setVisibility(View.INVISIBLE);
                    loadContent();
                });
                relFilterSortTrackTitle.setOnClickListener(view -> {
                    sharedPreferences.edit().putBoolean(Preferences.FILTER_TRACK_SORT_ARTIST, false).apply();
                    sharedPreferences.edit().putBoolean(Preferences.FILTER_TRACK_SORT_TRACK, true).apply();
                    ivFilterSortArtistTitleTick.setVisibility(View.INVISIBLE);
                    ivFilterSortTrackTitleTick.setVisibility(View.VISIBLE);
                    loadContent();
                });
                break;
            case 4:
                // Playlists
                relFilterOffline.setOnClickListener(view -> {
                    sharedPreferences.edit().putBoolean(Preferences.FILTER_PLAYLIST_OFFLINE, !sharedPreferences.getBoolean(Preferences.FILTER_PLAYLIST_OFFLINE, false)).apply();
                    ivFilterOfflineTick.setVisibility(sharedPreferences.getBoolean(Preferences.FILTER_PLAYLIST_OFFLINE, false) ? View.VISIBLE : View.INVISIBLE);
                    loadContent();
                });
                relFilterCached.setOnClickListener(view -> {
                    sharedPreferences.edit().putBoolean(Preferences.FILTER_PLAYLIST_CACHED, !sharedPreferences.getBoolean(Preferences.FILTER_PLAYLIST_CACHED, false)).apply();
                    ivFilterCachedTick.setVisibility(sharedPreferences.getBoolean(Preferences.FILTER_PLAYLIST_CACHED, false) ? View.VISIBLE : View.INVISIBLE);
                    loadContent();
                });
                // Playlists have a followed filter instead of favourited, and no sort rows are
                // wired for them.
                relFilterFollowed.setOnClickListener(view -> {
                    sharedPreferences.edit().putBoolean(Preferences.FILTER_PLAYLIST_FOLLOWED, !sharedPreferences.getBoolean(Preferences.FILTER_PLAYLIST_FOLLOWED, false)).apply();
                    ivFilterFollowedTick.setVisibility(sharedPreferences.getBoolean(Preferences.FILTER_PLAYLIST_FOLLOWED, false) ? View.VISIBLE : View.INVISIBLE);
                    loadContent();
                });
                break;
        }
    }

    /**
     * Reads the same keys and defaults as loadContent, so the ticks match the query being run.
     * Unknown filter types leave the ticks untouched.
     */
    private void updateTickUI(int filterType) {
        switch (filterType) {
            case 1:
                // Album
                ivFilterOfflineTick.setVisibility(sharedPreferences.getBoolean(Preferences.FILTER_ALBUM_OFFLINE, false) ? View.VISIBLE : View.INVISIBLE);
                ivFilterCachedTick.setVisibility(sharedPreferences.getBoolean(Preferences.FILTER_ALBUM_CACHED, false) ? View.VISIBLE : View.INVISIBLE);
                ivFilterFavouritedTick.setVisibility(sharedPreferences.getBoolean(Preferences.FILTER_ALBUM_FAVOURITED, false) ? View.VISIBLE : View.INVISIBLE);
                // Sort by artist defaults to true when never set, so on first use its tick shows
                // and the title-sort tick does not.
                ivFilterSortArtistTitleTick.setVisibility((sharedPreferences.getBoolean(Preferences.FILTER_ALBUM_SORT_ARTIST, true)) ? View.VISIBLE : View.INVISIBLE);
                ivFilterSortAlbumTitleTick.setVisibility((sharedPreferences.getBoolean(Preferences.FILTER_ALBUM_SORT_ALBUM, false)) ? View.VISIBLE : View.INVISIBLE);
                break;
            case 2:
                // Track
                ivFilterOfflineTick.setVisibility(sharedPreferences.getBoolean(Preferences.FILTER_TRACK_OFFLINE, false) ? View.VISIBLE : View.INVISIBLE);
                ivFilterCachedTick.setVisibility(sharedPreferences.getBoolean(Preferences.FILTER_TRACK_CACHED, false) ? View.VISIBLE : View.INVISIBLE);
                ivFilterFavouritedTick.setVisibility(sharedPreferences.getBoolean(Preferences.FILTER_TRACK_FAVOURITED, false) ? View.VISIBLE : View.INVISIBLE);
                ivFilterSortArtistTitleTick.setVisibility((sharedPreferences.getBoolean(Preferences.FILTER_TRACK_SORT_ARTIST, true)) ? View.VISIBLE : View.INVISIBLE);
                ivFilterSortTrackTitleTick.setVisibility((sharedPreferences.getBoolean(Preferences.FILTER_TRACK_SORT_TRACK, false)) ? View.VISIBLE : View.INVISIBLE);
                break;
            case 4:
                // Playlist
                ivFilterOfflineTick.setVisibility(sharedPreferences.getBoolean(Preferences.FILTER_PLAYLIST_OFFLINE, false) ? View.VISIBLE : View.INVISIBLE);
                ivFilterCachedTick.setVisibility(sharedPreferences.getBoolean(Preferences.FILTER_PLAYLIST_CACHED, false) ? View.VISIBLE : View.INVISIBLE);
                ivFilterFollowedTick.setVisibility(sharedPreferences.getBoolean(Preferences.FILTER_PLAYLIST_FOLLOWED, false) ? View.VISIBLE : View.INVISIBLE);
                break;
        }
    }

    /**
     * Queries the current section with the search text and stored filters, then fills the adapter
     * on the UI thread. Results are buffered in the shared results list first, and each subscriber
     * renders from that list. Any exception thrown while building the query, such as a missing
     * search box or a null section, is swallowed and leaves the list cleared.
     */
    private void loadContent() {
        try {
            // Clears the buffer at once, but the adapter clear is posted to the UI thread and runs
            // after this method returns.
            results.clear();

            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> {
                    myMusicContentAdapter.clear();
                });
            }

            switch (actualSection) {
                case "Artists":
                case "Personalities":
                    // Artists ignore every filter preference; all four flags are passed as false.
                    entityController.getMyMusicArtists(et_search.getText().toString(),
                            false, false, false, false)
                            .mapToList(Artist.MAPPER)
                            .subscribe(new Subscriber<List<Artist>>() {
                                @Override
                                public void onCompleted() {
                                    if (getActivity() != null) {
                                        getActivity().runOnUiThread(() -> {
                                            // Clears the adapter without notifying, since the add
                                            // or addAll that follows refreshes the list.
                                            myMusicContentAdapter.clearNoUiChange();
                                            if (results.size() < 1) {
                                                // With no rows, a single marker string is added so
                                                // the adapter can show an empty state for artists;
                                                // each section uses its own marker.
                                                myMusicContentAdapter.add("EMPTY_ARTISTS");
                                            } else {
                                                myMusicContentAdapter.addAll(results);
                                            }

                                            scrollToActiveTrack();
                                        });
                                    }
                                    // Ends the subscription after the first completion, so later
                                    // emissions of the query are not received.
                                    unsubscribe();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // Errors are only logged; the list stays as cleared above and
                                    // no empty marker is added.
                                    Log.i("MyMusicContentFragment", "onError: Exception: " + e);
                                }

                                @Override
                                public void onNext(List<Artist> artists) {
                                    // Replaces the buffer with this emission and renders it
                                    // straight away by calling onCompleted, rather than waiting
                                    // for the source to complete.
                                    results.clear();
                                    results.addAll(artists);
                                    onCompleted();
                                }
                            });
                    break;
                case "Playlists":
                    // Playlists pass the offline, cached and followed flags; the last argument is
                    // always false.
                    entityController.getMyMusicPlaylists(et_search.getText().toString(),
                            sharedPreferences.getBoolean(Preferences.FILTER_PLAYLIST_OFFLINE, false),
                            sharedPreferences.getBoolean(Preferences.FILTER_PLAYLIST_CACHED, false),
                            sharedPreferences.getBoolean(Preferences.FILTER_PLAYLIST_FOLLOWED, false), false)
                            .mapToList(Playlist.MAPPER)
                            .subscribe(new Subscriber<List<Playlist>>() {
                                @Override
                                public void onCompleted() {
                                    if (getActivity() != null) {
                                        getActivity().runOnUiThread(() -> {
                                            myMusicContentAdapter.clearNoUiChange();

                                            if (results.size() < 1) {
                                                myMusicContentAdapter.add("EMPTY_PLAYLISTS");
                                            } else {
                                                myMusicContentAdapter.addAll(results);
                                            }

                                            scrollToActiveTrack();
                                        });
                                    }
                                    unsubscribe();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    Log.i("MyMusicContentFragment", "onError: Exception: " + e);
                                }

                                @Override
                                public void onNext(List<Playlist> playlists) {
                                    results.clear();
                                    // The "Create New Playlist" row is put first only when at
                                    // least one playlist exists; an empty result leaves results
                                    // empty, so onCompleted shows the empty marker instead.
                                    if (!playlists.isEmpty()) {
                                        results.add("Create New Playlist");
                                        results.addAll(playlists);
                                    }
                                    onCompleted();
                                }
                            });

                    break;
                case "Albums":
                    // The fifth argument is the sort-by-artist flag, defaulting to true as in
                    // updateTickUI.
                    entityController.getMyMusicAlbums(et_search.getText().toString(),
                            sharedPreferences.getBoolean(Preferences.FILTER_ALBUM_OFFLINE, false),
                            sharedPreferences.getBoolean(Preferences.FILTER_ALBUM_CACHED, false),
                            sharedPreferences.getBoolean(Preferences.FILTER_ALBUM_FAVOURITED, false),
                            sharedPreferences.getBoolean(Preferences.FILTER_ALBUM_SORT_ARTIST, true))
                            .mapToList(Album.MAPPER)
                            .subscribe(new Subscriber<List<Album>>() {
                                @Override
                                public void onCompleted() {
                                    if (getActivity() != null) {
                                        getActivity().runOnUiThread(() -> {
                                            myMusicContentAdapter.clearNoUiChange();

                                            if (results.size() < 1) {
                                                myMusicContentAdapter.add("EMPTY_ALBUMS");
                                            } else {
                                                myMusicContentAdapter.addAll(results);
                                            }

                                            scrollToActiveTrack();
                                        });
                                    }
                                    unsubscribe();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    Log.i("MyMusicContentFragment", "onError: Exception: " + e);
                                }

                                @Override
                                public void onNext(List<Album> albums) {
                                    results.clear();
                                    results.addAll(albums);
                                    onCompleted();
                                }
                            });
                    break;
                case "Songs":
                case "Tracks":
                    entityController.getMyMusicTracks(et_search.getText().toString(),
                            sharedPreferences.getBoolean(Preferences.FILTER_TRACK_OFFLINE, false),
                            sharedPreferences.getBoolean(Preferences.FILTER_TRACK_CACHED, false),
                            sharedPreferences.getBoolean(Preferences.FILTER_TRACK_FAVOURITED, false),
                            sharedPreferences.getBoolean(Preferences.FILTER_TRACK_SORT_ARTIST, true))
                            .mapToList(Track.MAPPER)
                            .subscribe(new Subscriber<List<Track>>() {
                                @Override
                                public void onCompleted() {
                                    if (getActivity() != null) {
                                        getActivity().runOnUiThread(() -> {
                                            myMusicContentAdapter.clearNoUiChange();

                                            if (results.size() < 1) {
                                                myMusicContentAdapter.add("EMPTY_TRACKS");
                                            } else {
                                                List<Object> newResults = new ArrayList<Object>();
                                                // A ShufflePlay row is placed first only with more
                                                // than one result and more than one streamable
                                                // track. With 5 tracks, 3 of them streamable, the
                                                // adapter gets 6 items; with 5 tracks and 1
                                                // streamable it gets just the 5.
                                                if (results.size() > 1 && myMusicContentFragmentListener.getStreamableTracksCountFromObjects(results) > 1) {
                                                    newResults.add(new ShufflePlay());
                                                }
                                                newResults.addAll(results);
                                                myMusicContentAdapter.addAll(newResults);
                                            }

                                            scrollToActiveTrack();
                                        });
                                    }
                                    unsubscribe();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    Log.i("MyMusicContentFragment", "onError: Exception: " + e);
                                }

                                @Override
                                public void onNext(List<Track> tracks) {
                                    results.clear();
                                    results.addAll(tracks);
                                    onCompleted();
                                }
                            });
                    break;
            }
        } catch (Exception ex) {

        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is stored in a static field, so the last attached activity serves every
        // instance; an activity that doesn't implement the interface fails fast here.
        if (context instanceof MyMusicContentFragmentListener) {
            myMusicContentFragmentListener = (MyMusicContentFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement MyMusicContentFragmentListener");
        }
    }

    /**
     * Only an instance whose argument is exactly "Songs" refreshes the row; an instance created
     * with "Tracks" skips it. The adapter finds the row by id on the UI thread.
     */
    private void updateTrackUI(String trackId) {
        if (!actualSection.equals("Songs")) {
            return;
        }
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> myMusicContentAdapter.updateTrack(trackId));
        }
    }

    private void updateAlbumUI(String albumId) {
        if (!actualSection.equals("Albums")) {
            return;
        }
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> myMusicContentAdapter.updateAlbum(albumId));
        }
    }

    private void updateArtistUI(String artistId) {
        if (!actualSection.equals("Artists")) {
            return;
        }
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> myMusicContentAdapter.updateArtist(artistId));
        }
    }

    private void updatePlaylistUI(String playlistId) {
        if (!actualSection.equals("Playlists")) {
            return;
        }
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> myMusicContentAdapter.updatePlaylist(playlistId));
        }
    }

    /**
     * Refreshes each container id in the event; updateAlbumUI ignores them unless this instance
     * shows Albums.
     */
    private void updateAlbumUITest(List<ContainerTracks> containerTracks) {
        for (ContainerTracks containerTrack : containerTracks) {
            updateAlbumUI(containerTrack.getContainer_id());
        }
    }

    private void updatePlaylistUITest(List<ContainerTracks> containerTracks) {
        for (ContainerTracks containerTrack : containerTracks) {
            updatePlaylistUI(containerTrack.getContainer_id());
        }
    }

    @Subscribe
    public void onMessageEvent(EntityOfflineStateChangedEvent event) {
        // Only track, album and playlist types are handled; other entity types are ignored.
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
        // Outside a "Songs" instance the event is dropped before the downloads controller is told
        // about the track.
        if (!actualSection.equals("Songs")) {
            return;
        }
        downloadsController.setCurrentDownloadingTrack(event.getTrack());
        // Track ids are turned into strings by appending "" to match the String id that
        // updateTrackUI and the adapter use.
        updateTrackUI(event.getTrack().getTrackId() + "");
    }

    @Subscribe
    public void onMessageEvent(TrackChangedEvent event) {
        // All rows are rebound, so both the previously active row and the new one show the right icon.
        if (getActivity() != null) getActivity().runOnUiThread(() -> myMusicContentAdapter.notifyDataSetChanged());
        scrollToActiveTrack();
    }

    @Subscribe
    public void onMessageEvent(AlbumStatesUpdatedEventTest albumStatesUpdatedEventTest) {
        // Each container in the event is refreshed as an album row.
        updateAlbumUITest(albumStatesUpdatedEventTest.getContainerTracks());
    }

    @Subscribe
    public void onMessageEvent(PlaylistStatesSyncedEvent playlistStatesSyncedEvent) {
        // Each container in the event is refreshed as a playlist row.
        updatePlaylistUITest(playlistStatesSyncedEvent.getContainerTracks());
    }

    @Subscribe
    public void onMessageEvent(PlaylistDeletedEvent playlistDeletedEvent) {
        // Creating or deleting a playlist changes which rows exist, so the whole section is
        // reloaded instead of refreshing one row.
        loadContent();
    }

    @Subscribe
    public void onMessageEvent(PlaylistCreatedEvent playlistCreatedEvent) {
        loadContent();
    }

    @Subscribe
    public void onMessageEvent(FavouriteStateChangedEvent favouriteStateChangedEvent) {

        // Dispatches on the entity's runtime class; each update method then refreshes only if this
        // instance shows that entity type.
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
    public void onMessageEvent(MyMusicContentUpdatedEvent myMusicContentUpdatedEvent) {
        try {
            // Ends the activity's refresh state, then reads the section again. Any failure here is
            // swallowed.
            myMusicContentFragmentListener.finishRefresh();
            loadContent();
        } catch (Exception ex) {

        }
    }

    @Subscribe
    public void onMessageEvent(ExplicitLyricsToggledEvent explicitLyricsToggledEvent) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Reloads on every edit, so each keystroke starts a new query with the current text.
        loadContent();
    }

    /**
     * Has an empty body, so the calls from the subscribers and the track-change handler do
     * nothing.
     */
    public void scrollToActiveTrack() {
    }

    /**
     * Listener to be used in the activity
     */
    public interface MyMusicContentFragmentListener {
        void showCombinedSearch();

        void showAlbum(Album album);

        void showArtist(Artist artist);

        void showPlaylist(Playlist playlist);

        /**
         * Receives the row's model together with its indicator views so the activity can set
         * offline, cached, favourite, followed, sort and download state on them.
         */
        void updateIndicators(Object theObject, ImageView ivOffline, ImageView ivCached, ImageView ivFavourited, ImageView ivFollowed, ImageView ivFilterSortArtistTitleTick, ImageView ivFilterSortTrackTitleTick, ProgressBar pbTrackProgressBar, ImageView ivDownloadStatus);

        void showMoreOptionsDialog(Entity entity, MoreOptionsType moreOptionsType);

        void finishRefresh();

        void showCreatePlaylistDialog(Object theObject);

        /**
         * loadContent uses this count to decide whether to put a ShufflePlay row first.
         */
        int getStreamableTracksCountFromObjects(List<Object> theObjects);

        void showBrokenTrackAlertPopup(Entity track);

        void showLicenseExpiredPopup();

        void showExplicitPopup();

        /**
         * Returns the activity's selected tab; onViewCreated maps 0 to 3 onto section names.
         */
        int getMyMusicSelectionSelected();

        /**
         * The view that showHideFilter anchors the filter popups under.
         */
        View getToolbar();
    }
}
