/*
 * Manages a user's playlists against the Rails backend. It appends a track, an album or another
 * playlist's tracks, edits a playlist's title and track list, deletes playlists, and refreshes the
 * stored local copy. Each action builds an endpoint URL from the base endpoint and the user's
 * access token and runs the request through RxJava on an io thread. Results come back as EventBus
 * posts, snackbars, toasts or ticker alerts. Successful appends and edits end in
 * getUpdatedPlaylist, which replaces the stored playlist entity and its track list. The activity
 * and mini-player view must be set through the setters before any action that shows an alert or
 * snackbar.
 */
package com.ixreren.controllers;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.widget.Toast;

import com.ixreren.activities.BaseActivity;
import com.ixreren.api.ApiUrlGenerator;
import com.ixreren.constants.ConstantsApi;
import com.ixreren.dagger.MyApplication;
import com.ixreren.dagger.SimfyApi;
import com.ixreren.events.DownloadTracksEvent;
import com.ixreren.events.PlaylistChangedEvent;
import com.ixreren.events.PlaylistDeletedEvent;
import com.ixreren.events.PlaylistResetToDefaultEvent;
import com.ixreren.events.PlaylistStatesUpdatedEvent;
import com.ixreren.events.PlaylistUpdatedEvent;
import com.ixreren.events.RemoveTrackFromPlaylistEvent;
import com.ixreren.events.TickerShowAlertEvent;
import com.ixreren.models.Entity;
import com.ixreren.models.album.Album;
import com.ixreren.models.album.AlbumResponse;
import com.ixreren.models.album.ContainerTracks;
import com.ixreren.models.playlist.CreatePlaylistResponse;
import com.ixreren.models.playlist.DeletePlaylistResponse;
import com.ixreren.models.playlist.Playlist;
import com.ixreren.models.playlist.PlaylistResponse;
import com.ixreren.models.track.Track;
import com.ixreren.util.FormatUtils;
import com.ixreren.util.QualityFromBoolean;
import com.ixreren.util.SimfyConstants;
import com.ixreren.util.SimfyUtils;
import com.musictime.android.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import kr.pe.burt.android.lib.androidoperationqueue.AndroidOperation;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PlaylistController {

    public static String TAG = PlaylistController.class.getSimpleName();

    /**
     * Used only by deletePlaylist, for alerts and the sidebar menu, so setBaseActivity must run
     * before any delete.
     */
    private BaseActivity baseActivity;
    /**
     * The view every snackbar in updatePlaylist is anchored to; it stays null until setMini_player
     * is called.
     */
    private SlidingUpPanelLayout mini_player;
    /**
     * Holds the last joined id string built by addToPlaylist. It is shared by every call on this
     * controller instance.
     */
    private String track_ids_comma_seperated;
    private Playlist updatedPlaylist;

    @Inject
    SimfyApi simfyApi;
    @Inject
    Context context;
    @Inject
    SharedPreferences sharedPreferences;
    @Inject
    EventBus eventBus;
    @Inject
    ConstantsApi constantsApi;
    @Inject
    SessionController sessionController;
    @Inject
    UserController userController;
    @Inject
    EntityController entityController;
    @Inject
    ApiUrlGenerator apiUrlGenerator;
    @Inject
    TickerController tickerController;

    public PlaylistController() {
        // Fields are injected here, so the application component must already be built when a
        // controller is created. The injected fields are usable as soon as the constructor
        // returns.
        MyApplication.getApplicationComponent().inject(this);
    }

    public void setBaseActivity(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
    }

    public void setMini_player(SlidingUpPanelLayout mini_player) {
        this.mini_player = mini_player;
    }

    /**
     * Sends the full track list in playlist[track_ids]: the target playlist's current ids first,
     * then the new ones. For example, a target holding 3 and 5, plus track 7, sends the list 3, 5,
     * 7. Guests get only a ticker alert and no request is made. An object that is not a Track,
     * Album or Playlist still fetches the target's ids, then stops.
     */
    public void addToPlaylist(final Playlist playlist, final Object object) {

        if (userController.isGuestUser()) {
            tickerController.showTickerAlert(new TickerShowAlertEvent(SimfyConstants.TICKER_MODE.GUEST_RESTRICTION, null, null));
        } else {
            // The field is reset so a value from an earlier call is not reused. The success
            // handlers below join this call's ids again when they start the offline check.
            track_ids_comma_seperated = "";
            // Captured by all the nested callbacks. It gathers the target's ids first and the
            // added ids after, and is later handed to the offline check.
            final List<String> track_ids = new ArrayList<>();
            simfyApi.getPlaylistWithTracks(
                    constantsApi.getRailsBaseEndpoint() + "api/playlists/" + playlist.getId() + ".json?" +
                            "access_token=" + userController.getUser().getAccessToken() + "&cdn=true")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<PlaylistResponse>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.i(TAG, "onError: " + e);
                        }

                        @Override
                        public void onNext(PlaylistResponse playlistResponse) {
                            // Existing ids go in first so the current order stays ahead of the new
                            // tracks.
                            for (Track track : playlistResponse.getPlaylist().getPlaylistItems()) {
                                track_ids.add("" + track.getTrackId());
                            }

                            // In case of adding single track to playlist
                            if (object instanceof Track) {
                                // Duplicates are not checked, so adding a track the playlist
                                // already holds puts its id in the list twice.
                                track_ids.add("" + ((Track) object).getTrackId());
                                track_ids_comma_seperated = FormatUtils.commaSeperate(track_ids);

                                Map<String, String> params = new HashMap<>();
                                params.put("playlist[track_ids]", track_ids_comma_seperated);
                                params.put("access_token", userController.getUser().getAccessToken());

                                simfyApi.appendPlaylist(constantsApi.getRailsBaseEndpoint() + "api/playlists/" + playlist.getId() + ".json", params)
                                        .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                                        .subscribe(new Subscriber<CreatePlaylistResponse>() {
                                            @Override
                                            public void onCompleted() {
                                                // Runs only after the append reply is handled. When
                                                // the append fails, the error is just logged and no
                                                // PlaylistChangedEvent is posted.
                                                eventBus.post(new PlaylistChangedEvent());
                                                unsubscribe();
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                Log.i(TAG, "onError: " + e);
                                            }

                                            @Override
                                            public void onNext(CreatePlaylistResponse createPlaylistResponse) {
                                                if (createPlaylistResponse.getSuccess()) {
                                                    // The offline check gets every id in the playlist,
                                                    // not only the added one, so a download event covers
                                                    // the whole list.
                                                    checkPlaylistOfflineState(FormatUtils.commaSeperate(track_ids), playlist.getId());
                                                }
                                                // Called directly so the event post and unsubscribe
                                                // happen right after the single reply.
                                                onCompleted();
                                            }
                                        });
                            } else if (object instanceof Album) { // In case of adding album to playlist

                                // The album is fetched only to learn its track ids.
                                simfyApi.getAlbum(constantsApi.getRailsBaseEndpoint() + "api/albums/" + ((Album) object).getId() + ".json" +
                                        "?access_token=" + userController.getUser().getAccessToken() + "&cdn=true")
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Subscriber<AlbumResponse>() {
                                            @Override
                                            public void onCompleted() {
                                                eventBus.post(new PlaylistChangedEvent());
                                                unsubscribe();
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                Log.i(TAG, "onError: " + e);
                                            }

                                            @Override
                                            public void onNext(AlbumResponse albumResponse) {
                                                // Album tracks follow the target's ids, in the
                                                // album's order.
                                                for (Track track : albumResponse.getAlbum().getTracks()) {
                                                    track_ids.add("" + track.getTrackId());
                                                }

                                                track_ids_comma_seperated = FormatUtils.commaSeperate(track_ids);
                                                Map<String, String> params = new HashMap<>();
                                                params.put("playlist[track_ids]", track_ids_comma_seperated);
                                                params.put("access_token", userController.getUser().getAccessToken());

                                                // This reply is delivered on an io thread, so the
                                                // offline check and the events it posts run off the
                                                // main thread.
                                                simfyApi.appendPlaylist(constantsApi.getRailsBaseEndpoint() + "api/playlists/" + playlist.getId() + ".json", params)
                                                        .observeOn(Schedulers.io()).subscribeOn(Schedulers.io())
                                                        .subscribe(new Subscriber<CreatePlaylistResponse>() {
                                                            @Override
                                                            public void onCompleted() {
                                                            }

                                                            @Override
                                                            public void onError(Throwable e) {
                                                                Log.i(TAG, "onError: " + e);
                                                            }

                                                            @Override
                                                            public void onNext(CreatePlaylistResponse createPlaylistResponse) {
                                                                if (createPlaylistResponse.getSuccess()) {
                                                                    checkPlaylistOfflineState(FormatUtils.commaSeperate(track_ids), playlist.getId());

                                                                }
                                                            }
                                                        });

                                                // Runs as soon as the append is started, so
                                                // PlaylistChangedEvent is posted before the append
                                                // reply arrives.
                                                onCompleted();
                                            }
                                        });
                            } else if (object instanceof Playlist) { // In case of adding playlist to playlist

                                // Reads the source playlist to collect its track ids.
                                simfyApi.getPlaylistWithTracks(constantsApi.getRailsBaseEndpoint() + "api/playlists/" + ((Playlist) object).getId() + ".json?access_token="
                                        + userController.getUser().getAccessToken() + "&cdn=true")
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Subscriber<PlaylistResponse>() {
                                            @Override
                                            public void onCompleted() {
                                                eventBus.post(new PlaylistChangedEvent());
                                                unsubscribe();
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                Log.i(TAG, "onError: " + e);
                                            }

                                            @Override
                                            public void onNext(PlaylistResponse playlistResponse) {
                                                // Source ids follow the target's. For example,
                                                // target 3, 5 and source 8, 9 give 3, 5, 8, 9.
                                                for (Track track : playlistResponse.getPlaylist().getPlaylistItems()) {
                                                    track_ids.add("" + track.getTrackId());
                                                }

                                                track_ids_comma_seperated = FormatUtils.commaSeperate(track_ids);
                                                Map<String, String> params = new HashMap<>();
                                                params.put("playlist[track_ids]", track_ids_comma_seperated);
                                                params.put("access_token", userController.getUser().getAccessToken());

                                                simfyApi.appendPlaylist(constantsApi.getRailsBaseEndpoint() + "api/playlists/"
                                                        + playlist.getId() + ".json", params)
                                                        .observeOn(AndroidSchedulers.mainThread())
                                                        .subscribeOn(Schedulers.io())
                                                        .subscribe(new Subscriber<CreatePlaylistResponse>() {
                                                            @Override
                                                            public void onCompleted() {
                                                                unsubscribe();
                                                            }

                                                            @Override
                                                            public void onError(Throwable e) {
                                                                Log.i(TAG, "onError: " + e);
                                                            }

                                                            @Override
                                                            public void onNext(CreatePlaylistResponse createPlaylistResponse) {
                                                                if (createPlaylistResponse.getSuccess()) {
                                                                    checkPlaylistOfflineState(FormatUtils.commaSeperate(track_ids), playlist.getId());
                                                                }
                                                                onCompleted();
                                                            }
                                                        });

                                                // As in the album case, PlaylistChangedEvent is
                                                // posted before the append has finished.
                                                onCompleted();
                                            }

                                        });

                            }
                        }
                    });
        }
    }

    /**
     * Starts a refresh of the stored copy, then posts DownloadTracksEvent with the whole id string
     * if this playlist is marked for offline use. The refresh is asynchronous, so the download
     * event is usually posted before the refreshed copy is stored.
     */
    private void checkPlaylistOfflineState(String track_ids_comma_seperated, long playlistID) {

        getUpdatedPlaylist(Long.toString(playlistID));

        if (sessionController.getMarkedForOfflinePlaylistIDs().contains(Long.toString(playlistID))) {
            eventBus.post(new DownloadTracksEvent(track_ids_comma_seperated));
        }
    }

    /**
     * Chooses what to send by comparing the titles, the list sizes and hasTrackOrderChanged. If
     * the title is unchanged, track ids are sent when the size or order differs; otherwise a "no
     * changes" snackbar and PlaylistResetToDefaultEvent replace the request. If the title changed,
     * the title is always sent, with track ids only when the size or order differs. A null
     * playlistItemsListNew does nothing, and playlistItemsListOld must be non-null whenever the
     * new list is.
     */
    public void updatePlaylist(final String playlist_id, final String playlistNameNew, final String playlistNameOld, List<Entity> playlistItemsListNew,
                               final List<Entity> playlistItemsListOld, final boolean hasTrackOrderChanged) {

        // One-element arrays let the anonymous subscribers assign values while the local
        // references stay final.
        final Observable[] updatePlaylistObservable = new Observable[1];
        // The single result handler for every request branch. Its snackbars need mini_player to be
        // set.
        final Subscriber updatePlaylistSubscriber = new Subscriber<CreatePlaylistResponse>() {
            @Override
            public void onCompleted() {
                unsubscribe();
            }

            @Override
            public void onError(Throwable e) {
                SimfyUtils.logExeption(TAG, e);
                Snackbar.make(mini_player, "Playlist Update Failed, Please try again or contact support", Snackbar.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(CreatePlaylistResponse createPlaylistResponse) {
                if (createPlaylistResponse.getSuccess()) {
                    Snackbar.make(mini_player, "Playlist Updated Successfully", Snackbar.LENGTH_SHORT).show();
                    // The stored copy is refreshed before listeners are told the playlist was
                    // updated.
                    getUpdatedPlaylist(playlist_id);
                    eventBus.post(new PlaylistUpdatedEvent());

                } else {
                    // A failed reply with an empty error list shows nothing. Otherwise each error
                    // is placed after two line breaks.
                    if (createPlaylistResponse.getError_fields().size() > 0) {
                        StringBuilder errorMessage = new StringBuilder();
                        for (String error : createPlaylistResponse.getError_fields()) {
                            errorMessage.append("\n\n");
                            errorMessage.append(error);
                        }
                        Snackbar.make(mini_player, "Playlist Update Failed: " + errorMessage.toString(), Snackbar.LENGTH_SHORT).show();
                    }
                }
                onCompleted();
            }
        };
        final String[] playlistTrackIds = new String[1];

        // Reused by every branch and cleared at the start of each, so no key from an earlier setup
        // is sent.
        final Map<String, String> params = new HashMap<>();
        if (playlistItemsListNew != null) {
            Observable.from(playlistItemsListNew)
                    .observeOn(Schedulers.io()).subscribeOn(Schedulers.io())
                    .map(entity -> {
                        // Every entity in the new list must be a Track. Any other type fails the
                        // cast, and the stream ends in onError, which only logs.
                        return String.valueOf(((Track) entity).getTrackId());
                    })
                    .toList()
                    .subscribe(new Subscriber<List<String>>() {
                        @Override
                        public void onCompleted() {
                            params.clear();
                            params.put("playlist[track_ids]", playlistTrackIds[0]);
                            params.put("access_token", userController.getUser().getAccessToken());
                            // playlistNameNew must be non-null here, or this call throws.
                            if (playlistNameNew.equals(playlistNameOld)) {
                                // titles haven't changed
                                if (playlistItemsListNew.size() != playlistItemsListOld.size()) {
                                    // Size changed
                                    updatePlaylistObservable[0] = simfyApi.appendPlaylist(constantsApi.getRailsBaseEndpoint() + "api/playlists/" + playlist_id + ".json", params)
                                            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
                                    // For example, an old list of 4 tracks and a new list of 3
                                    // takes this branch, and the three remaining ids are sent.
                                    updatePlaylistObservable[0].subscribe(updatePlaylistSubscriber);
                                } else {
                                    if (hasTrackOrderChanged) {
                                        // Track order changed
                                        updatePlaylistObservable[0] = simfyApi.appendPlaylist(constantsApi.getRailsBaseEndpoint() + "api/playlists/" + playlist_id + ".json", params)
                                                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
                                        updatePlaylistObservable[0].subscribe(updatePlaylistSubscriber);

                                    } else {
                                        // both title and order not changed
                                        Snackbar.make(mini_player, context.getString(R.string.general_no_changes), Snackbar.LENGTH_SHORT).show();
                                        // No request is made in this case; listeners get the reset
                                        // event instead.
                                        eventBus.post(new PlaylistResetToDefaultEvent());
                                    }
                                }
                            } else {
                                // title changed
                                params.clear();
                                // The title branch starts from only the token and the title, so
                                // track ids are added just where the size or order changed.
                                params.put("access_token", userController.getUser().getAccessToken());
                                params.put("playlist[title]", playlistNameNew);
                                if (playlistItemsListNew.size() != playlistItemsListOld.size()) {
                                    // Size changed
                                    params.put("playlist[track_ids]", playlistTrackIds[0]);
                                    updatePlaylistObservable[0] = simfyApi.appendPlaylist(constantsApi.getRailsBaseEndpoint() + "api/playlists/" + playlist_id + ".json", params)
                                            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
                                    updatePlaylistObservable[0].subscribe(updatePlaylistSubscriber);
                                } else {
                                    // same size

                                    if (hasTrackOrderChanged) {
                                        // Track order changed
                                        params.put("playlist[track_ids]", playlistTrackIds[0]);
                                        // This request is subscribed below, after the if/else,
                                        // together with the title-only case.
                                        updatePlaylistObservable[0] = simfyApi.appendPlaylist(constantsApi.getRailsBaseEndpoint() + "api/playlists/" + playlist_id + ".json", params)
                                                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());

                                    } else {
                                        // Track order not changed
                                        updatePlaylistObservable[0] = simfyApi.appendPlaylist(constantsApi.getRailsBaseEndpoint() + "api/playlists/" + playlist_id + ".json", params)
                                                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
                                    }
                                    // Shared subscribe for both same-size title cases.
                                    updatePlaylistObservable[0].subscribe(updatePlaylistSubscriber);
                                }
                            }
                            unsubscribe();
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.i(TAG, "onError: Exception: " + e);
                        }

                        @Override
                        public void onNext(List<String> playlistTracks) {
                            // Creating Comma seperated String from list
                            playlistTrackIds[0] = FormatUtils.commaSeperate(playlistTracks);
                            // toList emits one list, so the joined ids are ready before the branch
                            // logic runs right away in onCompleted.
                            onCompleted();
                        }
                    });
        }
    }

    /**
     * Fetches the playlist with the audio quality taken from the preference, which defaults to
     * false when unset, and replaces the stored copy. Work and delivery both stay on io threads.
     * onError is empty, so a failed refresh leaves the old copy without notice.
     */
    private void getUpdatedPlaylist(final String playlist_id) {
        simfyApi.getPlaylistWithTracks(constantsApi.getRailsBaseEndpoint() + "api/playlists/" + playlist_id + ".json" +
                "?access_token=" + userController.getUser().getAccessToken() + "&cdn=true&quality=" + QualityFromBoolean.getQuality(sharedPreferences.getBoolean("preference_audio_quality", false)))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Subscriber<PlaylistResponse>() {
                    // Keeps the reply between onNext and onCompleted. This is the subscriber's own
                    // field, separate from the controller field of the same name.
                    private Playlist updatedPlaylist;

                    @Override
                    public void onCompleted() {
                        List<String> trackIds = new ArrayList<>();
                        // Ids are collected in the order the server lists the playlist items.
                        for (int i = 0; i < updatedPlaylist.getPlaylistItems().size(); i++) {
                            trackIds.add(String.valueOf(updatedPlaylist.getPlaylistItems().get(i).getTrackId()));
                        }
                        // Stores the track list keyed by playlist id with the type "playlist",
                        // next to the playlist entity itself.
                        ContainerTracks containerTracks = new ContainerTracks(playlist_id, "playlist", FormatUtils.commaSeperate(trackIds));

                        List<Entity> entities = new ArrayList<>();
                        entities.add(containerTracks);
                        entityController.storeEntity(entities, SimfyConstants.STORAGE_TYPE.ENTITY);
                        unsubscribe();
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(PlaylistResponse playlistResponse) {
                        // Updating local entities for this playlist
                        updatedPlaylist = playlistResponse.getPlaylist();
                        // The old entity is removed first so ENTITY storage keeps a single copy of
                        // this playlist.
                        entityController.removeEntity(updatedPlaylist, SimfyConstants.ENTITY_TYPE.PLAYLIST, SimfyConstants.STORAGE_TYPE.ENTITY);
                        List<Entity> entities = new ArrayList<>();
                        entities.add(updatedPlaylist);
                        entityController.storeEntity(entities, SimfyConstants.STORAGE_TYPE.ENTITY);
                        // Posted once the new playlist entity is stored, before its track-list
                        // container is written in onCompleted.
                        eventBus.post(new PlaylistStatesUpdatedEvent());
                        onCompleted();
                    }
                });
    }

    public void removeTrackFromPlaylist(int playlist_id, Track track) {
        // No request is made here; the subscribers of RemoveTrackFromPlaylistEvent do the work.
        eventBus.post(new RemoveTrackFromPlaylistEvent(String.valueOf(playlist_id), track));
    }

    /**
     * Deletes a provided playlist
     */
    void deletePlaylist(final Entity entity) {

        // Any entity that is not a Playlist gets the general error alert and no request.
        if (entity instanceof Playlist) {
            final String playlistID = String.valueOf(((Playlist) entity).getId());
            // The reply is delivered on an io thread, so each UI touch below is wrapped in
            // runOnUiThread.
            apiUrlGenerator.PlaylistsAPI().delete(playlistID)
                    .observeOn(Schedulers.io())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Subscriber<DeletePlaylistResponse>() {
                        @Override
                        public void onCompleted() {
                            unsubscribe();
                        }

                        @Override
                        public void onError(Throwable e) {
                            AndroidOperation.runOnUiThread(() -> {
                                // Requires baseActivity to have been set.
                                baseActivity.showAlert(context.getString(R.string.error_message_general));
                            });
                        }

                        @Override
                        public void onNext(DeletePlaylistResponse deletePlaylistResponseResponse) {
                            // When getSuccess is false, nothing is shown or removed.
                            if (deletePlaylistResponseResponse.getSuccess()) {

                                AndroidOperation.runOnUiThread(() -> {
                                    Toast.makeText(context, ((Playlist) entity).getTitle() + " "
                                            + context.getString(R.string.playlist_successfully_deleted), Toast.LENGTH_SHORT).show();
                                });

                                // Only OWNED storage is changed here.
                                entityController.removeEntity(entity, SimfyConstants.ENTITY_TYPE.PLAYLIST, SimfyConstants.STORAGE_TYPE.OWNED);
                                AndroidOperation.runOnUiThread(() -> {
                                    // Rebuilds the sidebar menu so the deleted playlist disappears
                                    // from it.
                                    baseActivity.sidebarViewModel.setupMenu(false);
                                });
                                eventBus.post(new PlaylistDeletedEvent((Playlist) entity));
                            }
                            onCompleted();
                        }
                    });

        } else {
            AndroidOperation.runOnUiThread(() -> {
                baseActivity.showAlert(context.getString(R.string.error_message_general));
            });
        }
    }

}
