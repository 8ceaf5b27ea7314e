/*
 * Manages offline downloads of tracks, albums and playlists: it queues them for download and
 * deletes downloaded tracks along with their files. Adding goes from addEntityToDownloadQueue to
 * an account check, then a device registration check (registering the device first if needed),
 * then continueWithEntityAddition. That method resolves the entity's track list, stores container
 * and track records, moves already-cached tracks to the downloaded state, queues the downloadable
 * subset and starts the download service when network and settings allow. Removal expands an album
 * or playlist into its stored track ids, then clears each track's records and files. The fields
 * entityToDownload and currentDownloadingTrack hold state shared between these paths.
 */
package com.ixreren.controllers;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.widget.Toast;

import com.ixreren.activities.BaseActivity;
import com.ixreren.api.ApiUrlGenerator;
import com.ixreren.components.PlayerQueueController;
import com.ixreren.constants.DownloadState;
import com.ixreren.constants.Permissions;
import com.ixreren.dagger.MyApplication;
import com.ixreren.db.StorageController;
import com.ixreren.events.ClearTracksEvent;
import com.ixreren.events.DownloadStartedEvent;
import com.ixreren.events.EntityOfflineStateChangedEvent;
import com.ixreren.events.TickerShowAlertEvent;
import com.ixreren.events.UpdateDownloadQueueUiEvent;
import com.ixreren.models.Entity;
import com.ixreren.models.OfflineContainer;
import com.ixreren.models.album.Album;
import com.ixreren.models.album.AlbumResponse;
import com.ixreren.models.album.ContainerTracks;
import com.ixreren.models.device.Device;
import com.ixreren.models.device.RegisterDeviceResponse;
import com.ixreren.models.playlist.Playlist;
import com.ixreren.models.playlist.PlaylistResponse;
import com.ixreren.models.track.Track;
import com.ixreren.services.SimfyTrackCacheService;
import com.ixreren.util.AirshipCustomEvent;
import com.ixreren.util.AlertType;
import com.ixreren.util.FormatUtils;
import com.ixreren.util.SimfyConstants;
import com.ixreren.util.SimfyConstants.STORAGE_TYPE;
import com.ixreren.util.SimfyUtils;
import com.ixreren.util.Utility;
import com.musictime.android.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import kr.pe.burt.android.lib.androidoperationqueue.AndroidOperation;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class DownloadsController {

    /**
     * Log tag passed with every exception this class logs.
     */
    private static String TAG = "DownloadController";
    public final int REQUEST_STORAGE = 1;
    private SlidingUpPanelLayout mini_player;
    /**
     * Last non-null entity given to addEntityToDownloadQueue; continueWithEntityAddition reads it,
     * so a call with null retries the previous entity.
     */
    private Entity entityToDownload;

    @Inject
    EventBus eventBus;

    @Inject
    Context context;

    @Inject
    SharedPreferences sharedPreferences;

    @Inject
    PlayerQueueController playerQueueController;

    @Inject
    ApiUrlGenerator apiUrlGenerator;

    @Inject
    EntityController entityController;

    @Inject
    UserController userController;

    @Inject
    StorageController storageController;

    @Inject
    AlertsController alertsController;

    @Inject
    DeviceManagementController deviceManagementController;

    @Inject
    AnalyticsController analyticsController;

    @Inject
    TickerController tickerController;

    @Inject
    SessionController sessionController;

    BaseActivity baseActivity;
    /**
     * Set from outside; clearTracks compares its id with each removed track to stop a download
     * that is still running.
     */
    private Track currentDownloadingTrack = null;


    public DownloadsController() {
        // Fills every @Inject field from the application component, so the component must exist
        // before this constructor runs.
        MyApplication.getApplicationComponent().inject(this);
    }

    public Track getCurrentDownloadingTrack() {
        return currentDownloadingTrack;
    }

    public void setMini_player(SlidingUpPanelLayout mini_player) {
        this.mini_player = mini_player;
    }

    public void setBaseActivity(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
    }

    public void setCurrentDownloadingTrack(Track currentDownloadingTrack) {
        this.currentDownloadingTrack = currentDownloadingTrack;
    }

    /**
     * A Track is cleared at once on the calling thread; albums and playlists are resolved to their
     * tracks asynchronously on the io scheduler; any other entity type is ignored.
     */
    public void removeDownloadedEntity(Entity entity) {
        if (entity instanceof Track) {
            ArrayList<Track> tracks = new ArrayList<>();
            tracks.add((Track) entity);
            clearTracks(tracks);
        } else if (entity instanceof Album || entity instanceof Playlist) {
            entityController.getContainerTracks(entity)
                    .mapToList(ContainerTracks.MAPPER)
                    .take(1)
                    .doOnNext(this::removeTracks)
                    .doOnError(throwable -> SimfyUtils.logExeption(TAG, throwable))
                    .observeOn(Schedulers.io())
                    .subscribeOn(Schedulers.io())
                    .subscribe();
        }
    }


    /**
     * Reads only the first ContainerTracks row and splits its comma-separated track ids, the
     * string that continueWithEntityAddition stored with FormatUtils.commaSeperate; an empty list
     * removes nothing.
     */
    private void removeTracks(List<ContainerTracks> containerTracksList) {
        if (containerTracksList.isEmpty()) return;
        List<String> trackIds = FormatUtils.commaSeperatedStringToList(containerTracksList.get(0).getTrack_ids());
        entityController.getTracks(trackIds)
                .mapToList(Track.MAPPER)
                .take(1).doOnNext(this::clearTracks)
                .doOnError(throwable -> SimfyUtils.logExeption(TAG, throwable))
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    /**
     * For each track it stops a running download of that track, clears its stored and session
     * state, deletes its files and posts a state change. After the loop it posts one
     * ClearTracksEvent; an empty list posts only that event.
     */
    private void clearTracks(List<Track> tracks) {

        for (int i = 0; i < tracks.size(); i++) {
            Track currentTrack = tracks.get(i);
            // Files are named by the decimal track id, e.g. track 42 is stored as "42" and, while
            // downloading, as "42.download".
            String fileName = Long.toString(currentTrack.getTrackId());

            //If the track to be removed is currently downloading
            if (currentDownloadingTrack != null && ((currentTrack.getTrackId() == currentDownloadingTrack.getTrackId()))) {
                SimfyTrackCacheService.stopCurrentDownload();
            }

            /*
            Clear the track from entity controller, session controller and file system
             */
            entityController.clearOfflineTrack(currentTrack);
            sessionController.clearOfflineTrack(currentTrack.getTrackId());

            // A track may sit in internal or external storage, finished or partial, so all four
            // paths are checked.
            File internalTrackFile = new File(StorageController.getInternalDirectoryNew(context) + "/offline/", fileName);
            File internalTrackTmpFile = new File(StorageController.getInternalDirectoryNew(context) + "/offline/", fileName + ".download");
            File externalTrackFile = new File(StorageController.getExternalDirectoryNew(context) + "/offline/", fileName);
            File externalTrackTmpFile = new File(StorageController.getExternalDirectoryNew(context) + "/offline/", fileName + ".download");

            if (internalTrackFile.exists()) {
                internalTrackFile.delete();
            }
            if (internalTrackTmpFile.exists()) {
                internalTrackTmpFile.delete();
            }
            if (externalTrackFile.exists()) {
                externalTrackFile.delete();
            }
            if (externalTrackTmpFile.exists()) {
                externalTrackTmpFile.delete();
            }

            try {
                // Each state change is posted on the UI thread; an exception is logged so that the
                // remaining tracks are still cleared.
                AndroidOperation.runOnUiThread(() -> eventBus.post(new EntityOfflineStateChangedEvent(currentTrack)));
            } catch (Exception e) {
                SimfyUtils.logExeption(TAG, e);
            }
        }
        eventBus.post(new ClearTracksEvent(true));
    }


    /**
     * Same synchronous removal as the Track branch of removeDownloadedEntity.
     */
    public void removeCachedTrack(Track track) {
        List<Track> tracks = new ArrayList<>();
        tracks.add(track);
        clearTracks(tracks);
    }

    /**
     * Loads the tracks by id from entity storage and adds each one separately, so the account,
     * device and permission checks run once per track.
     */
    public void addTrackIdsToDownloadQueue(List<String> trackIds) {
        entityController.getEntity(trackIds, SimfyConstants.ENTITY_TYPE.TRACK, SimfyConstants.STORAGE_TYPE.ENTITY)
                .mapToList(Track.MAPPER)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<List<Track>>() {
                    @Override
                    public void onCompleted() {
                        unsubscribe();
                    }

                    @Override
                    public void onError(Throwable e) {
                        SimfyUtils.logExeption(TAG, e);
                    }

                    @Override
                    public void onNext(List<Track> tracks) {
                        addTrackListToDownloadQueue(tracks);
                        // Completing right after the first list unsubscribes, so later emissions
                        // from the storage query are ignored.
                        onCompleted();
                    }
                });

    }

    private void addTrackListToDownloadQueue(List<Track> tracks) {
        for (Track track : tracks) {
            addEntityToDownloadQueue(track);
        }
    }


    /**
     * A null entity keeps the earlier entityToDownload. If the account check fails, nothing is
     * queued.
     */
    public void addEntityToDownloadQueue(Entity entity) {
        if (entity != null) {
            entityToDownload = entity;
        }
        if (!accountValidForDownloads()) return;
        if (!deviceIsRegistered()) {
            // Runs when the device identifier is missing from the registered list; the entity is
            // added only if registration reports success, and an error is just logged.
            deviceManagementController.registerDevice()
                    .observeOn(Schedulers.io())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Subscriber<RegisterDeviceResponse>() {
                        @Override
                        public void onCompleted() {
                            unsubscribe();
                        }

                        @Override
                        public void onError(Throwable e) {
                            SimfyUtils.logExeption(TAG, e);
                        }

                        @Override
                        public void onNext(RegisterDeviceResponse registerDeviceResponse) {
                            if (registerDeviceResponse.getSuccess()) {
                                continueWithEntityAddition();
                            }
                            onCompleted();
                        }
                    });
        } else {
            continueWithEntityAddition();
        }
    }

    private void logAirshipFirstOfflineAlbumEvent() {
        // The preference flag makes the analytics event fire once; after that the stored true
        // value skips it.
        if (!sharedPreferences.getBoolean(context.getString(R.string.preference_offlined_an_album), false)) {
            analyticsController.postAirshipEvent(AirshipCustomEvent.MARKED_FIRST_ALBUM_AS_OFFLINE);
            sharedPreferences.edit().putBoolean(context.getString(R.string.preference_offlined_an_album), true).apply();
        }
    }

    private void logAirshipFirstOfflinePlaylistEvent() {
        if (!sharedPreferences.getBoolean(context.getString(R.string.preference_created_a_playlist), false)) {
            analyticsController.postAirshipEvent(AirshipCustomEvent.MARKED_FIRST_PLAYLIST_AS_OFFLINE);
            sharedPreferences.edit().putBoolean(context.getString(R.string.preference_created_a_playlist), true).apply();
        }
    }

    /**
     * Stops silently unless storage permission is granted. The entity is copied into a final local
     * so the asynchronous callbacks use the entity this call started with, even if
     * entityToDownload changes meanwhile.
     */
    public void continueWithEntityAddition() {
        if (!permissionStoragePermissionEnabled()) return;
        final Entity entityToAdd = entityToDownload;
        getTrackListFromEntity(entityToAdd)
                .subscribe(new Subscriber<List<Track>>() {
                    @Override
                    public void onCompleted() {
                        unsubscribe();
                    }

                    @Override
                    public void onError(Throwable e) {
                        SimfyUtils.logExeption(TAG, e);
                    }

                    @Override
                    public void onNext(List<Track> tracks) {

                        // Copied into a List<Entity> because storeEntity takes entities.
                        List<Entity> entityTrackList = new ArrayList<>();
                        entityTrackList.addAll(tracks);
                        // For albums and playlists, the container itself is stored, plus a
                        // ContainerTracks row linking its id to the joined track ids; removeTracks
                        // reads that row later.
                        if (!(entityToAdd instanceof Track)) {

                            List<Entity> entityList = new ArrayList<>();
                            entityList.add(entityToAdd);
                            entityController.storeEntity(entityList, STORAGE_TYPE.ENTITY);

                            List<String> trackIds = new ArrayList<>();
                            for (int i = 0; i < entityTrackList.size(); i++) {
                                trackIds.add(String.valueOf(((Track) entityTrackList.get(i)).getTrackId()));
                            }
                            ContainerTracks containerTracks;
                            if (entityToAdd instanceof Playlist) {
                                containerTracks = new ContainerTracks(String.valueOf(entityToAdd.getEntityID()), context.getString(R.string.container_type_playlist), FormatUtils.commaSeperate(trackIds));
                                logAirshipFirstOfflinePlaylistEvent();
                            } else if (entityToAdd instanceof Album) {
                                containerTracks = new ContainerTracks(String.valueOf(entityToAdd.getEntityID()), context.getString(R.string.container_type_album), FormatUtils.commaSeperate(trackIds));
                                logAirshipFirstOfflineAlbumEvent();
                            } else {
                                // A container that is neither a playlist nor an album ends here
                                // without queuing anything.
                                return;
                            }

                            List<Entity> containerTracksList = new ArrayList<>();
                            containerTracksList.add(containerTracks);
                            entityController.storeEntity(containerTracksList, STORAGE_TYPE.ENTITY);
                        }


                        // The cache sync runs asynchronously, while all tracks are stored as plain
                        // entities straight after.
                        syncAlreadyOfflineTracks(tracks, entityToAdd);
                        entityController.storeEntity(entityTrackList, STORAGE_TYPE.ENTITY);

                        // Asks storage which of these tracks can be downloaded; an error from this
                        // query is swallowed.
                        getDownloadableTracksToQueue(tracks)
                                .subscribe(new Subscriber<List<Track>>() {
                                    @Override
                                    public void onCompleted() {
                                        unsubscribe();
                                    }

                                    @Override
                                    public void onError(Throwable e) {

                                    }

                                    @Override
                                    public void onNext(List<Track> tracks) {
                                        if (tracks.isEmpty()) onCompleted();
                                        List<Track> downloadableTracks = new ArrayList<>();
                                        // Keeps the entity's own track order while dropping tracks
                                        // that are not downloadable, e.g. entity order [7, 3, 9]
                                        // with downloadable [9, 7] gives [7, 9].
                                        for (Entity track : entityTrackList) {
                                            for (Track item : tracks) {
                                                if (String.valueOf(track.getEntityID())
                                                        .equals(String.valueOf(item.getTrackId()))) {
                                                    downloadableTracks.add(item);
                                                    break;
                                                }
                                            }
                                        }
                                        // In every state the tracks are queued. Only AVAILABLE
                                        // clears the paused flag, starts the download service and
                                        // posts DownloadStartedEvent. The other states show their
                                        // alert on the UI thread.
                                        DownloadState downloadState = getDownloadState();
                                        switch (downloadState) {
                                            case NO_CONNECTIVITY:
                                                queueTracksForDownload(downloadableTracks);
                                                AndroidOperation.runOnUiThread(() -> alertsController.showAlert(AlertType.NO_CONNECTIVITY));
                                                break;
                                            case DISABLED_CONNECTIVITY:
                                                queueTracksForDownload(downloadableTracks);
                                                AndroidOperation.runOnUiThread(() -> alertsController.showAlert(AlertType.DISABLED_CONNECTIVITY));
                                                break;
                                            case MOBILE_DOWNLOADS_DISABLED:
                                                queueTracksForDownload(downloadableTracks);
                                                AndroidOperation.runOnUiThread(() -> alertsController.showAlert(AlertType.MOBILE_DOWNLOADS_DISABLED));
                                                break;
                                            case AVAILABLE:
                                                queueTracksForDownload(downloadableTracks);
                                                sharedPreferences.edit().putBoolean(context.getString(R.string.preference_downloads_paused), false).apply();
                                                SimfyTrackCacheService.startActionRunDownloads(context);
                                                eventBus.post(new DownloadStartedEvent());
                                                break;
                                        }
                                        onCompleted();
                                    }
                                });
                        // The outer subscriber completes right after starting the inner query,
                        // which keeps running under its own subscription.
                        onCompleted();
                    }
                });
    }

    /**
     * Uses one snapshot of the cached tracks to find which of the new tracks are already stored
     * locally.
     */
    private void syncAlreadyOfflineTracks(List<Track> tracks, Entity entity) {
        entityController.getCachedTracks().mapToList(Track.MAPPER)
                .take(1)
                .doOnNext(itracks -> syncDownloadedTracks(itracks, tracks, entity))
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    /**
     * Tracks whose entity id is among the cached ids move in the session from the cached id set to
     * the offline id set and are stored as DOWNLOADED. A state change for the whole entity is
     * posted even when none match.
     */
    private void syncDownloadedTracks(List<Track> cachedTracks, List<Track> tracks, Entity entity) {
        List<String> cachedTrackIds = new ArrayList<>();

        for (Track track : cachedTracks) {
            cachedTrackIds.add(Integer.toString(track.getEntityID()));
        }

        List<Entity> tracksToStore = new ArrayList<>();
        for (Track track : tracks) {
            String trackId = Integer.toString(track.getEntityID());
            if (cachedTrackIds.contains(trackId)) {
                tracksToStore.add(track);
                sessionController.removeCachedTrackId(trackId);
                sessionController.addOfflineTrackId(trackId);


            }
        }
        entityController.storeEntity(tracksToStore, STORAGE_TYPE.DOWNLOADED);
        eventBus.post(new EntityOfflineStateChangedEvent(entity));
    }

    /**
     * Both the stored state and the session's queued-id set are updated, and an open download queue
     * reloads. Ids are decimal strings, e.g. 42 becomes "42".
     */
    private void queueTracksForDownload(List<Track> tracks) {
        List<Entity> entities = new ArrayList<>();
        entities.addAll(tracks);
        entityController.storeEntity(entities, STORAGE_TYPE.QUEUED_FOR_DOWNLOAD);
        for (Track track : tracks) {
            sessionController.addQueuedTrackId(track.getTrackId() + "");
        }
        eventBus.post(new UpdateDownloadQueueUiEvent());
    }

    /**
     * Checked in order: no active network, then the user's disable-connectivity preference, then
     * the mobile-data preference, which only matters on a mobile network. For example, on Wi-Fi
     * with mobile data off the result is AVAILABLE.
     */
    private DownloadState getDownloadState() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A connection still being set up counts as connected here, unlike checkConnectivity,
        // which requires a full connection.
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();
        if (!isConnected) return DownloadState.NO_CONNECTIVITY;
        if (sharedPreferences.getBoolean(context.getString(R.string.preference_disable_connectivity), false))
            return DownloadState.DISABLED_CONNECTIVITY;
        if (!sharedPreferences.getBoolean(context.getString(R.string.preference_mobile_data), false) && activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE)
            return DownloadState.MOBILE_DOWNLOADS_DISABLED;
        return DownloadState.AVAILABLE;
    }


    private boolean permissionStoragePermissionEnabled() {
        // GRANTED allows the download and DENIED refuses it silently; any other result shows a
        // toast and also refuses.
        switch (Utility.checkPermission(baseActivity, Permissions.DOWNLOAD_STORAGE.requestCode())) {
            case GRANTED:
                return true;
            case DENIED:
                return false;
            default:
                Toast.makeText(context, "Storage permission required", Toast.LENGTH_SHORT).show();
                break;
        }
        return false;

    }

    /**
     * Looks for this device's ANDROID_ID among the identifiers of the registered devices held in
     * memory.
     */
    private boolean deviceIsRegistered() {
        String android_id = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // A one-element array lets the lambda set the flag. It is read right after subscribe, so
        // only values emitted during subscribe count.
        final boolean[] registered = {false};
        deviceManagementController.getRegisteredDevices(SimfyConstants.STORAGE_LOCATION_TYPE.MEMORY)
                .map(Device::getDeviceIdentifier)
                .toList()
                .filter(s -> s.contains(android_id))
                .doOnNext(strings -> {
                    registered[0] = true;
                })
                .subscribe();
        return registered[0];
    }


    /**
     * Check to see that the account may download. Prepaid users with a zero balance and users whose device is not registered cannot download
     *
     * @return Downloads allowed
     */
    private boolean accountValidForDownloads() {
        switch (userController.getUserState(deviceManagementController)) {
            // Zero-balance prepaid accounts get only the ticker alert after the switch.
            case PREPAID_ZERO_BALANCE:
                break;
            case DEVICE_NOT_REGISTERED:
                // An unregistered device gets the device-limit alert as well as the ticker alert.
                alertsController.showAlert(AlertType.DEVICE_LIMIT);
                TickerShowAlertEvent tickerShowAlertEvent = new TickerShowAlertEvent(SimfyConstants.TICKER_MODE.TICKER_DOWNLOAD_UNAVAILABLE, null, null);
                tickerController.showTickerAlert(tickerShowAlertEvent);
                return false;
            default:
                // Every other user state may download.
                return true;
        }
        TickerShowAlertEvent tickerShowAlertEvent = new TickerShowAlertEvent(SimfyConstants.TICKER_MODE.TICKER_DOWNLOAD_UNAVAILABLE, null, null);
        tickerController.showTickerAlert(tickerShowAlertEvent);
        return false;
    }


    /**
     * Sends the ids as decimal strings; storage decides which ones are downloadable and returns
     * those tracks.
     */
    private Observable<List<Track>> getDownloadableTracksToQueue(List<Track> tracks) {
        List<String> trackIds = new ArrayList<>();
        for (Track track : tracks) {
            trackIds.add(track.getTrackId() + "");
        }
        return entityController.getDownloadableTracks(trackIds).mapToList(Track.MAPPER);
    }

    /**
     * A Track becomes a one-element list. An album or playlist is first stored as
     * MARKED_FOR_OFFLINE with type "1" or "2", and its id is set as the download target while the
     * other kind is set to -1. Offline it uses the tracks the entity already holds; online it
     * fetches fresh details on the io scheduler. Any other type gives null.
     */
    private Observable<List<Track>> getTrackListFromEntity(Entity entity) {
        if (entity instanceof Track) {
            return Observable.just(((Track) entity)).toList();
        } else if (entity instanceof Album) {
            OfflineContainer offlineContainer = new OfflineContainer(entity.getEntityID() + "", "1");
            entityController.storeEntity(Collections.singletonList(offlineContainer), STORAGE_TYPE.MARKED_FOR_OFFLINE);
            playerQueueController.setPlaylistIDForDownload(-1);
            playerQueueController.setAlbumIDForDownload(((Album) entity).getId());
            if (!checkConnectivity()) {
                return Observable.from(((Album) entity).getTracks()).toList();
            }
            return apiUrlGenerator.AlbumsAPI().getAlbumDetails(((Album) entity).getId() + "")
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .map(AlbumResponse::getAlbum)
                    .map(Album::getTracks);
        } else if (entity instanceof Playlist) {
            OfflineContainer offlineContainer = new OfflineContainer(entity.getEntityID() + "", "2");
            entityController.storeEntity(Collections.singletonList(offlineContainer), STORAGE_TYPE.MARKED_FOR_OFFLINE);
            playerQueueController.setPlaylistIDForDownload(((Playlist) entity).getId());
            playerQueueController.setAlbumIDForDownload(-1);
            if (!checkConnectivity()) {
                return Observable.from((((Playlist) entity).getPlaylistItems())).toList();
            }
            return apiUrlGenerator.PlaylistsAPI().getDetails(((Playlist) entity).getId() + "")
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .map(PlaylistResponse::getPlaylist)
                    .map(Playlist::getPlaylistItems);
        }
        return null;
    }

    /**
     * True only for a fully connected active network, so a network still connecting counts as
     * offline here.
     */
    public boolean checkConnectivity() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null &&
                activeNetwork.isConnected();
    }
}
