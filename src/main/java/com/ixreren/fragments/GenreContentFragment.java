/*
 * Shows recommended playlists, albums and artists for one genre in a grid, and caches the fetched
 * entities. getInstance stores the genre in the arguments. onCreateView binds views, injects
 * dependencies and registers for bus events, and onViewCreated builds the 15-column grid, shows a
 * loading item and starts the request. The request's callbacks run on an IO thread: onNext fills a
 * shared list with a header string followed by the items of each group, and onCompleted posts that
 * list to the adapter on the UI thread and stores the entities. Favourite and playlist-state
 * events refresh rows until onDestroy unregisters.
 */
package com.ixreren.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixreren.adapters.GenreContentAdapter;
import com.ixreren.constants.ConstantsApi;
import com.ixreren.constants.MoreOptionsType;
import com.ixreren.controllers.EntityController;
import com.ixreren.controllers.ImageController;
import com.ixreren.controllers.UserController;
import com.ixreren.dagger.MyApplication;
import com.ixreren.dagger.SimfyApi;
import com.ixreren.events.FavouriteStateChangedEvent;
import com.ixreren.events.PlaylistStatesUpdatedEvent;
import com.ixreren.models.Entity;
import com.ixreren.models.album.Album;
import com.ixreren.models.artist.Artist;
import com.ixreren.models.genres.GenreContentResponse;
import com.ixreren.models.playlist.Playlist;
import com.ixreren.util.Converter;
import com.ixreren.util.SimfyConstants;
import com.ixreren.util.SimpleDividerItemDecorationGenres;
import com.ixreren.util.SpacesItemDecoration;
import com.musictime.android.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;
import org.greenrobot.eventbus.Subscribe;

import rx.Subscriber;
import rx.schedulers.Schedulers;

public class GenreContentFragment extends Fragment {

    private GenreContentAdapter genreContentAdapter;
    private GenreContentFragmentListener genreContentFragmentListener;
    /**
     * Mixed list of header strings and entities in display order; it is recreated in each
     * onViewCreated and filled from the IO thread.
     */
    private List<Object> genreContentList;
    /**
     * Typed copies of the same fetched items, kept so that onCompleted can hand each kind to
     * EntityController.
     */
    private List<Album> genreContentAlbums;
    private List<Artist> genreContentArtists;
    private List<Playlist> genreContentPlaylists;
    private List<String> followedPlaylistsList;
    private List<String> cachedPlaylistsStates;
    private List<String> partiallyCachedPlaylistsStates;
    private List<String> downloadedPlaylistsStates;
    @BindView(R.id.rvGenreContent)
    RecyclerView rvGenreContent;
    @Inject
    Context context;
    @Inject
    SimfyApi simfyApi;
    @Inject
    ImageController imageController;
    @Inject
    UserController userController;
    @Inject
    ConstantsApi constantsApi;
    @Inject
    EntityController entityController;
    @Inject
    EventBus eventBus;

    private static final String ARG_GENRE = "ARG_GENRE";

    public GenreContentFragment() {
    }

