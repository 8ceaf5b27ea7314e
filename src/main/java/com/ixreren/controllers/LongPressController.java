/*
 * Drives a long-press bottom sheet for a track, album, artist or playlist. The code needs this
 * order of calls: initializeLongPressController builds the dialog and list, setIntType and
 * setintId pick the entity, then setupRV and show run. setupRV reads the entity from the local
 * store on an io thread, then fills the header rows and artwork on the main thread. setupButtons
 * then runs a second store query to choose which options apply, and updateLongPressAdapter appends
 * CLOSE and hands the list to the adapter on the UI thread. longPressItemClick dismisses the
 * sheet, performs the chosen option through the injected controllers and records an analytics
 * event for it.
 */
package com.ixreren.controllers;

import android.content.Context;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ixreren.activities.BaseActivity;
import com.ixreren.adapters.LongPressAdapter;
import com.ixreren.constants.AnalyticsAction;
import com.ixreren.constants.AnalyticsCategory;
import com.ixreren.constants.ImageSize;
import com.ixreren.constants.LongPress;
import com.ixreren.dagger.MyApplication;
import com.ixreren.events.EntityOfflineStateChangedEvent;
import com.ixreren.events.TickerShowAlertEvent;
import com.ixreren.models.Entity;
import com.ixreren.models.OfflineContainer;
import com.ixreren.models.album.Album;
import com.ixreren.models.artist.Artist;
import com.ixreren.models.playlist.Playlist;
import com.ixreren.models.track.Track;
import com.ixreren.util.FormatUtils;
import com.ixreren.util.SimfyConstants;
import com.ixreren.util.SimpleDividerItemDecorationDark;
import com.ixreren.viewmodels.LikingsController;
import com.musictime.android.R;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import kr.pe.burt.android.lib.androidoperationqueue.AndroidOperation;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LongPressController {
    /**
     * Injected in the constructor and used for inflating, Glide loads and resources, so it must be
     * set before initializeLongPressController runs.
     */
    @Inject
    Context context;
    /**
     * View references below are looked up once from the inflated layout in
     * initializeLongPressController and reused for every entity shown afterwards.
     */
    private RecyclerView rvLongPress;
    private ImageView ivLongPressArt;
    private TextView tvLongPressRow1;
    private TextView tvLongPressRow2;
    private TextView tvLongPressRow3;
    private LongPressAdapter longPressAdapter;
    private RecyclerView.LayoutManager longPressLayoutManager;
    View view;
    BottomSheetDialog dialog;
    /**
     * Selects the branch in setupRV and setupButtons: 0 track, 1 album, 2 artist, 3 playlist. Any
     * other value leaves the sheet with cleared rows and no options.
     */
    private int intType;
    /**
     * Numeric id of the entity, turned into a string with "" + intID before each store lookup.
     */
    private int intID;
    /**
     * These four hold the entity last loaded by setupRV. setupButtons reads the one matching
     * intType, so it is only called after the matching field has been assigned in onNext.
     */
    private Track track;
    private Album album;
    private Playlist playlist;
    private Artist artist;
    String imageUrl;
    BaseActivity activity;
    @Inject
    AnalyticsController analyticsController;
    @Inject
    EventBus eventBus;
    /**
     * Option list shared by setupButtons and updateLongPressAdapter. It is created in
     * initializeLongPressController and filled from io-thread callbacks.
     */
    List<Object> longPressItemList;

    @Inject
    EntityController entityController;

    @Inject
    SessionController sessionController;
    @Inject
    UserController userController;
    @Inject
    ImageController imageController;
    @Inject
    LikingsController likingsController;
    @Inject
    DownloadsController downloadsController;
    @Inject
    PlaylistController playlistController;
    @Inject
    CachingController cachingController;
    @Inject
    TickerController tickerController;

    public LongPressController() {
        MyApplication.getApplicationComponent().inject(this);
    }

    /**
     * Must run once before setupRV or show, because it creates the dialog, the views, the adapter
     * and the option list those methods use.
     */
    public void initializeLongPressController(BaseActivity baseActivity) {
        activity = baseActivity;
        // Inflated with no parent, because the BottomSheetDialog supplies the container when
        // setContentView is called below.
        view = LayoutInflater.from(context).inflate(R.layout.long_press_dialog, null);
        dialog = new BottomSheetDialog(baseActivity);
        rvLongPress = (RecyclerView) view.findViewById(R.id.rvLongPress);

        // The list size does not depend on the adapter contents, so the RecyclerView can skip
        // re-measuring itself when the options change.
        rvLongPress.setHasFixedSize(true);
        rvLongPress.addItemDecoration(new SimpleDividerItemDecorationDark(context));

        longPressAdapter = new LongPressAdapter();
        rvLongPress.setAdapter(longPressAdapter);
        // Only created here. It is attached in each onNext of setupRV, so the list has no layout
        // manager until the entity has loaded.
        longPressLayoutManager = new LinearLayoutManager(context);
        longPressAdapter.setContext(context);
        longPressAdapter.setActivity(baseActivity);
        ivLongPressArt = (ImageView) view.findViewById(R.id.ivLongPressArt);
        tvLongPressRow1 = (TextView) view.findViewById(R.id.tvLongPressRow1);
        tvLongPressRow2 = (TextView) view.findViewById(R.id.tvLongPressRow2);
        tvLongPressRow3 = (TextView) view.findViewById(R.id.tvLongPressRow3);

        // The content view is set here so show can later reach the sheet container through
        // view.getParent().
        dialog.setContentView(view);
        // Allocated once and cleared on each setupButtons call, so the same list object is reused
        // for every entity.
        longPressItemList = new ArrayList<>();
    }

    /**
     * Loads the entity chosen by intType and intID, fills the header, then starts setupButtons.
     * The store query runs on an io thread and is observed on the main thread, so every view write
     * in onNext is on the UI thread. A query error dismisses the dialog.
     */
    public void setupRV() {
        // Clears the rows first, so text from the previously shown entity does not linger while
        // the query runs, and rows an entity type does not set stay blank.
        resetTextViews();
        switch (intType) {
            case 0:
                entityController.getTracks("" + intID).mapToList(Track.MAPPER).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<List<Track>>() {
                    @Override
                    public void onCompleted() {
                        // onNext calls onCompleted itself after its first list, so only that first
                        // emission is handled and later store changes do not refresh the sheet.
                        unsubscribe();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure closes the sheet instead of showing empty rows. An exception
                        // thrown inside onNext, such as get(0) on an empty list, is routed here by
                        // RxJava's wrapping subscriber.
                        dialog.dismiss();
                    }

                    @Override
                    public void onNext(List<Track> tracks) {
                        // Takes the first row returned for this id. The lookup is by a single id.
                        track = tracks.get(0);
                        // Adds the version title in brackets when there is one. For example, title
                        // "Song" with version "Live" shows "Song (Live)"; with a null version only
                        // "Song" is shown.
                        if (track.getVersionTitle() != null)
                            tvLongPressRow1.setText(String.format("%s (%s)", track.getTitle(), track.getVersionTitle()));
                        else
                            tvLongPressRow1.setText(track.getTitle());

                        tvLongPressRow2.setText(track.getAlbumTitle());
                        tvLongPressRow3.setText(track.getArtistName());
                        // Row-sized artwork URL. Glide caches the source image on disk and uses
                        // the album placeholder both while loading and on error.
                        imageUrl = imageController.getImageUrl(track, ImageSize.ROW);
                        Glide.with(context)
                                .load(imageUrl).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                .error(R.drawable.placeholder_album)
                                .placeholder(R.drawable.placeholder_album)
                                .into(ivLongPressArt);
                        // The adapter gets the entity so each option it shows can be tied to the
                        // entity being acted on.
                        longPressAdapter.setEntity(track);
                        rvLongPress.setLayoutManager(longPressLayoutManager);
                        // Options are built only after the entity field is set, because
                        // setupButtons reads track, album, artist or playlist directly.
                        setupButtons(intType);
                        // Ends the subscription after the first result, as described above.
                        onCompleted();

                    }
                });
                break;

            case 1:
                entityController.getAlbums("" + intID).mapToList(Album.MAPPER).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<List<Album>>() {

                    @Override
                    public void onCompleted() {
                        unsubscribe();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onNext(List<Album> entityList) {
                        // Same flow as the track branch: store the album, fill the rows and
                        // artwork, then build the options.
                        album = entityList.get(0);
                        tvLongPressRow1.setText(album.getTitle());
                        tvLongPressRow2.setText(album.getArtistName());
                        // Row 3 joins the formatted track count and the release date with " - ".
                        // getTracksCount is a string parsed with Integer.parseInt, so a
                        // non-numeric value throws and the error path dismisses the sheet.
                        tvLongPressRow3.setText(FormatUtils.formatCount(context.getResources(), Integer.parseInt(album.getTracksCount()), 1) + " - " + album.getReleasedOn());
                        imageUrl = imageController.getImageUrl(album, ImageSize.ROW);
                        Glide.with(context)
                                .load(imageUrl).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                .error(R.drawable.placeholder_album)
                                .placeholder(R.drawable.placeholder_album)
                                .into(ivLongPressArt);
                        longPressAdapter.setEntity(album);
                        rvLongPress.setLayoutManager(longPressLayoutManager);
                        setupButtons(intType);
                        onCompleted();
                    }
                });
                break;

            case 2:
                entityController.getArtists("" + intID).mapToList(Artist.MAPPER).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<List<Artist>>() {
                    @Override
                    public void onCompleted() {
                        unsubscribe();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onNext(List<Artist> entityList) {
                        // Artists fill only rows 1 and 2, with the name and the formatted album
                        // count. Row 3 stays empty because resetTextViews cleared it.
                        artist = entityList.get(0);
                        tvLongPressRow1.setText(artist.getName());
                        tvLongPressRow2.setText(FormatUtils.formatCount(context.getResources(), (int) artist.getAlbumsCount(), 2));
                        imageUrl = imageController.getImageUrl(artist, ImageSize.ROW);
                        // Artists use their own placeholder image while loading and on error.
                        Glide.with(context)
                                .load(imageUrl).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                .error(R.drawable.placeholder_artist)
                                .placeholder(R.drawable.placeholder_artist)
                                .into(ivLongPressArt);
                        longPressAdapter.setEntity(artist);
                        rvLongPress.setLayoutManager(longPressLayoutManager);
                        setupButtons(intType);
                        onCompleted();
                    }
                });
                break;

            case 3:
                entityController.getPlaylists("" + intID).mapToList(Playlist.MAPPER).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<List<Playlist>>() {
                    @Override
                    public void onCompleted() {
                        unsubscribe();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onNext(List<Playlist> entityList) {
                        // Playlist rows show the title, then the item count and the duration, both
                        // formatted by FormatUtils. The intValue calls assume neither count is
                        // null.
                        playlist = entityList.get(0);
                        tvLongPressRow1.setText(playlist.getTitle());
                        tvLongPressRow2.setText(FormatUtils.formatCount(context.getResources(), playlist.getPlaylistItemsCount().intValue(), 1));
                        tvLongPressRow3.setText(FormatUtils.formatCount(context.getResources(), playlist.getDuration().intValue(), 5));
                        imageUrl = imageController.getImageUrl(playlist, ImageSize.ROW);
                        Glide.with(context)
                                .load(imageUrl).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                .error(R.drawable.placeholder_playlist)
                                .placeholder(R.drawable.placeholder_playlist)
                                .into(ivLongPressArt);
                        longPressAdapter.setEntity(playlist);
                        rvLongPress.setLayoutManager(longPressLayoutManager);
                        setupButtons(intType);
                        onCompleted();
                    }
                });
                break;
        }
    }

    /**
     * Builds the option list for the loaded entity from a second store query or from the session
     * ID sets. The queries run and are observed on io threads, so the list is filled off the UI
     * thread and updateLongPressAdapter moves the adapter update onto it. On a query error only
     * CLOSE is added to whatever is already in the list.
     */
    private void setupButtons(int intType) {
        // Clearing here means a failed query leaves only CLOSE, instead of options left over from
        // the previous entity.
        longPressItemList.clear();
        // Final so the anonymous subscribers can read it. The album branch compares its first
        // element with the session's favourited album IDs.
        final List<String> entityIds = new ArrayList<>();
        switch (intType) {

            case 0:
                entityIds.clear();
                entityIds.add(track.getId() + "");
                if (entityIds.size() > 0) {
                    // A non-empty result from the FAVOURITE store means the track is already
                    // favourited. The download state comes from the session ID sets, keyed by
                    // getTrackId as a string.
                    entityController.getEntity(entityIds, SimfyConstants.ENTITY_TYPE.TRACK, SimfyConstants.STORAGE_TYPE.FAVOURITE).mapToList(Track.MAPPER).observeOn(Schedulers.io()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<List<Track>>() {
                        @Override
                        public void onCompleted() {
                            unsubscribe();
                        }

                        @Override
                        public void onError(Throwable e) {
                            updateLongPressAdapter();
                        }

                        @Override
                        public void onNext(List<Track> entityList) {
                            longPressItemList.clear();
                            longPressItemList.add(LongPress.ADD_TO);
                            // A downloaded track gets REMOVE_DOWNLOAD only. A cached track gets
                            // MOVE_TO_DOWNLOADS and REMOVE_FROM_CACHE. Any other track gets
                            // DOWNLOAD. The downloaded set is checked first, so a track in both
                            // sets counts as downloaded.
                            if (sessionController.getDownloadedTrackIDs().contains(track.getTrackId() + ""))
                                longPressItemList.add(LongPress.REMOVE_DOWNLOAD);
                            else if (sessionController.getCachedTrackIDs().contains(track.getTrackId() + "")) {
                                longPressItemList.add(LongPress.MOVE_TO_DOWNLOADS);
                                longPressItemList.add(LongPress.REMOVE_FROM_CACHE);
                            } else
                                longPressItemList.add(LongPress.DOWNLOAD);
                            if (entityList.size() > 0)
                                longPressItemList.add(LongPress.UNFAVOURITE);
                            else
                                longPressItemList.add(LongPress.FAVOURITE);
                            // Resulting order for a cached, unfavourited track: ADD_TO,
                            // MOVE_TO_DOWNLOADS, REMOVE_FROM_CACHE, FAVOURITE, SHARE, VIEW_ARTIST,
                            // VIEW_ALBUM, then CLOSE from updateLongPressAdapter, eight entries in
                            // all.
                            longPressItemList.add(LongPress.SHARE);
                            longPressItemList.add(LongPress.VIEW_ARTIST);
                            longPressItemList.add(LongPress.VIEW_ALBUM);
                            updateLongPressAdapter();
                            onCompleted();
                        }
                    });
                }
                break;

            case 1:
                entityIds.clear();
                entityIds.add(album.getId() + "");
                if (entityIds.size() > 0) {
                    // For albums the download state comes from the MARKED_FOR_OFFLINE store, and
                    // the favourite state from the session's favourited album IDs rather than a
                    // store query.
                    entityController.getEntity(entityIds, SimfyConstants.ENTITY_TYPE.ALBUM, SimfyConstants.STORAGE_TYPE.MARKED_FOR_OFFLINE).mapToList(OfflineContainer.MAPPER).observeOn(Schedulers.io()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<List<OfflineContainer>>() {
                        @Override
                        public void onCompleted() {
                            unsubscribe();
                        }

                        @Override
                        public void onError(Throwable e) {
                            updateLongPressAdapter();
                        }

                        @Override
                        public void onNext(List<OfflineContainer> offlineContainerEntityList) {
                            longPressItemList.clear();
                            longPressItemList.add(LongPress.ADD_TO);

                            if (offlineContainerEntityList.size() > 0)
                                longPressItemList.add(LongPress.REMOVE_DOWNLOAD);
                            else
                                longPressItemList.add(LongPress.DOWNLOAD);
                            // entityIds.get(0) is the album id string built above, so it matches
                            // the string IDs kept by the session.
                            if (sessionController.getFavouritedAlbumIDs().contains(entityIds.get(0)))
                                longPressItemList.add(LongPress.UNFAVOURITE);
                            else
                                longPressItemList.add(LongPress.FAVOURITE);
                            longPressItemList.add(LongPress.SHARE);
                            longPressItemList.add(LongPress.VIEW_ARTIST);
                            updateLongPressAdapter();
                            onCompleted();
                        }
                    });
                }
                break;
            case 2:
                entityIds.clear();
                entityIds.add(artist.getId() + "");
                // Artists get only favourite or unfavourite, then SHARE, from a FAVOURITE store
                // lookup; there are no add-to or download options.
                entityController.getEntity(entityIds, SimfyConstants.ENTITY_TYPE.ARTIST, SimfyConstants.STORAGE_TYPE.FAVOURITE).mapToList(Artist.MAPPER).observeOn(Schedulers.io()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<List<Artist>>() {
                    @Override
                    public void onCompleted() {
                        unsubscribe();
                    }

                    @Override
                    public void onError(Throwable e) {
                        updateLongPressAdapter();
                    }

                    @Override
                    public void onNext(List<Artist> entityList) {
                        longPressItemList.clear();
                        if (entityList.size() > 0)
                            longPressItemList.add(LongPress.UNFAVOURITE);
                        else
                            longPressItemList.add(LongPress.FAVOURITE);
                        longPressItemList.add(LongPress.SHARE);

                        updateLongPressAdapter();
                        onCompleted();
                    }
                });
                break;
            case 3:
                entityIds.clear();
                entityIds.add(playlist.getId() + "");
                // Ownership is decided by comparing the playlist's username with the current
                // user's. An owned playlist can be deleted, while someone else's can be followed
                // or unfollowed.
                if (playlist.getUsername().equals(userController.getUser().getUsername())) {
                    entityController.getEntity(entityIds, SimfyConstants.ENTITY_TYPE.PLAYLIST, SimfyConstants.STORAGE_TYPE.MARKED_FOR_OFFLINE).mapToList(OfflineContainer.MAPPER).observeOn(Schedulers.io()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<List<OfflineContainer>>() {
                        @Override
                        public void onCompleted() {
                            unsubscribe();
                        }

                        @Override
                        public void onError(Throwable e) {
                            updateLongPressAdapter();
                        }

                        @Override
                        public void onNext(List<OfflineContainer> offlineContainerEntityList) {
                            longPressItemList.clear();
                            longPressItemList.add(LongPress.ADD_TO);
                            if (offlineContainerEntityList.size() > 0)
                                longPressItemList.add(LongPress.REMOVE_DOWNLOAD);
                            else
                                longPressItemList.add(LongPress.DOWNLOAD);
                            longPressItemList.add(LongPress.SHARE);
                            // The owned list ends as ADD_TO, DOWNLOAD or REMOVE_DOWNLOAD, SHARE,
                            // DELETE_PLAYLIST, then CLOSE.
                            longPressItemList.add(LongPress.DELETE_PLAYLIST);
                            updateLongPressAdapter();
                            onCompleted();
                        }
                    });
                    return;
                } else {
                    // For a playlist the user does not own, the FOLLOWED store decides between the
                    // follow and unfollow options.
                    entityController.getEntity(entityIds, SimfyConstants.ENTITY_TYPE.PLAYLIST, SimfyConstants.STORAGE_TYPE.FOLLOWED).mapToList(Playlist.MAPPER).observeOn(Schedulers.io()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<List<Playlist>>() {

                        @Override
                        public void onCompleted() {
                            unsubscribe();
                        }
                        @Override
                        public void onError(Throwable e) {
                            updateLongPressAdapter();
                        }

                        @Override
                        public void onNext(List<Playlist> entityList) {
                            // Cleared once here. The nested offline query below appends without
                            // clearing again.
                            longPressItemList.clear();
                            if (entityList.size() > 0) {
                                // Only followed playlists need their download state, so the
                                // MARKED_FOR_OFFLINE lookup runs as a second, nested query. It
                                // gives ADD_TO, the download option, UNFOLLOW and SHARE.
                                entityController.getEntity(entityIds, SimfyConstants.ENTITY_TYPE.PLAYLIST, SimfyConstants.STORAGE_TYPE.MARKED_FOR_OFFLINE).mapToList(OfflineContainer.MAPPER).observeOn(Schedulers.io()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<List<OfflineContainer>>() {

                                    @Override
                                    public void onCompleted() {
                                        unsubscribe();
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        updateLongPressAdapter();
                                    }

                                    @Override
                                    public void onNext(List<OfflineContainer> offlineContainerEntityList) {

                                        longPressItemList.add(LongPress.ADD_TO);
                                        if (offlineContainerEntityList.size() > 0)
                                            longPressItemList.add(LongPress.REMOVE_DOWNLOAD);
                                        else
                                            longPressItemList.add(LongPress.DOWNLOAD);
                                        longPressItemList.add(LongPress.UNFOLLOW);
                                        longPressItemList.add(LongPress.SHARE);

                                        updateLongPressAdapter();
                                        onCompleted();
                                    }
                                });
                            } else {
                                // An unfollowed playlist has no download option. The list is
                                // ADD_TO, FOLLOW, SHARE, then CLOSE.
                                longPressItemList.add(LongPress.ADD_TO);
                                longPressItemList.add(LongPress.FOLLOW);
                                longPressItemList.add(LongPress.SHARE);
                                updateLongPressAdapter();
                            }
                            // Ends only the outer FOLLOWED query. The nested offline subscription,
                            // if one was started, runs on by itself and calls its own
                            // updateLongPressAdapter.
                            onCompleted();
                        }
                    });
                }
                break;
        }
    }

    /**
     * Each success and error path of setupButtons ends here, so the list always finishes with
     * CLOSE.
     */
    private void updateLongPressAdapter() {
        longPressItemList.add(LongPress.CLOSE);
        // The callers run on io threads, so the adapter is updated on the UI thread, which Android
        // requires for RecyclerView changes.
        AndroidOperation.runOnUiThread(() -> {
            longPressAdapter.addAll(longPressItemList);
        });
    }

    /**
     * Opens the sheet. It needs initializeLongPressController first, because dialog and view are
     * created there.
     */
    public void show() {
        try {
            // Any exception from adding the translucent status bar flag is ignored, so the sheet
            // still opens without it.
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } catch (Exception e) {
        }
        // BottomSheetDialog wraps the content view in a container that carries the bottom sheet
        // behavior. Setting it to expanded opens the whole sheet at once instead of a partial
        // peek.
        BottomSheetBehavior.from((View) view.getParent()).setState(BottomSheetBehavior.STATE_EXPANDED);
        dialog.show();
    }

    /**
     * Must be set before setupRV; see the intType field for the meaning of each value.
     */
    public void setIntType(int intType) {
        this.intType = intType;
    }

    /**
     * Must be set before setupRV, which turns the id into a string for the store lookups.
     */
    public void setintId(int intID) {
        this.intID = intID;
    }

    /**
     * Carries out the chosen option on the given entity, then logs it. The sheet is dismissed
     * first in all cases. For a guest user, every option except VIEW_ARTIST, VIEW_ALBUM, SHARE,
     * START_ARTIST_RADIO and CLOSE shows a guest-restriction ticker and returns early, so no
     * analytics event is sent.
     */
    public void longPressItemClick(LongPress longPress, Entity entity) {
        dialog.dismiss();
        switch (longPress) {
            case FAVOURITE:
                if (userController.isGuestUser()) {
                    tickerController.showTickerAlert(new TickerShowAlertEvent(SimfyConstants.TICKER_MODE.GUEST_RESTRICTION, null, null));
                    return;
                }
                likingsController.favouriteEntity(entity);
                break;

            case UNFAVOURITE:
                if (userController.isGuestUser()) {
                    tickerController.showTickerAlert(new TickerShowAlertEvent(SimfyConstants.TICKER_MODE.GUEST_RESTRICTION, null, null));
                    return;
                }
                likingsController.unfavouriteEntity(entity);
                break;

            // Follow and unfollow use the same LikingsController calls as favourite and
            // unfavourite.
            case FOLLOW:
                if (userController.isGuestUser()) {
                    tickerController.showTickerAlert(new TickerShowAlertEvent(SimfyConstants.TICKER_MODE.GUEST_RESTRICTION, null, null));
                    return;
                }
                likingsController.favouriteEntity(entity);
                break;

            case UNFOLLOW:
                if (userController.isGuestUser()) {
                    tickerController.showTickerAlert(new TickerShowAlertEvent(SimfyConstants.TICKER_MODE.GUEST_RESTRICTION, null, null));
                    return;
                }
                likingsController.unfavouriteEntity(entity);
                break;

            case DOWNLOAD:
                if (userController.isGuestUser()) {
                    tickerController.showTickerAlert(new TickerShowAlertEvent(SimfyConstants.TICKER_MODE.GUEST_RESTRICTION, null, null));
                    return;
                }
                downloadsController.addEntityToDownloadQueue(entity);
                break;

            case REMOVE_DOWNLOAD:
                if (userController.isGuestUser()) {
                    tickerController.showTickerAlert(new TickerShowAlertEvent(SimfyConstants.TICKER_MODE.GUEST_RESTRICTION, null, null));
                    return;
                }
                // For playlists and albums, the MARKED_FOR_OFFLINE row is removed before the
                // downloaded content. A track skips this step and goes straight to
                // removeDownloadedEntity.
                if (entity instanceof Playlist)
                    entityController.removeEntity(entity, SimfyConstants.ENTITY_TYPE.PLAYLIST, SimfyConstants.STORAGE_TYPE.MARKED_FOR_OFFLINE);
                else if (entity instanceof Album)
                    entityController.removeEntity(entity, SimfyConstants.ENTITY_TYPE.ALBUM, SimfyConstants.STORAGE_TYPE.MARKED_FOR_OFFLINE);
                downloadsController.removeDownloadedEntity(entity);
                break;

            case ADD_TO: {
                if (userController.isGuestUser()) {
                    tickerController.showTickerAlert(new TickerShowAlertEvent(SimfyConstants.TICKER_MODE.GUEST_RESTRICTION, null, null));
                    return;
                }
                activity.showAddToDialog(entity, false);
                break;
            }

            case REMOVE_FROM_CACHE:
                if (userController.isGuestUser()) {
                    tickerController.showTickerAlert(new TickerShowAlertEvent(SimfyConstants.TICKER_MODE.GUEST_RESTRICTION, null, null));
                    return;
                }
                // The cast assumes a Track; setupButtons offers this option only for tracks.
                downloadsController.removeCachedTrack((Track) entity);
                break;

            case MOVE_TO_DOWNLOADS:
                if (userController.isGuestUser()) {
                    tickerController.showTickerAlert(new TickerShowAlertEvent(SimfyConstants.TICKER_MODE.GUEST_RESTRICTION, null, null));
                    return;
                }
                // The track moves from the CACHED store and the cached ID set to the DOWNLOADED
                // store and the offline ID set. Because setupButtons checks these session sets,
                // the next sheet for this track shows REMOVE_DOWNLOAD.
                entityController.removeEntity(entity, SimfyConstants.ENTITY_TYPE.TRACK, SimfyConstants.STORAGE_TYPE.CACHED);
                sessionController.removeCachedTrackId(((Track) entity).getTrackId() + "");

                // storeEntity takes a list, so the single track is wrapped in one.
                List downloadedTracks = new ArrayList<>();
                downloadedTracks.add(entity);

                entityController.storeEntity(downloadedTracks, SimfyConstants.STORAGE_TYPE.DOWNLOADED);
                sessionController.addOfflineTrackId(((Track) downloadedTracks.get(0)).getTrackId() + "");

                // After the move, an offline-state event is posted, a content sync starts and the
                // cache usage is recalculated so other screens see the change.
                eventBus.post(new EntityOfflineStateChangedEvent((Entity) downloadedTracks.get(0)));
                entityController.contentSync(null, null);
                cachingController.updateCacheUsage();
                break;

            case VIEW_ARTIST: {

                // The artist id and name come from the Track when the entity is one, otherwise
                // from an Album cast. This option is offered only for tracks and albums.
                activity.showArtist((entity instanceof Track ? ((Track) entity).getArtistId() : ((Album) entity).getArtistId()) + "", entity instanceof Track ? ((Track) entity).getArtistName() : ((Album) entity).getArtistName());
                break;
            }
            case VIEW_ALBUM:
                // getProductId is passed as the album id together with the artist id. The Track
                // casts assume this option is offered only for tracks, as setupButtons does.
                activity.showAlbum(((Track) entity).getProductId() + "", ((Track) entity).getArtistId() + "");
                break;

            case SHARE:
                activity.performShare(entity);
                break;

            // No guest check for starting artist radio; the artist name comes from the Artist
            // cast.
            case START_ARTIST_RADIO:
                RadioController.getInstance().startRadio(true,null, ((Artist)entity).getName(),true);
                break;

            case DELETE_PLAYLIST:
                if (userController.isGuestUser()) {
                    tickerController.showTickerAlert(new TickerShowAlertEvent(SimfyConstants.TICKER_MODE.GUEST_RESTRICTION, null, null));
                    return;
                }
                playlistController.deletePlaylist(entity);
                break;
        }
        // Runs for every option that did not return early, including CLOSE, which has no action
        // case above.
        sendLongPressAnalyticsEvent(longPress, entity);
    }

    /**
     * Maps the option and the entity type to one analytics action, always under the ACTION
     * category with a null label and a value of 0L. Playlist options use the _P_ constant when the
     * playlist's username matches the current user and the _D_ one otherwise. Type and option
     * pairs with no branch post nothing, for example FAVOURITE on a Playlist, or
     * START_ARTIST_RADIO.
     */
    private void sendLongPressAnalyticsEvent(LongPress longPress, Entity entity) {
        switch (longPress) {
            case FAVOURITE:
                if (entity instanceof Track)
                    analyticsController.postUserActionEvent(AnalyticsCategory.ACTION, AnalyticsAction.MOLP_SONG_FAVOURITE, null, 0L);
                else if (entity instanceof Album)
                    analyticsController.postUserActionEvent(AnalyticsCategory.ACTION, AnalyticsAction.MOLP_ALBUM_FAVOURITE, null, 0L);
                else if (entity instanceof Artist)
                    analyticsController.postUserActionEvent(AnalyticsCategory.ACTION, AnalyticsAction.MOLP_ARTIST_FAVOURITE, null, 0L);
                break;

            case UNFAVOURITE:
                if (entity instanceof Track)
                    analyticsController.postUserActionEvent(AnalyticsCategory.ACTION, AnalyticsAction.MOLP_SONG_UNFAVOURITE, null, 0L);
                else if (entity instanceof Album)
                    analyticsController.postUserActionEvent(AnalyticsCategory.ACTION, AnalyticsAction.MOLP_ALBUM_UNFAVOURITE, null, 0L);
                else if (entity instanceof Artist)
                    analyticsController.postUserActionEvent(AnalyticsCategory.ACTION, AnalyticsAction.MOLP_ARTIST_UNFAVOURITE, null, 0L);
                break;

            // Follow and unfollow are only offered for playlists, so they post a single playlist
            // action without a type check.
            case FOLLOW:
                analyticsController.postUserActionEvent(AnalyticsCategory.ACTION, AnalyticsAction.MOLP_PLAYLIST_D_FOLLOW, null, 0L);
                break;

            case UNFOLLOW:
                analyticsController.postUserActionEvent(AnalyticsCategory.ACTION, AnalyticsAction.MOLP_PLAYLIST_D_UNFOLLOW, null, 0L);
                break;

            case DOWNLOAD:
                if (entity instanceof Track)
                    analyticsController.postUserActionEvent(AnalyticsCategory.ACTION, AnalyticsAction.MOLP_SONG_DOWNLOAD, null, 0L);
                else if (entity instanceof Album)
                    analyticsController.postUserActionEvent(AnalyticsCategory.ACTION, AnalyticsAction.MOLP_ALBUM_DOWNLOAD, null, 0L);
                else if (entity instanceof Playlist) {
                    // Same ownership test as in setupButtons, so the logged variant matches the
                    // options the sheet showed.
                    if (((Playlist) entity).getUsername().equals(userController.getUser().getUsername()))
                        analyticsController.postUserActionEvent(AnalyticsCategory.ACTION, AnalyticsAction.MOLP_PLAYLIST_P_DOWNLOAD, null, 0L);
                    else
                        analyticsController.postUserActionEvent(AnalyticsCategory.ACTION, AnalyticsAction.MOLP_PLAYLIST_D_DOWNLOAD, null, 0L);
                }
                break;

            case REMOVE_DOWNLOAD:
                if (entity instanceof Track)
                    analyticsController.postUserActionEvent(AnalyticsCategory.ACTION, AnalyticsAction.MOLP_SONG_REMOVE_DOWNLOAD, null, 0L);
                else if (entity instanceof Album)
                    analyticsController.postUserActionEvent(AnalyticsCategory.ACTION, AnalyticsAction.MOLP_ALBUM_REMOVE_DOWNLOAD, null, 0L);
                else if (entity instanceof Playlist) {
                    if (((Playlist) entity).getUsername().equals(userController.getUser().getUsername()))
                        analyticsController.postUserActionEvent(AnalyticsCategory.ACTION, AnalyticsAction.MOLP_PLAYLIST_P_REMOVE_DOWNLOAD, null, 0L);
                    else
                        analyticsController.postUserActionEvent(AnalyticsCategory.ACTION, AnalyticsAction.MOLP_PLAYLIST_D_REMOVE_DOWNLOAD, null, 0L);
                }
                break;
            case ADD_TO:
                if (entity instanceof Track)
                    analyticsController.postUserActionEvent(AnalyticsCategory.ACTION, AnalyticsAction.MOLP_SONG_ADD_TO, null, 0L);
                else if (entity instanceof Album)
                    analyticsController.postUserActionEvent(AnalyticsCategory.ACTION, AnalyticsAction.MOLP_ALBUM_ADD_TO, null, 0L);
                else if (entity instanceof Playlist) {
                    if (((Playlist) entity).getUsername().equals(userController.getUser().getUsername()))
                        analyticsController.postUserActionEvent(AnalyticsCategory.ACTION, AnalyticsAction.MOLP_PLAYLIST_P_ADD_TO, null, 0L);
                    else
                        analyticsController.postUserActionEvent(AnalyticsCategory.ACTION, AnalyticsAction.MOLP_PLAYLIST_D_ADD_TO, null, 0L);
                }
                break;

            case REMOVE_FROM_CACHE:
                analyticsController.postUserActionEvent(AnalyticsCategory.ACTION, AnalyticsAction.MOLP_SONG_REMOVE_FROM_CACHE, null, 0L);
                break;

            case MOVE_TO_DOWNLOADS:
                analyticsController.postUserActionEvent(AnalyticsCategory.ACTION, AnalyticsAction.MOLP_SONG_MOVE_TO_DOWNLOAD, null, 0L);
                break;

            case VIEW_ARTIST:
                if (entity instanceof Track)
                    analyticsController.postUserActionEvent(AnalyticsCategory.ACTION, AnalyticsAction.MOLP_SONG_VIEW_ARTIST, null, 0L);
                else if (entity instanceof Album)
                    analyticsController.postUserActionEvent(AnalyticsCategory.ACTION, AnalyticsAction.MOLP_ALBUM_VIEW_ARTIST, null, 0L);
                break;

            case VIEW_ALBUM:
                analyticsController.postUserActionEvent(AnalyticsCategory.ACTION, AnalyticsAction.MOLP_SONG_VIEW_ALBUM, null, 0L);
                break;

            case SHARE:
                if (entity instanceof Track)
                    analyticsController.postUserActionEvent(AnalyticsCategory.ACTION, AnalyticsAction.MOLP_SONG_SHARE, null, 0L);
                else if (entity instanceof Album)
                    analyticsController.postUserActionEvent(AnalyticsCategory.ACTION, AnalyticsAction.MOLP_ALBUM_SHARE, null, 0L);
                else if (entity instanceof Artist)
                    analyticsController.postUserActionEvent(AnalyticsCategory.ACTION, AnalyticsAction.MOLP_ARTIST_SHARE, null, 0L);
                else if (entity instanceof Playlist) {
                    if (((Playlist) entity).getUsername().equals(userController.getUser().getUsername()))
                        analyticsController.postUserActionEvent(AnalyticsCategory.ACTION, AnalyticsAction.MOLP_PLAYLIST_P_SHARE, null, 0L);
                    else
                        analyticsController.postUserActionEvent(AnalyticsCategory.ACTION, AnalyticsAction.MOLP_PLAYLIST_D_SHARE, null, 0L);
                }
                break;

            case DELETE_PLAYLIST:
                analyticsController.postUserActionEvent(AnalyticsCategory.ACTION, AnalyticsAction.MOLP_PLAYLIST_P_DELETE, null, 0L);
                break;
            // CLOSE logs a per-type event. It reaches this method because longPressItemClick has
            // no action or guest check for it.
            case CLOSE:
                if (entity instanceof Track)
                    analyticsController.postUserActionEvent(AnalyticsCategory.ACTION, AnalyticsAction.MOLP_SONG_CLOSE, null, 0L);
                else if (entity instanceof Album)
                    analyticsController.postUserActionEvent(AnalyticsCategory.ACTION, AnalyticsAction.MOLP_ALBUM_CLOSE, null, 0L);
                else if (entity instanceof Artist)
                    analyticsController.postUserActionEvent(AnalyticsCategory.ACTION, AnalyticsAction.MOLP_ARTIST_CLOSE, null, 0L);
                else if (entity instanceof Playlist) {
                    if (((Playlist) entity).getUsername().equals(userController.getUser().getUsername()))
                        analyticsController.postUserActionEvent(AnalyticsCategory.ACTION, AnalyticsAction.MOLP_PLAYLIST_P_CLOSE, null, 0L);
                    else
                        analyticsController.postUserActionEvent(AnalyticsCategory.ACTION, AnalyticsAction.MOLP_PLAYLIST_D_CLOSE, null, 0L);
                }
                break;
        }
    }

    /**
     * Called at the start of each setupRV, so the rows are empty until the new entity's data
     * arrives.
     */
    private void resetTextViews() {
        tvLongPressRow1.setText(null);
        tvLongPressRow2.setText(null);
        tvLongPressRow3.setText(null);
    }
}
