/*
 * Shows one artist's page: a header with the artist's artwork over a blurred copy of it, the name,
 * a favourite toggle and a row of section icons, and below it a RecyclerView that shows one
 * section at a time (albums, charts, similar artists, paged all songs, or fans). onCreateView
 * reads the artist id, name and art URL from the arguments, registers for bus events, starts the
 * image load and the network fetch of the artist, and reads the stored favourite and entity
 * records. onViewCreated builds the list and opens the albums section. Each section request fills
 * the shared artistItemsList in onNext and hands it to the adapter in onCompleted. The
 * currentSection field lets callbacks from a section the user has left return early. Bus events
 * about tracks, albums, artists and settings refresh single rows or the whole list.
 */
package com.ixreren.fragments;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.ixreren.adapters.ArtistAdapter;
import com.ixreren.constants.AnalyticsAction;
import com.ixreren.constants.AnalyticsCategory;
import com.ixreren.constants.MoreOptionsType;
import com.ixreren.constants.SubscriptionType;
import com.ixreren.controllers.RadioController;
import com.ixreren.dagger.MyApplication;
import com.ixreren.events.EntityOfflineStateChangedEvent;
import com.ixreren.events.ExplicitLyricsToggledEvent;
import com.ixreren.events.FavouriteStateChangedEvent;
import com.ixreren.events.TrackChangedEvent;
import com.ixreren.events.TrackDownloadProgressStateChangedEvent;
import com.ixreren.models.Entity;
import com.ixreren.models.ShufflePlay;
import com.ixreren.models.album.Album;
import com.ixreren.models.album.AlbumList;
import com.ixreren.models.artist.Artist;
import com.ixreren.models.artist.ArtistList2;
import com.ixreren.models.artist.ArtistResponse;
import com.ixreren.models.friend.ArtistFansResponse;
import com.ixreren.models.track.ChartTrack;
import com.ixreren.models.track.Track;
import com.ixreren.models.track.TrackList;
import com.ixreren.models.track.TrackList2;
import com.ixreren.util.BlurBitmap;
import com.ixreren.util.EndlessRecyclerViewScrollListener;
import com.ixreren.util.QualityFromBoolean;
import com.ixreren.util.SimfyConstants;
import com.ixreren.util.SimpleDividerItemDecoration;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.musictime.android.R;

import java.util.ArrayList;
import java.util.List;

import kr.pe.burt.android.lib.androidoperationqueue.AndroidOperation;

import org.greenrobot.eventbus.EventBusException;
import org.greenrobot.eventbus.Subscribe;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The host activity must implement ArtistFragmentListener, because onAttach casts to it. The
 * injected fields used here (userController, simfyApi, eventBus, sharedPreferences, context and
 * the other controllers) come from SimfyFragment and are filled in by the inject call in
 * onCreateView.
 */
public class ArtistFragment extends SimfyFragment {

    private String TAG = "ArtistFragment";

    /**
     * Header container, whose constraints onViewCreated may replace with the compact artist_small
     * set when the action icons are too wide for the space beside the artwork.
     */
    @BindView(R.id.constraintLayoutHeader)
    public ConstraintLayout constraintLayoutHeader;
    @BindView(R.id.imageViewArtistArt)
    public ImageView imageViewArtistArt;
    @BindView(R.id.imageViewArtistBackground)
    public ImageView imageViewArtistBackground;
    @BindView(R.id.imageViewActionFavouriteArtist)
    public ImageView imageViewActionFavouriteArtist;
    @BindView(R.id.textViewArtistName)
    public TextView textViewArtistName;
    @BindView(R.id.imageViewActionFans)
    public ImageView imageViewActionFans;
    @BindView(R.id.imageViewActionAlbum)
    public ImageView imageViewActionAlbum;
    @BindView(R.id.imageViewActionChart)
    public ImageView imageViewActionChart;
    @BindView(R.id.imageViewActionSimilarArtists)
    public ImageView imageViewActionSimilarArtists;
    @BindView(R.id.imageViewActionSongs)
    public ImageView imageViewActionSongs;

    /**
     * Argument keys that a caller puts into this fragment's bundle. The id is needed to build
     * every request URL. The art URL may be absent, in which case onCreateView turns the null into
     * a blank URL.
     */
    public static String
            strARTIST_ID = "artist_id",
            strARTIST_NAME = "artist_name",
            strARTIST_ART_URL = "artist_art_url";

    /**
     * Each ArtistFragment instance holds its own id and name. onCreateView reads them from its
     * arguments, and its requests and event handlers use them.
     */
    private String
            ARTIST_ID,
            ARTIST_NAME;

    /**
     * Working buffer for the section being shown. Request callbacks fill it and then copy it into
     * the adapter, and showSection and showLoading clear it. It is created in onViewCreated, so no
     * section can be shown before that point.
     */
    private List<Object> artistItemsList;

    @BindView(R.id.rvArtist)
    RecyclerView rvArtist;
    /**
     * Created in onViewCreated; onResume, showSection and the event handlers all dereference it,
     * so they depend on the view having been built first.
     */
    private ArtistAdapter artistAdapter;

    /**
     * Set in onAttach from the host context, and used for the toolbar title, deep-link dialog,
     * streamable-track counts and recording the last accessed entity.
     */
    private ArtistFragmentListener artistFragmentListener;

    /**
     * A host that does not implement ArtistFragmentListener fails right here with a
     * ClassCastException naming that context, instead of failing later at the first callback.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // make sure the Activity implemented the callback interface
        // If not an exception will be thrown.
        try {
            artistFragmentListener = (ArtistFragmentListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement ArtistFragmentListener");
        }
    }

    /**
     * Null until either getArtist's onNext or the stored-entity read in setupArtist assigns it.
     * finalizeActions and the favourite click handlers read it.
     */
    Artist artist;