    /**
     * Passing the genre through arguments rather than a constructor lets the framework restore it
     * when it recreates the fragment.
     */
    public static GenreContentFragment getInstance(String genre){
        Bundle args = new Bundle();
        args.putString(ARG_GENRE, genre);
        GenreContentFragment fragment = new GenreContentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public interface GenreContentFragmentListener {
        void showAlbum(Album album);

        void showArtist(Artist artist);

        void showPlaylist(Playlist playlist);

        void showMoreOptionsDialog(Entity entity, MoreOptionsType moreOptionsType);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is created once per fragment instance here, while genreContentList is remade
        // with each new view.
        genreContentAdapter = new GenreContentAdapter();
        genreContentAlbums = new ArrayList<>();
        genreContentArtists = new ArrayList<>();
        genreContentPlaylists = new ArrayList<>();
        followedPlaylistsList = new ArrayList<>();
        cachedPlaylistsStates = new ArrayList<>();
        partiallyCachedPlaylistsStates = new ArrayList<>();
        downloadedPlaylistsStates = new ArrayList<>();
    }

    private void getGenreContent(String genre){
        try {
            // The URL is the configured base endpoint plus the combined filter path, the user's
            // access token, the URL-encoded genre and a fixed page of 18 without tracks, so a
            // genre of "hip hop" is sent as tags=hip+hop. Both scheduling calls use the IO
            // scheduler, so every callback below runs off the main thread and any UI work must be
            // posted.
            simfyApi.getGenreContent(constantsApi.getRailsBaseEndpoint() + "api/recommendations/filter_by_tags/combined.json" + "?access_token=" + userController.getUser().getAccessToken() + "&tags=" + URLEncoder.encode(genre, "UTF-8") + "&per_page=18&include_tracks=false")
                    .observeOn(Schedulers.io())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Subscriber<GenreContentResponse>() {
                        @Override
                        public void onCompleted() {
                            try {
                                // Posts the whole combined list to the adapter in one step. If the
                                // fragment is detached, getActivity() returns null and the
                                // resulting exception is caught, so nothing is shown or stored.
                                getActivity().runOnUiThread(() -> genreContentAdapter.addAll(genreContentList));
                                // Each group is copied into a List<Entity> because a List<Album>
                                // is not a List<Entity> under Java generics; all three groups are
                                // stored with the ENTITY storage type.
                                List<Entity> albums = new ArrayList<>();
                                albums.addAll(genreContentAlbums);
                                entityController.storeEntity(albums, SimfyConstants.STORAGE_TYPE.ENTITY);
                                List<Entity> playlists = new ArrayList<>();
                                playlists.addAll(genreContentPlaylists);
                                entityController.storeEntity(playlists, SimfyConstants.STORAGE_TYPE.ENTITY);
                                List<Entity> artists = new ArrayList<>();
                                artists.addAll(genreContentArtists);
                                entityController.storeEntity(artists, SimfyConstants.STORAGE_TYPE.ENTITY);
                            } catch (Exception e) {
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // On failure only a log line is written, and the adapter is left as it
                            // is.
                            Log.i("GenreTest", "");
                        }

                        @Override
                        public void onNext(GenreContentResponse genreContentResponse) {
                            // Builds the display order playlists, albums, artists, with each group
                            // preceded by its header string, and also collects each group into its
                            // typed list. For example, 2 playlists, 3 albums and 1 artist add 9
                            // entries: 3 headers and 6 items.
                            genreContentList.add(getString(R.string.general_view_header_playlists));
                            genreContentPlaylists.addAll(genreContentResponse.getResults().getPlaylists());
                            genreContentList.addAll(genreContentResponse.getResults().getPlaylists());
                            genreContentList.add(getString(R.string.general_view_header_albums));
                            genreContentAlbums.addAll(genreContentResponse.getResults().getAlbums());
                            genreContentList.addAll(genreContentResponse.getResults().getAlbums());
                            genreContentList.add(getString(R.string.general_view_header_artists));
                            genreContentArtists.addAll(genreContentResponse.getResults().getArtists());
                            genreContentList.addAll(genreContentResponse.getResults().getArtists());
                        }
                    });
        } catch (Exception e) {
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each start passes the context, the host listener and the image controller to the adapter
        // again; context is injected in onCreateView, which runs before onStart.
        genreContentAdapter.setContext(context);
        genreContentAdapter.setGenreContentFragmentListener(genreContentFragmentListener);
        genreContentAdapter.setImageController(imageController);
    }

    @Override
    public void onDestroy() {
        // Balances the registration made in onCreateView; until then, events can arrive even while
        // no view is shown.
        eventBus.unregister(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.genre_content_rv, container, false);
        ButterKnife.bind(this, rootView);
        // Dependencies are injected here rather than in onCreate, so eventBus, context and the
        // controllers stay null until the view is first created; the register call below needs
        // eventBus.
        MyApplication.getApplicationComponent().inject(this);
        try {
            // EventBusException, thrown for example when this instance is already registered and
            // its view is recreated, is caught and ignored.
            eventBus.register(this);
        } catch (EventBusException e) {
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        genreContentList = new ArrayList<>();
        rvGenreContent.setHasFixedSize(true);
        rvGenreContent.addItemDecoration(new SpacesItemDecoration(Converter.pxToDpBetter(context, 5)));
        rvGenreContent.addItemDecoration(new SimpleDividerItemDecorationGenres(context));
        rvGenreContent.setAdapter(genreContentAdapter);
        RecyclerView.LayoutManager mLayoutManager = null;
        // An item of type 3 takes 5 of the 15 columns, so three such items sit side by side, while
        // an item of any other type takes all 15.
        mLayoutManager = new GridLayoutManager(context, 15);
        // Item types 2-4 take a third of the row, everything else the full row
        ((GridLayoutManager) mLayoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                switch (genreContentAdapter.getItemViewType(position)) {
                    case 2:
                    case 3:
                    case 4:
                        return 5;
                    default:
                        return 15;
                }
            }
        });
        rvGenreContent.setLayoutManager(mLayoutManager);
        // onViewCreated runs on the UI thread, so runOnUiThread adds the "LOADING" placeholder at
        // once, before the request starts.
        getActivity().runOnUiThread(() -> genreContentAdapter.add("LOADING"));
        displayLiveEntities();
    }

    private void displayLiveEntities() {
        // Requires the fragment to have been created through getInstance, since the genre comes
        // from its arguments.
        getGenreContent(getArguments().getString(ARG_GENRE));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host without the listener fails at attach time with a RuntimeException naming the
        // context.
        if (context instanceof GenreContentFragmentListener) {
            genreContentFragmentListener = (GenreContentFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement GenreContentFragmentListener");
        }
    }

    /**
     * Adapter updates are posted to the UI thread because bus events are delivered on whichever
     * thread posted them; with no activity attached, the update is skipped.
     */
    private void updateAlbumUI(String albumId) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> genreContentAdapter.updateAlbum(albumId));
        }
    }

    private void updateArtistUI(String artistId) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> genreContentAdapter.updateArtist(artistId));
        }
    }

    private void updatePlaylistUI(String playlistId) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> genreContentAdapter.updatePlaylist(playlistId));
        }
    }

    @Subscribe
    public void onMessageEvent(FavouriteStateChangedEvent event) {
        // Chooses the row refresh by the entity's runtime type and passes its id as a string, so
        // an album with id 42 is refreshed by "42"; other entity types are ignored.
        if (event.getEntity() instanceof Album) {
            updateAlbumUI("" + ((Album) event.getEntity()).getId());
        } else if (event.getEntity() instanceof Artist) {
            updateArtistUI("" + ((Artist) event.getEntity()).getId());
        } else if (event.getEntity() instanceof Playlist) {
            updatePlaylistUI("" + ((Playlist) event.getEntity()).getId());
        }
    }

    @Subscribe
    public void onMessageEvent(PlaylistStatesUpdatedEvent event) {
        if (getActivity() != null) {
            // The event names no item, so every row is rebound.
            getActivity().runOnUiThread(() -> genreContentAdapter.notifyDataSetChanged());
        }
    }
}