    @Override
    public int getActiveId() {
        return 5;
    }

    /**
     * Enables the options menu for this fragment.
     * @param bundle saved state of the fragment
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setHasOptionsMenu(true);
    }

    /**
     * The artist menu is inflated only when a user is logged in, no deep link is pending (the
     * preference defaults to false), and the subscription type differs from the guest subscription
     * name. If any of these fails, the fragment adds no items of its own and only super runs.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (userController.getUser() != null) {
            if (!(sharedPreferences.getBoolean(getString(R.string.preference_should_deep_link), false))) {
                if (!(userController.getUser().getSubscriptionType().equals(getString(R.string.subscription_name_guest)))) {
                    inflater.inflate(R.menu.menu_main_artist, menu);
                    // The cast button is added only for users without a PREPAID subscription. Any
                    // exception during cast setup is swallowed, so the rest of the inflated menu
                    // still appears.
                    try {
                        if (!userController.checkSubscription(SubscriptionType.PREPAID)) {
                            CastButtonFactory.setUpMediaRouteButton(getActivity().getApplicationContext(), menu, R.id.media_route_menu_item);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Only the radio action is handled here and reports the event as consumed; every other item
     * falls through to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_radio:
                startArtistRadio();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Views must be bound and dependencies injected before anything else, because the register
     * call and the preference reads below use injected fields.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.artist, container, false);
        ButterKnife.bind(this, view);
        MyApplication.getApplicationComponent().inject(this);

        // Register listener for events.
        try {
            // Unregistering happens only in onDestroy, so when the view is rebuilt for the same
            // instance, this register call finds it still subscribed. The EventBusException is
            // caught for that case.
            eventBus.register(this);
        } catch (EventBusException eventBusException) {
            // already registered
        }

        // The arguments bundle must be present. Both branches read the same three keys and yield
        // null for a missing one; the two-argument getString exists only from API 12, hence the
        // version split.
        Bundle bundle = getArguments();
        String artistArtUrl = null;
        // get values from bundle
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR1) {
            ARTIST_ID = bundle.getString(strARTIST_ID);
            ARTIST_NAME = bundle.getString(strARTIST_NAME);
            artistArtUrl = bundle.getString(strARTIST_ART_URL);
        } else {
            ARTIST_ID = bundle.getString(strARTIST_ID, null);
            ARTIST_NAME = bundle.getString(strARTIST_NAME, null);
            artistArtUrl = bundle.getString(strARTIST_ART_URL, null);
        }

        // Target for the artwork request. When loading starts it shows the placeholder and a
        // blurred copy of it behind the header, which requires the placeholder to be a
        // BitmapDrawable for the cast. When the real image arrives, the background gets that
        // bitmap blurred twice in a row for a stronger effect. Exceptions there are dropped
        // because the views may already be gone.
        SimpleTarget picTarget = new SimpleTarget<GlideBitmapDrawable>() {
            @Override
            public void onLoadStarted(Drawable placeholder) {
                super.onLoadStarted(placeholder);
                imageViewArtistArt.setImageDrawable(placeholder);
                imageViewArtistBackground.setImageBitmap(BlurBitmap.blurImage(context, ((BitmapDrawable) placeholder).getBitmap()));
            }

            @Override
            public void onResourceReady(GlideBitmapDrawable resource, GlideAnimation<? super GlideBitmapDrawable> glideAnimation) {
                try {
                    imageViewArtistArt.setImageBitmap(resource.getBitmap());
                    imageViewArtistBackground.setImageBitmap(BlurBitmap.blurImage(context, BlurBitmap.blurImage(context, resource.getBitmap())));
                } catch (Exception e) {
                    // prevent crash if user leave fragment
                }
            }
        };

        // check if null
        if (artistArtUrl == null) {
            // GlideUrl does not accept a null or empty string, so a missing URL becomes a single
            // space before the request is built.
            artistArtUrl = " ";
        }

        // load the artist art and its blurred background
        GlideUrl glideUrl = new GlideUrl(artistArtUrl);
        // SOURCE disk caching keeps the downloaded original, and dontAnimate hands the drawable
        // straight to picTarget without a transition. The placeholder reaches the target first
        // through onLoadStarted.
        Glide
                .with(context)
                .load(glideUrl)
                .placeholder(R.drawable.placeholder_artist)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .dontAnimate()
                .into(picTarget);

        // getArtist is asynchronous, so setupArtist also runs right away from local storage. When
        // the network fetch completes, getArtist calls setupArtist again so the freshly stored
        // artist is picked up.
        getArtist();

        // show artist
        setupArtist();
        return view;
    }

    /**
     * Fetches the artist by id using the user's access token. With no logged-in user, the token
     * lookup throws inside the try, and the catch drops the request without any visible effect.
     * Errors from the request itself are ignored as well.
     */
    private void getArtist() {
        try {
            simfyApi.getArtist(constantsApi.getRailsBaseEndpoint() + "api/artists/" + ARTIST_ID
                            + ".json?access_token="
                            + userController.getUser().getAccessToken())
                    .observeOn(Schedulers.io())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Subscriber<ArtistResponse>() {
                        @Override
                        public void onCompleted() {
                            if (getActivity() != null) {
                                // Both scheduling calls use the io scheduler, so this callback is
                                // off the main thread, and setupArtist's view work is posted to
                                // the UI thread. It is skipped if the fragment has been detached.
                                getActivity().runOnUiThread(() -> setupArtist());
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(ArtistResponse artistResponse) {
                            // assign var the fragment
                            artist = artistResponse.getArtist();
                            artistFragmentListener.setLastKnownAccessedEntity(artist);
                            List<Entity> entityList = new ArrayList<>();
                            entityList.add(artist);
                            entityController.storeEntity(entityList, SimfyConstants.STORAGE_TYPE.ENTITY);
                        }
                    });
        } catch (Exception e) {
        }
    }

    /**
     * Runs two independent stored-entity queries for this artist id. The FAVOURITE query sets the
     * heart's tint and what a click on it does. The ENTITY query fills the artist field if still
     * null, updates the toolbar title and wires the section icons through finalizeActions. The
     * list always holds exactly one id.
     */
    private void setupArtist() {
        List<String> artistIds = new ArrayList<>();
        artistIds.add(ARTIST_ID);

        if (artistIds.size() > 0) {
            // check if artist in FAVOURITE storage
            entityController.getEntity(artistIds, SimfyConstants.ENTITY_TYPE.ARTIST, SimfyConstants.STORAGE_TYPE.FAVOURITE)
                    .mapToList(Artist.MAPPER)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Subscriber<List<Artist>>() {
                        @Override
                        public void onCompleted() {
                            unsubscribe();
                        }

                        @Override
                        public void onError(Throwable t) {
                        }

                        @Override
                        public void onNext(List<Artist> artistToFavourites) {
                            // A non-empty result means the artist is in favourites: the heart gets
                            // the selected colour, and a click unfavourites. Otherwise it gets the
                            // unselected colour, and a click favourites. Both handlers read the
                            // artist field at click time, so they use whichever Artist object was
                            // assigned last.
                            if (artistToFavourites.size() > 0) {
                                //FAVOURITED
                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(() -> imageViewActionFavouriteArtist.setColorFilter(ContextCompat.getColor(context, R.color.artist_page_favourite_selected)));
                                }

                                imageViewActionFavouriteArtist.setOnClickListener(v -> {
                                    // Unliked Artist
                                    likingsController.unfavouriteEntity(artist);
                                    analyticsController.postUserActionEvent(AnalyticsCategory.ACTION, AnalyticsAction.ARTIST_UNFAVOURITE, null, 0L);
                                });
                            } else {
                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(() -> imageViewActionFavouriteArtist.setColorFilter(ContextCompat.getColor(context, R.color.artist_page_favourite_unselected)));
                                }
                                imageViewActionFavouriteArtist.setOnClickListener(v -> {
                                    // Liked Artist
                                    likingsController.favouriteEntity(artist);
                                    analyticsController.postUserActionEvent(AnalyticsCategory.ACTION, AnalyticsAction.ARTIST_FAVOURITE, null, 0L);
                                });
                            }
                            // Calling onCompleted after the first list unsubscribes, so only one
                            // result per setupArtist call is handled. Later favourite changes are
                            // picked up by the FavouriteStateChangedEvent handler, which calls
                            // setupArtist again.
                            onCompleted();
                        }
                    });

            // get artist from feed so we can use it when favoriting
            entityController.getEntity(artistIds, SimfyConstants.ENTITY_TYPE.ARTIST, SimfyConstants.STORAGE_TYPE.ENTITY)
                                .mapToList(Artist.MAPPER)
                                .observeOn(Schedulers.io())
                                .subscribeOn(Schedulers.io())
                                .subscribe(new Subscriber<List<Artist>>() {
                                    @Override
                                    public void onCompleted() {
                                        unsubscribe();
                                    }

                                    @Override
                                    public void onError(Throwable t) {
                                    }

                                    @Override
                                    public void onNext(List<Artist> artistRealm) {
                                        if (artistRealm.size() > 0) {
                                            AndroidOperation.runOnUiThread(() -> {
                                                try {
                                                    if (artist == null) {
                                                        artist = artistRealm.get(0);
                                                    }
                                                    artistFragmentListener.setLastKnownAccessedEntity(artistRealm.get(0));
                                                    if (getActivity() != null) {
                                                        artistFragmentListener.setToolbarTitle(artist.getName());
                                                    }
                                                    // Any exception in this UI block, for example from
                                                    // views that are already gone, is swallowed, and the
                                                    // section icons then stay without click handlers.
                                                    finalizeActions();
                                                } catch (Exception e) { }
                                            });
                                        }
                                        onCompleted();
                                    }
                                });

        } else {
            imageViewActionFavouriteArtist.setColorFilter(ContextCompat.getColor(context, R.color.artist_page_favourite_unselected));
            imageViewActionFavouriteArtist.setOnClickListener(v -> {
                analyticsController.postEvent("Artist", "Action: Favourite", ARTIST_ID);
                likingsController.favouriteEntity(artist);
            });
        }
    }

    /**
     * Must run on the main thread with artist non-null. It shows the loaded name and maps each
     * icon to a section number: albums 0, charts 1, similar 2, all songs 3, fans 5. Each click
     * also posts its own analytics action. Section 4, the radio, has no icon here and is reached
     * through the menu.
     */
    private void finalizeActions() {
        textViewArtistName.setText(artist.getName());

        // Action Albums
        imageViewActionAlbum.setOnClickListener((v) -> {
            showSection(0);
            analyticsController.postUserActionEvent(AnalyticsCategory.ACTION, AnalyticsAction.ARTIST_ALBUMS, null, 0L);
        });

        // Action Charts
        imageViewActionChart.setOnClickListener((v) -> {
            showSection(1);
            analyticsController.postUserActionEvent(AnalyticsCategory.ACTION, AnalyticsAction.ARTIST_CHARTS, null, 0L);
        });

        // Action Similar Artists
        imageViewActionSimilarArtists.setOnClickListener((v) -> {
            showSection(2);
            analyticsController.postUserActionEvent(AnalyticsCategory.ACTION, AnalyticsAction.ARTIST_SIMILAR_ARTISTS, null, 0L);
        });

        // Action All Songs
        imageViewActionSongs.setOnClickListener((v) -> {
            showSection(3);
            analyticsController.postUserActionEvent(AnalyticsCategory.ACTION, AnalyticsAction.ARTIST_ALL_SONGS, null, 0L);
        });
        // Action Fans
        imageViewActionFans.setOnClickListener((v) -> {
            showSection(5);
            analyticsController.postUserActionEvent(AnalyticsCategory.ACTION, AnalyticsAction.ARTIST_FANS, null, 0L);
        });
    }

    // RecyclerView pagination listener
    EndlessRecyclerViewScrollListener endlessRecyclerViewScrollListener;
    /**
     * The order matters. The list buffer, adapter and layout manager must exist before
     * showSection(0) fills them, and the pagination listener must exist before a songs request can
     * run. The header-size check and marquee setup then act on the finished view.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // setup artist views if coming from SHOW ARTIST
        artistFragmentListener.setupViews();

        artistFragmentListener.setToolbarTitle(ARTIST_NAME);

        textViewArtistName.setText(ARTIST_NAME);
        artistItemsList = new ArrayList<>();

        // preformance improves if items change but not their parents
        rvArtist.setHasFixedSize(true);
        // add divider
        rvArtist.addItemDecoration(new SimpleDividerItemDecoration(context));
        artistAdapter = new ArtistAdapter();
        rvArtist.setAdapter(artistAdapter);

        // creates default linearlayout form rv
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        artistAdapter.setArtistFragmentListener(artistFragmentListener);

        // attach it to the RecyclerView via the setLayoutManager() method:
        rvArtist.setLayoutManager(layoutManager);
        try {
            // The stored deep-link id is a long that defaults to -1, compared as a string with the
            // id from the arguments. For example, a stored 42 matches ARTIST_ID "42" and clears
            // the pending deep link. A type mismatch in the preference throws, and the exception
            // is swallowed.
            if (String.valueOf(sharedPreferences.getLong(getString(R.string.preference_deep_link_id), -1)).equals(ARTIST_ID)) {
                clearDeeplink();
            }
        } catch (Exception e) {
        }

        // PAGINATION
        endlessRecyclerViewScrollListener = new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // dont get additional data if already updating
                if (!(isLoading)) {
                    // only for allSong
                    if (currentSection == 3) {
                        allSongsPage++;
                        getAllArtistSongs(allSongsPage, false);
                    }
                }
            }
        };
        rvArtist.addOnScrollListener(endlessRecyclerViewScrollListener);

        // initial content
        showSection(0);

        ConstraintSet constraintSetKeyboardShown = new ConstraintSet();
        ConstraintSet constraintSetKeyboardDismissed = new ConstraintSet();
        constraintSetKeyboardShown.clone(constraintLayoutHeader);

        // The compact set is cloned from the constraints of the artist_small layout and later
        // applied to this header when the icons do not fit.
        constraintSetKeyboardDismissed.clone(context, R.layout.artist_small);

        // switch to the small header layout if the action icons don't fit
        ViewTreeObserver observer = constraintLayoutHeader.getViewTreeObserver();
        if (observer.isAlive()) {
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The space needed is seven times the album icon's width, compared with the
                    // room right of the artwork. For example, 48 px icons need 336 px; a 1080 px
                    // header with the art ending at 800 px leaves 280 px, so the compact
                    // constraints are applied. The listener removes itself only after switching;
                    // if the icons fit, it runs again on every layout pass.
                    int actualWidthSize = (imageViewActionAlbum.getWidth() * 7);
                    int expectedWidthSize = constraintLayoutHeader.getWidth() - imageViewArtistArt.getRight();

                    // AVOID RESIZING THE VIEW IF IT'S NOT NECESSARY
                    if (actualWidthSize > expectedWidthSize) {
                        constraintSetKeyboardDismissed.applyTo(constraintLayoutHeader);
                        // The removal method was renamed in API 16, so older devices use the
                        // deprecated name.
                        if (Build.VERSION.SDK_INT < 16) {
                            constraintLayoutHeader.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        } else {
                            constraintLayoutHeader.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                }
            });
        }

        // SET UP ARTIST NAME SCROLLING
        try {
            // A marquee scrolls only when ellipsize is MARQUEE, the text is single-line and the
            // view is selected, so all three are set. On the main thread each post runs at once. A
            // null activity throws, and the catch drops the exception.
            getActivity().runOnUiThread(() -> textViewArtistName.setEllipsize(TextUtils.TruncateAt.MARQUEE));
            getActivity().runOnUiThread(() -> textViewArtistName.setSingleLine(true));
            getActivity().runOnUiThread(() -> textViewArtistName.setSelected(true));
        } catch (Exception e) {
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Redraws every row so that playback or download changes made while the fragment was paused
     * show up. It relies on onViewCreated having created the adapter.
     */
    @Override
    public void onResume() {
        super.onResume();
        artistAdapter.notifyDataSetChanged();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Unregistering here rather than when the view is destroyed keeps the subscription alive
     * across view rebuilds, which is why onCreateView tolerates being already registered.
     */
    @Override
    public void onDestroy() {
        // Unregister
        eventBus.unregister(this);

        super.onDestroy();
    }


    // method which swap the content of an empty fragment on the fly
    private int currentSection;
    /**
     * True while an all-songs page request is in flight, which stops onLoadMore from firing a
     * second request. It is reset in that request's onCompleted (in a finally block) or its
     * onError.
     */
    private boolean isLoading;
    /**
     * Clears the buffer and adapter, records the section and resets paging to page 1. It tints
     * every icon white, highlights the chosen one in the primary colour, then shows a header plus
     * loading row and starts that section's request. Section 4 only starts the radio, leaving the
     * cleared list empty. An unknown number leaves the list empty with all icons white.
     */
    private void showSection(int newSection) {
        // clear content
        artistItemsList.clear();
        // purge recycler view
        artistAdapter.clear();

        // set current section
        currentSection = newSection;
        // All Songs pagination
        allSongsPage = 1;

        imageViewActionAlbum.setColorFilter(ContextCompat.getColor(context, android.R.color.white));
        imageViewActionChart.setColorFilter(ContextCompat.getColor(context, android.R.color.white));
        imageViewActionSimilarArtists.setColorFilter(ContextCompat.getColor(context, android.R.color.white));
        imageViewActionSongs.setColorFilter(ContextCompat.getColor(context, android.R.color.white));
        imageViewActionFans.setColorFilter(ContextCompat.getColor(context, android.R.color.white));

        // get artist sections
        switch(newSection) {
            case 0: // Artist Albums
                // Show Loading
                imageViewActionAlbum.setColorFilter(ContextCompat.getColor(context, R.color.colorPrimary));
                showLoading(context.getString(R.string.artist_albums_header));

                // get Albums
                getArtistAlbums();
                break;

            case 1: // Charts
                // Show Loading
                imageViewActionChart.setColorFilter(ContextCompat.getColor(context, R.color.colorPrimary));
                showLoading(context.getString(R.string.artist_charts_header));

                // get charts
                getArtistCharts();
                break;

            case 2: // Similar Artists
                // Show Loading
                imageViewActionSimilarArtists.setColorFilter(ContextCompat.getColor(context, R.color.colorPrimary));
                showLoading(context.getString(R.string.artist_similar_artists_header));

                // get similar artists
                getSimilarArtists();
                break;

            case 3: // All Songs
                // Show Loading
                imageViewActionSongs.setColorFilter(ContextCompat.getColor(context, R.color.colorPrimary));
                showLoading(context.getString(R.string.artist_all_songs_header));

                // get all songs
                getAllArtistSongs(allSongsPage, true);
                break;
            case 4: // Artist Radio

                // start radio
                startArtistRadio();
                break;
            case 5: // Artist Fans
                // Show Loading
                imageViewActionFans.setColorFilter(ContextCompat.getColor(context, R.color.colorPrimary));
                showLoading(context.getString(R.string.artist_fans_header));

                // get fans
                getArtistFans();
                break;
            default:
                break;
        }
    }



    /**
     * Does nothing without a logged-in user. Results are observed on the main thread, so the
     * runOnUiThread posts inside run immediately. The header is added only when there are fans,
     * and the adapter receives the buffer when the request completes; errors are ignored.
     */
    private void getArtistFans() {

        if (userController.getUser() != null) {
            // clear all of the items
            artistItemsList.clear();

            simfyApi.getArtistFans(constantsApi.getRailsBaseEndpoint() + "api/artists/" + ARTIST_ID + "/fans.json?access_token="
                                                                                                 + userController.getUser().getAccessToken())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<ArtistFansResponse>() {
                        @Override
                        public void onCompleted() {
                            // protect against late callback
                            if (currentSection != 5) {
                                return;
                            }

                            try {
                                getActivity().runOnUiThread(() -> {
                                    artistAdapter.addAll(artistItemsList);
                                });
                                scrollToActiveTrack();
                            } catch (Exception e) {
                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(ArtistFansResponse artistFansResponse) {
                            // protect against late callback
                            if (currentSection != 5) {
                                return;
                            }

                            // clear
                            artistItemsList.clear();

                            // if some items
                            if (!(artistFansResponse.getFans().isEmpty())) {
                                // add header
                                artistItemsList.add(getString(R.string.artist_fans_header));
                            }
                            artistItemsList.addAll(artistFansResponse.getFans());
                        }
                    });
        }
    }

    /**
     * Starts the radio with the artist's name, not its id, passing the other arguments as fixed
     * values.
     */
    private void startArtistRadio() {
        RadioController.getInstance().startRadio(true, null, ARTIST_NAME, true);
    }

    /**
     * Requests a single page of at most 50 albums. onNext puts a header and the albums in the
     * buffer and stores them as entities. If the buffer is empty on completion or on error, the
     * fragment falls back to the all-songs section. For example, an artist with no albums ends up
     * on the song list with the songs icon highlighted.
     */
    private void getArtistAlbums() {
        // fetch Albums
        if (userController.getUser() != null) {
            // clear all of the items
            artistItemsList.clear();

            simfyApi.getAlbums(constantsApi.getRailsBaseEndpoint() + "api/artists/" + ARTIST_ID + "/albums.json?access_token="
                    + userController.getUser().getAccessToken() + "&per_page=50")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<AlbumList>() {
                        @Override
                        public void onCompleted() {
                            // protect against late callback
                            if (currentSection != 0) {
                                return;
                            }

                            // TRY ALL SONGS IF NO ALBUMS DETECTED
                            if (artistItemsList.size() == 0) {
                                showSection(3);
                            } else if (getActivity() != null) {
                                getActivity().runOnUiThread(() -> {
                                    artistAdapter.addAll(artistItemsList);
                                });
                                scrollToActiveTrack();
                            }
                        }

                        @Override
                        public void onError(Throwable error) {
                            if (currentSection != 0) {
                                return;
                            }
                            // TRY ALL SONGS IF NO ALBUMS DETECTED
                            if (artistItemsList.size() == 0) {
                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(() -> {
                                        showSection(3);
                                    });
                                }
                            } else {
                                // update adapter
                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(() -> {
                                        artistAdapter.addAll(artistItemsList);
                                    });
                                }
                            }
                        }

                        @Override
                        public void onNext(AlbumList albumList) {
                            // protect against late callback
                            if (currentSection != 0) {
                                return;
                            }
                            artistItemsList.clear();
                            if (!albumList.getAlbums().isEmpty()) {
                                // add header
                                artistItemsList.add(getString(R.string.artist_albums_header));
                                // add albums
                                artistItemsList.addAll(albumList.getAlbums());
                                // Store Albums
                                List<Entity> entityArrayList = new ArrayList<>();
                                entityArrayList.addAll(albumList.getAlbums());
                                entityController.storeEntity(entityArrayList, SimfyConstants.STORAGE_TYPE.ENTITY);
                                entityArrayList.clear();
                            }
                        }
                    });
        }
    }

    /**
     * The quality parameter comes from the audio-quality preference, which defaults to false.
     * onNext finds the highest play count, wraps each track in a ChartTrack and stores the tracks.
     * onCompleted builds the rows; because results arrive on the main thread, the posted wrapping
     * has already filled the buffer by the time onCompleted runs. Errors are ignored.
     */
    private void getArtistCharts() {
        if (userController.getUser() != null) {
            // clear all of the items
            artistItemsList.clear();

            simfyApi.getTracksById(constantsApi.getRailsBaseEndpoint() + "api/artists/" + ARTIST_ID + "/charts.json?access_token="
                    + userController.getUser().getAccessToken() + "&cdn=true&quality=" + QualityFromBoolean.getQuality(sharedPreferences.getBoolean(getString(R.string.preference_audio_quality), false)))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<TrackList2>() {
                        @Override
                        public void onCompleted() {
                            // protect against late callback
                            if (currentSection != 1 || getActivity() == null) {
                                return;
                            }
                            // Unlike albums, the charts header is added even when there are no
                            // tracks. The shuffle row appears only when the buffer holds more than
                            // one item and the listener counts more than one streamable track. For
                            // example, three chart tracks of which one is streamable give no
                            // shuffle row.
                            List<Object> tracks = new ArrayList<>();
                            // add header
                            tracks.add(getString(R.string.artist_charts_header));
                            // add shuffle play button
                            if (artistItemsList.size() > 1) {
                                if (artistFragmentListener.getStreamableTracksCountFromObjects(artistItemsList) > 1) {
                                    tracks.add(new ShufflePlay());
                                }
                            }
                            tracks.addAll(artistItemsList);
                            getActivity().runOnUiThread(() -> {
                                artistAdapter.addAll(tracks);
                            });
                            scrollToActiveTrack();
                        }

                        @Override
                        public void onError(Throwable t) {
                        }

                        @Override
                        public void onNext(TrackList2 tracks) {
                            // protect against late callback
                            if (currentSection != 1 || getActivity() == null) {
                                return;
                            }
                            artistItemsList.clear();
                            // get highest track playing
                            int highestPlayingCount = 0;
                            // Linear scan for the largest play count, which is handed to the
                            // adapter. For example, counts of 120, 300 and 75 give 300; an empty
                            // result leaves it at 0.
                            for (int trackIndex = 0; trackIndex < tracks.getResults().size(); trackIndex++) {
                                if (tracks.getResults().get(trackIndex).getPlayingsCount() > highestPlayingCount) {
                                    highestPlayingCount = tracks.getResults().get(trackIndex).getPlayingsCount();
                                }
                            }
                            int finalHighestPlayingCount = highestPlayingCount;

                            getActivity().runOnUiThread(() -> {
                                /**Highest Chart**/
                                artistAdapter.setHighestChart(finalHighestPlayingCount);

                                List<Object> chartTracks = new ArrayList<>();
                                // we ddon't have rank track for artist tracks atm so we make one
                                for (Track track : tracks.getResults()) {
                                    ChartTrack chartTrack = new ChartTrack();
                                    chartTrack.setTrack(track);
                                    chartTracks.add(chartTrack);
                                }

                                if (!chartTracks.isEmpty()) {
                                    artistItemsList.addAll(chartTracks);
                                }
                            });


                            // Store Charts
                            List<Entity> entityArrayList = new ArrayList<>();
                            entityArrayList.addAll(tracks.getResults());
                            entityController.storeEntity(entityArrayList, SimfyConstants.STORAGE_TYPE.ENTITY);
                        }
                    });
        }
    }

    /**
     * Same pattern as fans. The header is added only when results are non-empty, but the results
     * are passed to storage in every case, even when the list is empty. Errors are ignored.
     */
    private void getSimilarArtists() {
        if (userController.getUser() != null) {
            // clear all of the items
            artistItemsList.clear();

            // fetch Similar Artists
            simfyApi.getArtists2(constantsApi.getRailsBaseEndpoint() + "api/artists/" + ARTIST_ID + "/similar_artists.json?access_token="
                                                                           + userController.getUser().getAccessToken())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<ArtistList2>() {
                        @Override
                        public void onCompleted() {
                            // protect against late callback
                            if (currentSection != 2 || getActivity() == null) {
                                return;
                            }
                            getActivity().runOnUiThread(() -> {
                                artistAdapter.addAll(artistItemsList);
                            });
                            scrollToActiveTrack();
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(ArtistList2 artistList2) {
                            // protect against late callback
                            if (currentSection != 2) {
                                return;
                            }
                            artistItemsList.clear();
                            if (!artistList2.getResults().isEmpty()) {
                                // add header
                                artistItemsList.add(getString(R.string.artist_similar_artists_header));
                                // add similar artists
                                artistItemsList.addAll(artistList2.getResults());
                            }
                            // Store Similar Artists
                            List<Entity> entityArrayList = new ArrayList<>();
                            entityArrayList.addAll(artistList2.getResults());
                            entityController.storeEntity(entityArrayList, SimfyConstants.STORAGE_TYPE.ENTITY);
                        }
                    });
        }
    }

    /**
     * One-based page number for the all-songs list. showSection resets it to 1, and onLoadMore
     * increments it before each further request.
     */
    private int allSongsPage = 1;
    /**
     * isFirstCall is true only when called from showSection. Later pages first append a "LOADING"
     * pagination row, and each call reopens pagination through setIsComplete(false). Pages hold 25
     * tracks. An empty page or an error marks pagination complete, so scrolling stops asking for
     * more.
     */
    private void getAllArtistSongs(int page, boolean isFirstCall) {
        if (userController.getUser() != null) {
            artistItemsList.clear();
            isLoading = true;
            if (!(isFirstCall)) {
                getActivity().runOnUiThread(() -> artistAdapter.addPagination("LOADING"));
            }
            endlessRecyclerViewScrollListener.setIsComplete(false);
            /**Pagination**/
            simfyApi.getTracks(constantsApi.getRailsBaseEndpoint() + "api/artists/" + ARTIST_ID + "/tracks.json?access_token="
                    + userController.getUser().getAccessToken() + "&cdn=true&quality=" + QualityFromBoolean.getQuality(sharedPreferences.getBoolean("preference_audio_quality", false)) + "&page=" + page + "&per_page=25")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<TrackList>() {
                        @Override
                        public void onCompleted() {
                            // protect against late callback
                            if (currentSection != 3) {
                                return;
                            }

                            /*** We've finished loading more data, no longer loading, can fetch data again. */
                            try {
                                // run on UI thread
                                getActivity().runOnUiThread(() -> {
                                    // hide loading view
                                    artistAdapter.removeLoadingRow();
                                    if (isFirstCall) {
                                        List<Object> allSongs = new ArrayList<>();
                                        allSongs.add(getString(R.string.artist_all_songs_header));
                                        // add shuffle play button
                                        if (artistItemsList.size() > 1) {
                                            if (artistFragmentListener.getStreamableTracksCountFromObjects(artistItemsList) > 1) {
                                                allSongs.add(new ShufflePlay());
                                            }
                                        }
                                        allSongs.addAll(artistItemsList);
                                        artistAdapter.addAll(allSongs);
                                        scrollToActiveTrack();
                                    } else {
                                        // updated data set
                                        final int position = artistAdapter.getItemCount();
                                        List<Object> allSongsList = new ArrayList<>();
                                        allSongsList.addAll(artistItemsList);
                                        // update adapter value
                                        artistAdapter.addAllPagination(allSongsList);
                                        artistAdapter.notifyItemRangeInserted(position, artistItemsList.size());
                                    }
                                });
                            } catch (Exception e) {
                            } finally {
                                // The finally block clears both loading flags even when the UI
                                // block throws, for example on a detached activity, so paging is
                                // not stuck in the loading state.
                                isLoading = false;
                                endlessRecyclerViewScrollListener.setIsLoading(false);
                            }
                        }

                        @Override
                        public void onError(Throwable t) {
                            // protect against late callback
                            if (currentSection != 3) {
                                return;
                            }
                            isLoading = false;
                            endlessRecyclerViewScrollListener.setIsComplete(true);
                            endlessRecyclerViewScrollListener.setIsLoading(false);
                        }

                        @Override
                        public void onNext(TrackList trackList) {
                            // protect against late callback
                            if (currentSection != 3) {
                                return;
                            }
                            // Only the first page discards earlier results. Later pages accumulate
                            // in the buffer until onCompleted appends them, and on the main thread
                            // the posted addAll runs at once.
                            if (allSongsPage == 1) {
                                // purge track list
                                artistItemsList.clear();
                            }
                            if (trackList.getResults().size() > 0) {
                                getActivity().runOnUiThread(() -> {
                                    artistItemsList.addAll(trackList.getResults());
                                });
                                // Store Tracks
                                List<Entity> entityArrayList = new ArrayList<>();
                                entityArrayList.addAll(trackList.getResults());
                                entityController.storeEntity(entityArrayList, SimfyConstants.STORAGE_TYPE.ENTITY);
                            } else {
                                // finished with pagination
                                endlessRecyclerViewScrollListener.setIsComplete(true);
                                endlessRecyclerViewScrollListener.setIsLoading(false);
                            }
                        }
                    });
        }
    }

    /**
     * Fills the adapter with the optional heading and a "LOADING" string row as placeholders. The
     * section's request clears the buffer before its results arrive.
     */
    private void showLoading(String heading) {
        artistItemsList.clear();
        if (heading != null) {
            artistItemsList.add(heading);
        }
        artistItemsList.add("LOADING");
        artistAdapter.addAll(artistItemsList);
    }

    /**
     * The deep-link dialog is always dismissed. The four stored deep-link keys are removed only
     * for a logged-in non-guest user, each with its own asynchronous apply.
     */
    private void clearDeeplink() {
        // clear dialog
        artistFragmentListener.dismissDeeplinkingDialog();
        if (userController.getUser() != null) {
            if (!(userController.getUser().getSubscriptionType().equals(getString(R.string.subscription_name_guest)))) {
                // clear deeplinks
                sharedPreferences.edit().remove(getString(R.string.preference_should_deep_link)).apply();
                sharedPreferences.edit().remove(getString(R.string.preference_deep_link_type)).apply();
                sharedPreferences.edit().remove(getString(R.string.preference_deep_link_id)).apply();
                sharedPreferences.edit().remove(getString(R.string.preference_deep_link_album_id)).apply();
            }
        }
    }

    /**
     * EventBus handlers with the default thread mode run on the posting thread, so adapter updates
     * here and below are posted to the UI thread. A track change redraws every row so the playing
     * indicator moves.
     */
    @Subscribe
    public void onMessageEvent(TrackChangedEvent trackChangedEvent) {
        // UPDATE CURRENT PLAYING TRACK
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                artistAdapter.notifyDataSetChanged();
            });
            scrollToActiveTrack();
        }
    }

    /**
     * refresh the list when the explicit lyrics setting is toggled
     * @param explicitLyrics toggle event
     */
    @Subscribe
    public void onMessageEvent(ExplicitLyricsToggledEvent explicitLyrics) {
        // Redraws every row so that explicit tracks reflect the new setting.
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                artistAdapter.notifyDataSetChanged();
            });
        }
    }

    /**
     * Posts a refresh of the row matching the track id to the UI thread. It does nothing when the
     * fragment is detached; the album and artist helpers below follow the same pattern.
     */
    private void updateTrackUI(String trackId) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                artistAdapter.updateTrack(trackId);
            });
        }
    }

    private void updateAlbumUI(String albumId) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                artistAdapter.updateAlbum(albumId);
            });
        }
    }

    private void updateArtistUI(String artistId) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                artistAdapter.updateArtist(artistId);
            });
        }
    }

    @Subscribe
    public void onMessageEvent(EntityOfflineStateChangedEvent entityOfflineStateChangedEvent) {
        // Only tracks and albums have offline rows here; other entity types are ignored.
        if (entityOfflineStateChangedEvent.getEntityType() == SimfyConstants.ENTITY_TYPE.TRACK) {
            updateTrackUI(entityOfflineStateChangedEvent.getEntityId());
        } else if (entityOfflineStateChangedEvent.getEntityType() == SimfyConstants.ENTITY_TYPE.ALBUM) {
            updateAlbumUI(entityOfflineStateChangedEvent.getEntityId());
        }
    }


    @Subscribe
    public void onMessageEvent(TrackDownloadProgressStateChangedEvent trackDownloadProgressStateChangedEvent) {
        // Records the downloading track with the downloads controller before refreshing its row.
        // The numeric track id is turned into a string by concatenation, to match what the adapter
        // lookup expects.
        downloadsController.setCurrentDownloadingTrack(trackDownloadProgressStateChangedEvent.getTrack());
        updateTrackUI("" + trackDownloadProgressStateChangedEvent.getTrack().getTrackId());
    }

    @Subscribe
    public void onMessageEvent(FavouriteStateChangedEvent favouriteStateChangedEvent) {
        // UPDATE ui
        if (favouriteStateChangedEvent.getEntity() instanceof Track) {
            updateTrackUI("" + ((Track) favouriteStateChangedEvent.getEntity()).getTrackId());
        } else if (favouriteStateChangedEvent.getEntity() instanceof Album) {
            updateAlbumUI("" + ((Album) favouriteStateChangedEvent.getEntity()).getId());
        } else if (favouriteStateChangedEvent.getEntity() instanceof Artist) {
            updateArtistUI("" + ((Artist) favouriteStateChangedEvent.getEntity()).getId());
            // For an artist, the header is re-read as well, so the heart's tint and click action
            // flip to match the new favourite state.
            setupArtist();
        }
    }

    // STUB: Scroll TO ACTIVE TRACK
    public void scrollToActiveTrack() {
    }

    // Container Activity must implement this interface
    public interface ArtistFragmentListener {
        /**
         * hide the deeplink progress dialog
         */
        void dismissDeeplinkingDialog();
        /**
         *
         * @param title Current title of the Fragment
         */
        void setToolbarTitle(String title);

        /**
         * Called from onViewCreated before the toolbar title is set, so the host can prepare its
         * views for the artist page.
         */
        void setupViews();
        /**
         *
         * @param object list items of the RecyclerView
         * @return number of tracks Streamable
         */
        int getStreamableTracksCountFromObjects(List<Object> object);

        /**
         * Show explicitLyrics popup
         */
        void showExplicitPopup();
        /**
         * stop playback and show 'license expired' dialog
         */
        void showLicenseExpiredPopup();
        // track
        /**
         * show alert dialog that provides more options for the given entity such as add to playlist, set as alarm and delete
         * @param entity entity the options apply to
         * @param moreOptionsType which dialog options to show
         */
        void showMoreOptionsDialog(Entity entity, MoreOptionsType moreOptionsType);
        // entity
        void showAlbum(Album track);
        void showArtist(Artist track);
        void showProfileFragment(String userId);
        /**
         * update UI indicators such as play / pause, bitrates, favourite state, download state
         * @param item adapter object such as album, track or playlist item
         * @param imageViewExplicitIndicator shown when track is explicit
         */
        void updateIndicators(Object item,
                              ImageView imageViewExplicitIndicator,
                              ImageView imageViewHiQIndicator,
                              ImageView imageViewLoFiIndicator,
                              ImageView downloadIndicator,
                              ImageView liked,
                              ImageView imageViewIndicator,
                              ProgressBar offlineDownloadProgressBar,
                              ImageView offlineDownloadedMarker);

        void showBrokenTrackAlertPopup(Entity track);
        /**
         * Called with the network Artist in getArtist and with the stored Artist in setupArtist,
         * so the host holds whichever of the two reports last.
         */
        void setLastKnownAccessedEntity(Entity entity);
    }
    /**end ITnterface**/
}
/**end CLass**/
