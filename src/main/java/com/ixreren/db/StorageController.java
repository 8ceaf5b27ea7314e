/*
 * Manages the files of offline tracks. It works out where legacy and current track directories sit
 * on primary and secondary storage, moves a legacy download database and its track files into the
 * current layout, and tidies the current directories. The constructor fills four static directory
 * fields that the static helpers getCurrentStorageLocation, getMaxCacheLimit and
 * getMaxCacheLimitFormatted read, so an instance must be built before those helpers are called.
 * runMigration copies each legacy track through a codec stream and records it with
 * EntityController and SessionController. It then migrates preferences, fetches track, album and
 * playlist metadata through SimfyApi and stores the results. Background threads delete leftover
 * legacy files, ".download" files that duplicate finished files, and partial downloads of tracks
 * marked downloaded or cached, and progress is reported as EventBus events.
 */
package com.ixreren.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;

import com.ixreren.components.DoubleXORCodec;
import com.ixreren.constants.ConstantsApi;
import com.ixreren.controllers.EntityController;
import com.ixreren.controllers.SessionController;
import com.ixreren.dagger.SimfyApi;
import com.ixreren.events.ContentSyncEvent;
import com.ixreren.events.TrackMigrationEvent;
import com.ixreren.events.TrackStorageMigrationEvent;
import com.ixreren.events.UpdateAccessTokenEvent;
import com.ixreren.models.Entity;
import com.ixreren.models.OfflineContainer;
import com.ixreren.models.OfflineEntity;
import com.ixreren.models.album.Album;
import com.ixreren.models.album.AlbumListAsAlbums;
import com.ixreren.models.album.ContainerTracks;
import com.ixreren.models.playlist.PlaylistResponse;
import com.ixreren.models.track.Track;
import com.ixreren.models.track.TrackList2;
import com.ixreren.util.CodecInputStream;
import com.ixreren.util.FormatUtils;
import com.ixreren.util.QualityFromBoolean;
import com.ixreren.util.SimfyConstants;
import com.ixreren.util.SimfyUtils;
import com.google.common.io.Files;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class StorageController {

    private static String TAG = StorageController.class.getSimpleName();
    private Context context;

    /**
     * Static so that the static helpers can see them; each constructor call overwrites all four
     * with paths resolved from its own context, and any of them is null when its storage is
     * unavailable.
     */
    private static File oldTracksInternal;
    private static File oldTracksExternal;
    public static File newTracksInternal;
    public static File newTracksExternal;

    private SessionController sessionController;
    private EventBus eventBus;
    private SimfyApi simfyApi;
    private EntityController entityController;
    private SharedPreferences sharedPreferences;
    private ConstantsApi constantsApi;
    /**
     * Created in runMigration. It binds to the Looper of the thread that calls runMigration, so
     * that thread must have one, and runOnUiThread needs runMigration to have run first.
     */
    Handler handler;

    public StorageController(Context context, EntityController entityController, SessionController sessionController, EventBus eventBus, SimfyApi simfyApi, SharedPreferences sharedPreferences, ConstantsApi constantsApi) {
        this.context = context;
        this.entityController = entityController;
        this.sessionController = sessionController;
        this.eventBus = eventBus;
        this.simfyApi = simfyApi;
        this.sharedPreferences = sharedPreferences;
        this.constantsApi = constantsApi;
        // Legacy paths are "tracks" under the app files folders, current paths are "offline" under
        // the Music folders; each is resolved once here and cached in the static fields.
        oldTracksInternal = getOldTracksInternal();
        oldTracksExternal = getOldTracksExternal();
        newTracksInternal = getNewTracksInternal(context);
        newTracksExternal = getNewTracksExternal(context);
    }

    public File getOldTracksInternal() {
        // getInternalDirectory is called twice, once for the null check and once for the path; a
        // null result from it gives a null result here.
        return getInternalDirectory(context) != null ? new File(getInternalDirectory(context).getAbsolutePath(), "tracks/") : null;
    }

    public File getOldTracksExternal() {
        return getExternalDirectory(context) != null ? new File(getExternalDirectory(context).getAbsolutePath(), "tracks/") : null;
    }

    public static File getNewTracksInternal(Context context) {
        // File joins the child path onto the parent and drops the extra slashes, so a Music dir of
        // "/x/Music" gives "/x/Music/offline".
        return getInternalDirectoryNew(context) != null ? new File(getInternalDirectoryNew(context).getAbsolutePath(), "/offline/") : null;
    }

    public static File getNewTracksExternal(Context context) {
        return getExternalDirectoryNew(context) != null ? new File(getExternalDirectoryNew(context).getAbsolutePath(), "/offline/") : null;
    }

    public static File getCurrentTracksDirectory(Context context, SharedPreferences sharedPreferences) {
        // External is chosen only when the preference is on and a secondary volume resolves; a
        // device with the preference on but no SD card gets the internal path.
        if (sharedPreferences.getBoolean("preference_external_storage", false) && externalStorageAvailable(context)) {
            return getNewTracksExternal(context);
        } else {
            return getNewTracksInternal(context);
        }
    }

    /**
     * Returns the legacy ids whose source file was found, comma-separated in cursor order (e.g.
     * "12,34"), or null when the old folders are empty or no file matched. It returns before the
     * asynchronous metadata requests finish.
     */
    public String runMigration(Context context) {

        String lastMigratedTrackId = null;

        handler = new Handler();

        // The migration does anything only if at least one entry exists in either legacy folder.
        if (oldLocationContainsTracks()) {

            // A missing hash makes user_hash + "" the text "null", so the query then looks for
            // that literal value.
            String user_hash = context.getSharedPreferences("simfy", Context.MODE_PRIVATE).getString("userHash", null);
            AndroidSimfyDbHelper helper = new AndroidSimfyDbHelper(context, "simfy.db", null);
            // Column 0 of Downloads is read as the track id and column 1 as a type code; the loop
            // below handles only codes 3 and 8.
            Cursor tracksCursor = helper.getReadableDatabase().rawQuery("SELECT * FROM Downloads", null);
            Cursor usersCursor = helper.getReadableDatabase().rawQuery("SELECT * FROM Users WHERE user_hash =?", new String[]{user_hash + ""});
            Cursor containerCursor = helper.getReadableDatabase().rawQuery("SELECT * FROM ContainerDownloads", null);

            // The container rows are sorted into these lists by their code column (10, 8, 7 or 3)
            // and their kind column ("1" or "2").
            List<String> track10Ids = new ArrayList<>();
            List<String> buyAlbum10Ids = new ArrayList<>();
            List<String> track8Ids = new ArrayList<>();
            List<String> track7Ids = new ArrayList<>();
            List<String> track3Ids = new ArrayList<>();

            List<String> buyAlbum8Ids = new ArrayList<>();
            List<String> buyAlbum7Ids = new ArrayList<>();
            List<String> buyAlbum3Ids = new ArrayList<>();

            List<String> albumsIds = new ArrayList<>();
            List<String> playlistIds = new ArrayList<>();

            List<Entity> album10Container = new ArrayList<>();
            List<Entity> track8album1 = new ArrayList<>();
            List<Entity> track7album1 = new ArrayList<>();
            List<Entity> track3album1 = new ArrayList<>();
            List<Entity> track8album2 = new ArrayList<>();
            List<Entity> track7album2 = new ArrayList<>();
            List<Entity> track3album2 = new ArrayList<>();

            try {
                if (tracksCursor != null) {
                    boolean first = true;
                    // On an empty cursor moveToFirst leaves isAfterLast true, so the loop body
                    // never runs.
                    tracksCursor.moveToFirst();

                    List<Entity> tempTracks = new ArrayList<>();
                    // Runs once, before any URL below reads "preference_audio_quality", so the
                    // requests use the quality value carried over from the legacy settings.
                    migrateUserSettings();

                    while (!tracksCursor.isAfterLast()) {
                        tempTracks.clear();
                        // Progress is posted per row with the total row count and the zero-based
                        // position, before the row is processed.
                        eventBus.post(new TrackMigrationEvent(tracksCursor.getCount(), tracksCursor.getPosition()));
                        boolean internal;
                        File sourceFile = null;
                        try {
                            // The internal legacy folder is checked before the external one. If
                            // neither holds "track_<id>", or a lookup throws, sourceFile stays
                            // null and the row is skipped entirely.
                            sourceFile = new File(oldTracksInternal, "track_" + tracksCursor.getInt(0));
                            if (sourceFile.exists()) {
                                internal = true;
                            } else {
                                sourceFile = new File(oldTracksExternal, "track_" + tracksCursor.getInt(0));
                                if (sourceFile.exists()) {
                                    internal = false;
                                } else {
                                    sourceFile = null;
                                    internal = false;
                                }
                            }
                        } catch (Exception e) {
                            sourceFile = null;
                            internal = false;
                        }

                        if (sourceFile != null) {
                            if (internal) {
                                // The copy goes to the current folder on the same medium and is
                                // renamed to the bare id, e.g. id 42 moves from
                                // ".../tracks/track_42" to ".../offline/42".
                                copyFile(oldTracksInternal.getPath() + "/", "track_" + tracksCursor.getInt(0), newTracksInternal.getPath() + "/", tracksCursor.getInt(0) + "");
                            } else {
                                copyFile(oldTracksExternal.getPath() + "/", "track_" + tracksCursor.getInt(0), newTracksExternal.getPath() + "/", tracksCursor.getInt(0) + "");
                            }
                            // The source is deleted only when the copied file exists at the target.
                            if (new File(internal ? newTracksInternal : newTracksExternal, tracksCursor.getInt(0) + "").exists()) {
                                sourceFile.delete();
                            }

                            OfflineEntity offlineEntity = null;

                            // Code 3 registers the id as an offline track and code 8 as a cached
                            // track, each with its own OfflineEntity values; for any other code
                            // SessionController is not updated.
                            if (tracksCursor.getInt(1) == 3) {
                                offlineEntity = new OfflineEntity(tracksCursor.getInt(0) + "", "1", "3");
                                sessionController.addOfflineTrackId(tracksCursor.getInt(0) + "");
                            } else if (tracksCursor.getInt(1) == 8) {
                                offlineEntity = new OfflineEntity(tracksCursor.getInt(0) + "", "1", "1");
                                sessionController.addCachedTrackId(tracksCursor.getInt(0) + "");
                            }

                            // tempTracks is cleared at the top of each row, so each storeEntity
                            // call carries only this row's entity.
                            tempTracks.add(offlineEntity);
                            entityController.storeEntity(tempTracks, SimfyConstants.STORAGE_TYPE.ENTITY);

                            // The first flag keeps a leading comma out of the joined id list.
                            if (first) {
                                lastMigratedTrackId = tracksCursor.getInt(0) + "";
                                first = false;
                            } else {
                                lastMigratedTrackId = lastMigratedTrackId + "," + tracksCursor.getInt(0);
                            }
                        }

                        tracksCursor.moveToNext();
                    }
                }
            } finally {
                // Close the cursor after using the data
                if (tracksCursor != null) {
                    tracksCursor.close();
                }

                // This finally block holds the rest of the migration, so the token lookup, the
                // metadata requests and the container migration run even when the track loop
                // throws.
                String access_token = null;

                try {
                    if (usersCursor != null) {
                        usersCursor.moveToFirst();
                    }
                    // When several rows match, the token from column 5 of the last row wins; with
                    // no rows access_token stays null.
                    while (!usersCursor.isAfterLast()) {
                        access_token = usersCursor.getString(5);
                        usersCursor.moveToNext();
                    }

                    // Posted even when access_token is null.
                    eventBus.post(new UpdateAccessTokenEvent(access_token));

                    // The ids come from SessionController, so they include those registered in the
                    // loop above as well as any it held before.
                    List<String> trackFetchIds = new ArrayList<>();
                    trackFetchIds.addAll(sessionController.getOfflineTrackIds());
                    trackFetchIds.addAll(sessionController.getCachedTrackIDs());

                    // The request runs on the io scheduler and delivers on the main thread. Errors
                    // are dropped, and each TrackList2 received is stored as ENTITY records.
                    simfyApi.getTracksFromIds(constantsApi.getRailsBaseEndpoint() + "api/tracks.json?access_token=" + access_token + "&cdn=true&ids=" + FormatUtils.commaSeperate(trackFetchIds) + "&quality=" + QualityFromBoolean.getQuality(sharedPreferences.getBoolean("preference_audio_quality", false))).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<TrackList2>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(TrackList2 trackList) {

                            List<Entity> tracks = new ArrayList<>();
                            tracks.addAll(trackList.getResults());

                            entityController.storeEntity(tracks, SimfyConstants.STORAGE_TYPE.ENTITY);
                        }
                    });

                    try {
                        if (containerCursor != null) {
                            containerCursor.moveToFirst();
                        }
                        // Column 0 is the container id, column 1 the kind and column 2 the code;
                        // rows with other codes or kinds are ignored. For example, the row ("55",
                        // "2", "8") goes into buyAlbum8Ids.
                        while (!containerCursor.isAfterLast()) {
                            if (containerCursor.getString(2).equals("10")) {
                                if (containerCursor.getString(1).equals("1")) {
                                    track10Ids.add(containerCursor.getString(0));
                                } else if (containerCursor.getString(1).equals("2")) {
                                    buyAlbum10Ids.add(containerCursor.getString(0));
                                }
                            } else if (containerCursor.getString(2).equals("8")) {
                                if (containerCursor.getString(1).equals("1")) {
                                    track8Ids.add(containerCursor.getString(0));
                                } else if (containerCursor.getString(1).equals("2")) {
                                    buyAlbum8Ids.add(containerCursor.getString(0));
                                }
                            } else if (containerCursor.getString(2).equals("7")) {
                                if (containerCursor.getString(1).equals("1")) {
                                    track7Ids.add(containerCursor.getString(0));
                                } else if (containerCursor.getString(1).equals("2")) {
                                    buyAlbum7Ids.add(containerCursor.getString(0));
                                }
                            } else if (containerCursor.getString(2).equals("3")) {
                                if (containerCursor.getString(1).equals("1")) {
                                    track3Ids.add(containerCursor.getString(0));
                                } else if (containerCursor.getString(1).equals("2")) {
                                    buyAlbum3Ids.add(containerCursor.getString(0));
                                }
                            }
                            containerCursor.moveToNext();
                        }

                        // Batch Storage
                        albumsIds.addAll(track10Ids);
                        // Kind "1" ids from every code go to the single album request, and kind
                        // "2" ids each get their own playlist request further down.
                        albumsIds.addAll(track8Ids);
                        albumsIds.addAll(track7Ids);
                        albumsIds.addAll(track3Ids);

                        playlistIds.addAll(buyAlbum10Ids);
                        playlistIds.addAll(buyAlbum8Ids);
                        playlistIds.addAll(buyAlbum7Ids);
                        playlistIds.addAll(buyAlbum3Ids);

                        // Only code 10 containers become OfflineContainer entries, stored as
                        // MARKED_FOR_OFFLINE, with "1" or "2" carrying the kind.
                        for (String albumId : track10Ids) {
                            album10Container.add(new OfflineContainer(albumId, "1"));
                        }

                        for (String playlistId : buyAlbum10Ids) {
                            album10Container.add(new OfflineContainer(playlistId, "2"));
                        }

                        entityController.storeEntity(album10Container, SimfyConstants.STORAGE_TYPE.MARKED_FOR_OFFLINE);

                        // Codes 8, 7 and 3 become OfflineEntity values. The middle value is "2"
                        // for kind "1" and "4" for kind "2", and the last value maps code 8, 7 or
                        // 3 to "1", "2" or "3", so ("55", "2", "8") becomes OfflineEntity("55",
                        // "4", "1").
                        for (String trackId : track8Ids) {
                            track8album1.add(new OfflineEntity(trackId, "2", "1"));
                        }

                        for (String trackId : track7Ids) {
                            track7album1.add(new OfflineEntity(trackId, "2", "2"));
                        }

                        for (String trackId : track3Ids) {
                            track3album1.add(new OfflineEntity(trackId, "2", "3"));
                        }

                        for (String trackId : buyAlbum8Ids) {
                            track8album2.add(new OfflineEntity(trackId, "4", "1"));
                        }

                        for (String trackId : buyAlbum7Ids) {
                            track7album2.add(new OfflineEntity(trackId, "4", "2"));
                        }

                        for (String trackId : buyAlbum3Ids) {
                            track3album2.add(new OfflineEntity(trackId, "4", "3"));
                        }

                        // Each list is stored in a separate call, even when it is empty.
                        entityController.storeEntity(track8album1, SimfyConstants.STORAGE_TYPE.OFFLINE_ENTITY);
                        entityController.storeEntity(track7album1, SimfyConstants.STORAGE_TYPE.OFFLINE_ENTITY);
                        entityController.storeEntity(track3album1, SimfyConstants.STORAGE_TYPE.OFFLINE_ENTITY);
                        entityController.storeEntity(track8album2, SimfyConstants.STORAGE_TYPE.OFFLINE_ENTITY);
                        entityController.storeEntity(track7album2, SimfyConstants.STORAGE_TYPE.OFFLINE_ENTITY);
                        entityController.storeEntity(track3album2, SimfyConstants.STORAGE_TYPE.OFFLINE_ENTITY);

                        // A single request covers every album id, and include_tracks=true makes
                        // each album arrive with its tracks for the ContainerTracks rows below.
                        simfyApi.getAlbumsAsAlbums(constantsApi.getRailsBaseEndpoint() + "api/albums.json?access_token=" + access_token + "&cdn=true&ids=" + FormatUtils.commaSeperate(albumsIds) + "&quality=" + QualityFromBoolean.getQuality(sharedPreferences.getBoolean("preference_audio_quality", false)) + "&include_tracks=true").observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<AlbumListAsAlbums>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(AlbumListAsAlbums albumList) {

                                List<Entity> albumsToStore = new ArrayList<>();
                                albumsToStore.addAll(albumList.getAlbums());

                                entityController.storeEntity(albumsToStore, SimfyConstants.STORAGE_TYPE.ENTITY);

                                List<Entity> containerTracksList = new ArrayList<>();
                                List<Entity> tracksToStore = new ArrayList<>();

                                // tracksToStore is cleared for each album, so each store call
                                // holds one album's tracks. The ContainerTracks row records the
                                // album id with its track ids joined by commas in album order.
                                for (Album album : albumList.getAlbums()) {
                                    tracksToStore.clear();
                                    tracksToStore.addAll(album.getTracks());
                                    entityController.storeEntity(tracksToStore, SimfyConstants.STORAGE_TYPE.ENTITY);

                                    List<String> trackIds = new ArrayList<>();
                                    for (int i = 0; i < album.getTracks().size(); i++) {
                                        trackIds.add(String.valueOf(album.getTracks().get(i).getTrackId()));
                                    }

                                    containerTracksList.add(new ContainerTracks(album.getId() + "", "album", FormatUtils.commaSeperate(trackIds)));
                                }
                                entityController.storeEntity(containerTracksList, SimfyConstants.STORAGE_TYPE.ENTITY);
                            }
                        });

                        for (String playlistId : playlistIds) {
                            // One request per playlist id; the captured playlistId, not a value
                            // from the response, keys the ContainerTracks row.
                            simfyApi.getPlaylistWithTracks(constantsApi.getRailsBaseEndpoint() + "api/playlists/" + playlistId + ".json?access_token=" + access_token + "&cdn=true").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<PlaylistResponse>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onNext(PlaylistResponse playlistResponse) {

                                    List<Entity> playlistToStore = new ArrayList<>();
                                    playlistToStore.add(playlistResponse.getPlaylist());

                                    entityController.storeEntity(playlistToStore, SimfyConstants.STORAGE_TYPE.ENTITY);

                                    List<Entity> containerTracksList = new ArrayList<>();
                                    List<Entity> tracksToStore = new ArrayList<>();


                                    List<String> trackIds = new ArrayList<>();
                                    // trackIds collects each playlist item's track id in order,
                                    // and the items themselves are stored as ENTITY records inside
                                    // the loop.
                                    for (int i = 0; i < playlistResponse.getPlaylist().getPlaylistItems().size(); i++) {

                                        tracksToStore.addAll(playlistResponse.getPlaylist().getPlaylistItems());
                                        entityController.storeEntity(tracksToStore, SimfyConstants.STORAGE_TYPE.ENTITY);

                                        trackIds.add(String.valueOf(playlistResponse.getPlaylist().getPlaylistItems().get(i).getTrackId()));
                                    }
                                    containerTracksList.add(new ContainerTracks(playlistId, "playlist", FormatUtils.commaSeperate(trackIds)));

                                    entityController.storeEntity(containerTracksList, SimfyConstants.STORAGE_TYPE.ENTITY);


                                    // The handler posts the event to the Looper of the thread that
                                    // called runMigration, once for each playlist response that
                                    // arrives.
                                    runOnUiThread(() -> {

                                        eventBus.post(new ContentSyncEvent());
                                    });
                                }
                            });
                        }

                    } finally {
                        // Close the cursor after using the data
                        containerCursor.close();
                    }
                } finally {

                    // The users cursor and the helper are closed last. The leftover cleanup starts
                    // only after that, so it sees whatever the copy loop left in the legacy
                    // folders.
                    usersCursor.close();

                    helper.close();
                    checkForNonCompleteTracks();
                }
            }
        }

        // Holds the ids gathered in the track loop; the network callbacks may still be storing
        // data when this returns.
        return lastMigratedTrackId;
    }

    private void runOnUiThread(Runnable runnable) {
        handler.post(runnable);
    }

    /**
     * Copies legacy values from the "simfy" and "CachePref" preference files into the injected
     * preferences. A storage_medium of 2 turns external storage on, and 1 or any other value turns
     * it off. Legacy values kept as strings go through Boolean.valueOf, which gives true only for
     * "true" in any letter case. Auto caching defaults to true and every other setting to false.
     */
    private void migrateUserSettings() {

        // Get integer storage_medium, 1 = Internal, 2 = External
        switch (context.getSharedPreferences("simfy", Context.MODE_PRIVATE).getInt("storage_medium", 1)) {
            case 1:
                sharedPreferences.edit().putBoolean("preference_external_storage", false).apply();
                break;
            case 2:
                sharedPreferences.edit().putBoolean("preference_external_storage", true).apply();
                break;
            default:
                sharedPreferences.edit().putBoolean("preference_external_storage", false).apply();
                break;
        }

        // Get booleans - true if high
        sharedPreferences.edit().putBoolean("preference_audio_quality", context.getSharedPreferences("simfy", Context.MODE_PRIVATE).getBoolean("high_track_stream", false)).apply();
        sharedPreferences.edit().putBoolean("preference_download_quality", context.getSharedPreferences("simfy", Context.MODE_PRIVATE).getBoolean("high_track_download", false)).apply();

        sharedPreferences.edit().putBoolean("preference_general_explicit_lyrics", context.getSharedPreferences("simfy", Context.MODE_PRIVATE).getBoolean("explicit_lyrics", false)).apply();
        sharedPreferences.edit().putBoolean("preference_fullscreen_mode", Boolean.valueOf(context.getSharedPreferences("simfy", Context.MODE_PRIVATE).getString("fullscreen_mode", "false"))).apply();
        sharedPreferences.edit().putBoolean("preference_disable_connectivity", Boolean.valueOf(context.getSharedPreferences("simfy", Context.MODE_PRIVATE).getString("offline_mode", "false"))).apply();
        sharedPreferences.edit().putBoolean("preference_mobile_data", context.getSharedPreferences("simfy", Context.MODE_PRIVATE).getBoolean("allow_3g_downloads", false)).apply();
        sharedPreferences.edit().putBoolean("preference_background_downloads", Boolean.valueOf(context.getSharedPreferences("simfy", Context.MODE_PRIVATE).getString("background_mode", "false"))).apply();
        sharedPreferences.edit().putBoolean("preference_social_mode", context.getSharedPreferences("simfy", Context.MODE_PRIVATE).getBoolean("scrobbling", false)).apply();
        sharedPreferences.edit().putBoolean("preference_auto_caching", context.getSharedPreferences("CachePref", Context.MODE_PRIVATE).getBoolean("Enable", true)).apply();
        sharedPreferences.edit().putBoolean("preference_radio_caching", context.getSharedPreferences("CachePref", Context.MODE_PRIVATE).getBoolean("CacheRadio", false)).apply();
    }

    /**
     * Reads "config.dat" from the app files folder on primary external storage into a String using
     * the platform charset. It returns null when that folder is unavailable, when the file is
     * missing (readKey2FromDisk returns null, new String(null) throws, and the catch yields null),
     * or when reading fails.
     */
    private String getKey2AsString() {
        String key2AsString = null;

        File externalFilesDir = context.getExternalFilesDir(null);
        if (externalFilesDir == null) {
            return null;
        }

        try {
            byte[] keyBytes = readKey2FromDisk(new File(externalFilesDir, "config.dat"));
            key2AsString = new String(keyBytes);
        } catch (Exception ex) {
            key2AsString = null;
        }

        return key2AsString;
    }

    /**
     * Returns null for a missing file, otherwise all bytes through Guava's Files.toByteArray.
     */
    private byte[] readKey2FromDisk(File file) throws IOException {
        if (!file.exists()) {
            return null;
        }
        return com.google.common.io.Files.toByteArray(file);
    }

    /**
     * Returns the app's files folder on primary external storage, or null when Android reports
     * none.
     */
    public File getInternalDirectory(Context context) {
        return context.getExternalFilesDir(null) != null ? new File(context.getExternalFilesDir(null).getAbsolutePath()) : null;
    }

    /**
     * The null check uses getExternalFilesDir(null), but the returned path is the Music subfolder
     * of the same area.
     */
    public static File getInternalDirectoryNew(Context context) {
        return context.getExternalFilesDir(null) != null ? new File(context.getExternalFilesDir(Environment.DIRECTORY_MUSIC).getAbsolutePath()) : null;
    }

    /**
     * On API 19 and later, the second entry of getExternalFilesDirs is the first secondary volume
     * and is used when present. Otherwise the first mount from DetectStorageMedia other than
     * primary storage is used. Any exception is logged and gives null.
     */
    public static File getExternalDirectory(Context context) {

        try {

            // For Android API >= 19
            if (Build.VERSION.SDK_INT >= 19) {

                File[] files_all = context.getExternalFilesDirs(null);

                if (files_all.length > 1) {
                    File file = files_all[1];

                    if (file != null) {
                        return file;
                    }
                }
            }

            List<String> availableSdCardList = DetectStorageMedia.getExternalMounts(context);

            String storage = Environment.getExternalStorageDirectory().getAbsolutePath().trim();
            // Removing the primary storage path leaves only secondary mounts, and the first of
            // those is chosen.
            availableSdCardList.remove(storage);

            // Get selected external or internal storage
            if (availableSdCardList.size() > 0) {
                String secondaryStorage = availableSdCardList.get(0);
                return new File(secondaryStorage + "/Android/data/" + context.getApplicationContext().getPackageName() + "/files");
            } else {
                return null;
            }

        } catch (Exception e) {
            SimfyUtils.logExeption(TAG, e);
        }

        return null;
    }

    /**
     * Works like getExternalDirectory but for the Music subfolder. It has no try/catch, so
     * exceptions from the mount lookup reach the caller.
     */
    public static File getExternalDirectoryNew(Context context) {

        // For Android API >= 19
        if (Build.VERSION.SDK_INT >= 19) {

            File[] files_all = context.getExternalFilesDirs(Environment.DIRECTORY_MUSIC);

            if (files_all.length > 1) {
                File file = files_all[1];

                if (file != null) {
                    return file;
                }
            }
        }

        List<String> availableSdCardList = DetectStorageMedia.getExternalMounts(context);

        String storage = Environment.getExternalStorageDirectory().getAbsolutePath().trim();
        availableSdCardList.remove(storage);

        // Get selected external or internal storage
        if (availableSdCardList.size() > 0) {
            String secondaryStorage = availableSdCardList.get(0);
            return new File(secondaryStorage + "/Android/data/" + context.getApplicationContext().getPackageName() + "/" + Environment.DIRECTORY_MUSIC);
        }

        return null;
    }

    /**
     * Streams inputPath+inputFile through CodecInputStream into outputPath+name, creating the
     * output dir first. Paths are joined as plain strings, so callers pass dirs ending in "/".
     * Exceptions are swallowed and a partly written output file is removed.
     */
    private void copyFile(String inputPath, String inputFile, String outputPath, String name) {

        InputStream in = null;
        OutputStream out = null;

        try {
            // May be null when config.dat is missing or unreadable, and it is passed to the codec
            // as it is.
            String key2String = getKey2AsString();
            //Generating key
            DoubleXORCodec codecEncr = new DoubleXORCodec("YOUR_CODEC_KEY", key2String);
            DoubleXORCodec codecDecr = new DoubleXORCodec("a", "b");

            //create output directory if it doesn't exist
            File dir = new File(outputPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            in = new CodecInputStream(new FileInputStream(inputPath + inputFile), codecEncr, codecDecr);
            out = new FileOutputStream(outputPath + name);

            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();

            // write the output file (You have now copied the file)
            out.flush();
            out.close();

        } catch (Exception e) {
            // out is set only once the output file has been opened, so a failure before that point
            // leaves nothing to delete.
            if (out != null) {
                new File(outputPath + name).delete();
            }
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException ignored) {
            }
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Returns the byte count from getFileSize for the current internal or external folder, as a
     * decimal string.
     */
    public String checkUsedCacheSize(boolean internal, SessionController sessionController) {
        File f = internal ? newTracksInternal : newTracksExternal;
        return String.valueOf(getFileSize(f, sessionController));
    }

    /**
     * Returns 0 for a null or missing path and the plain length for a file. For a folder it walks
     * breadth-first and sums only entries whose name contains some cached track id, descending
     * into matching subfolders. The match is by substring, so cached id "4" also counts a file
     * named "42".
     */
    public static long getFileSize(File file, SessionController sessionController) {

        List<String> cachedTracks = new ArrayList<>();
        cachedTracks.addAll(sessionController.getCachedTrackIDs());

        long size = 0;
        if (file == null || !file.exists()) {
            return size;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        List<File> dirs = new LinkedList<>();
        dirs.add(file);
        while (!dirs.isEmpty()) {
            File dir = dirs.remove(0);
            if (!dir.exists()) {
                continue;
            }
            File[] listFiles = dir.listFiles();
            if (listFiles == null || listFiles.length == 0) {
                continue;
            }
            for (File child : listFiles) {
                for (String trackID : cachedTracks) {
                    if (child.getName().contains(trackID)) {
                        size += child.length();
                        if (child.isDirectory()) {
                            dirs.add(child);
                        }
                        break;
                    }
                }
            }
        }
        return size;
    }

    /**
     * Returns the static fields as they are, so the result is null before any constructor call or
     * when the chosen medium was unavailable then.
     */
    public static File getCurrentStorageLocation(boolean externalEnabled) {
        if (externalEnabled) {
            return newTracksExternal;
        } else {
            return newTracksInternal;
        }
    }

    /**
     * Creates the target folder if needed and moves the file into it under the same name, using
     * Guava's Files.move.
     */
    private void moveFile(File sourceFile, File target) throws IOException {

        if (!target.exists()) {
            target.mkdirs();
        }
        File newFile = new File(target, sourceFile.getName());
        Files.move(sourceFile, newFile);
    }

    /**
     * Counts every entry in the legacy folders, not only names of the form "track_<id>".
     */
    public boolean oldLocationContainsTracks() {
        return oldLocationTrackCount() > 0;
    }

    private int oldLocationTrackCount() {
        return oldInternalStorageTrackCount() + oldExternalStorageTrackCount();
    }

    private int oldInternalStorageTrackCount() {
        // listFiles returns null for a missing folder, which counts as 0.
        return (oldTracksInternal != null && oldTracksInternal.listFiles() != null) ? oldTracksInternal.listFiles().length : 0;
    }

    private int oldExternalStorageTrackCount() {
        return (oldTracksExternal != null && oldTracksExternal.listFiles() != null) ? oldTracksExternal.listFiles().length : 0;
    }

    /**
     * The count includes ".download" files still in progress.
     */
    public int internalStorageTrackCount() {
        return (newTracksInternal != null && newTracksInternal.listFiles() != null) ? newTracksInternal.listFiles().length : 0;
    }

    public int externalStorageTrackCount() {
        return (newTracksExternal != null && newTracksExternal.listFiles() != null) ? newTracksExternal.listFiles().length : 0;
    }

    public File[] getInternalFiles() {
        // listFiles can still return null when the folder is missing, so the callers here check
        // the matching count first.
        return newTracksInternal != null ? newTracksInternal.listFiles() : Collections.<File>emptyList().toArray(new File[0]);
    }

    public File[] getExternalFiles() {
        return newTracksExternal != null ? newTracksExternal.listFiles() : Collections.<File>emptyList().toArray(new File[0]);
    }

    public void migrateTracks(boolean external) {

        // Passing true moves everything from the internal folder to the external one, and false
        // does the reverse.
        int totalTracksToRemove = getCurrentStorageLocation(!external).listFiles().length;
        int i = 0;

        for (File file : getCurrentStorageLocation(!external).listFiles()) {
            if (external) {
                try {
                    moveFile(file, newTracksExternal);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    moveFile(file, newTracksInternal);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A failed move is printed and still counted, so the progress event always reaches the
            // total.
            i = i + 1;

            eventBus.post(new TrackStorageMigrationEvent(totalTracksToRemove, i));
        }
    }

    /**
     * On a new thread, each file still in a legacy folder has the text between its first "_" and
     * first "." taken as an id (e.g. "track_42.download" gives "42") and is deleted. The ids are
     * saved comma-separated under "MigratedTracksToQueue". A name with no "." makes substring
     * throw, and the catch ends that folder's pass.
     */
    private void checkForNonCompleteTracks() {

        new Thread(() -> {
            if (oldLocationContainsTracks()) {

                List<String> incompleteTracks = new ArrayList<>();

                try {

                    if (oldTracksInternal.listFiles().length > 0) {
                        for (File file : oldTracksInternal.listFiles()) {
                            int startIndex = file.getName().indexOf("_");
                            int endIndex = file.getName().indexOf(".");

                            incompleteTracks.add(file.getName().substring(startIndex + 1, endIndex));

                            file.delete();

                        }
                    }
                } catch (Exception e) {
                }

                try {

                    if (oldTracksExternal.listFiles().length > 0) {
                        for (File file : oldTracksExternal.listFiles()) {
                            int startIndex = file.getName().indexOf("_");
                            int endIndex = file.getName().indexOf(".");

                            incompleteTracks.add(file.getName().substring(startIndex + 1, endIndex));

                            file.delete();

                        }
                    }

                } catch (Exception e) {

                }

                if (incompleteTracks.size() > 0) {

                    sharedPreferences.edit().putString("MigratedTracksToQueue", FormatUtils.commaSeperate(incompleteTracks)).apply();
                }
            }
        }).start();
    }

    /**
     * Matches only a file named exactly the track id, so "42.download" does not count as track 42
     * being complete.
     */
    public boolean trackExistsAsCompleted(Track track) {
        if (internalStorageTrackCount() > 0) {
            for (File existingFile : getInternalFiles()) {
                if (existingFile.getName().equals("" + track.getTrackId())) {
                    return true;
                }
            }
        }

        if (externalStorageTrackCount() > 0) {
            for (File existingFile : getExternalFiles()) {
                if (existingFile.getName().equals("" + track.getTrackId())) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * On a new thread, collects ".download" files from both current folders. It deletes each one
     * whose name before ".download" exists as a finished file in either folder, so "42.download"
     * goes when "42" is present. The try blocks absorb a null listFiles result.
     */
    public void removeDuplicateDownloads() {
        new Thread(() -> {

            Looper.prepare();

            List<File> existingInProgressFiles = new ArrayList<>();


            if (internalStorageTrackCount() > 0) {
                for (File file : getInternalFiles()) {
                    if (file.getName().contains(".download")) {
                        existingInProgressFiles.add(file);
                    }
                }
            }

            if (externalStorageTrackCount() > 0) {
                for (File file : getExternalFiles()) {
                    if (file.getName().contains(".download")) {
                        existingInProgressFiles.add(file);
                    }
                }
            }

            for (File existingFile : existingInProgressFiles) {

                boolean fileExistsAsCompleted = false;

                try {
                    for (File file : getInternalFiles()) {
                        if (file.getName().equals(existingFile.getName().substring(0, existingFile.getName().indexOf(".download")))) {
                            fileExistsAsCompleted = true;
                        }
                    }
                } catch (Exception e) {

                }

                try {
                    for (File file : getExternalFiles()) {
                        if (file.getName().equals(existingFile.getName().substring(0, existingFile.getName().indexOf(".download")))) {
                            fileExistsAsCompleted = true;
                        }
                    }
                } catch (Exception e) {

                }

                if (fileExistsAsCompleted) {
                    existingFile.delete();
                }
            }

        }).start();
    }

    /**
     * On a new thread, collects ".download" files, then matches them to the downloaded tracks and
     * afterwards to the cached tracks. Each match has its file deleted and its track's downloaded,
     * queued and cached status cleared. The cached query is started from the downloaded
     * subscriber's onCompleted, so the two lists are handled in that order.
     */
    public void fixPartiallyDownloadedTracks() {

        new Thread(new Runnable() {
            @Override
            public void run() {

                Looper.prepare();

                List<File> existingInProgressFiles = new ArrayList<>();

                List<File> filesToRemoveFromDownloads = new ArrayList<>();
                List<File> filesToRemoveFromCache = new ArrayList<>();

                List<Track> tracksToRemoveFromDownloads = new ArrayList<>();
                List<Track> tracksToRemoveFromCache = new ArrayList<>();

                if (internalStorageTrackCount() > 0) {
                    for (File file : getInternalFiles()) {
                        if (file.getName().contains(".download")) {
                            existingInProgressFiles.add(file);
                        }
                    }
                }

                if (externalStorageTrackCount() > 0) {
                    for (File file : getExternalFiles()) {
                        if (file.getName().contains(".download")) {
                            existingInProgressFiles.add(file);
                        }
                    }
                }

                // onNext calls onCompleted itself, which ends with unsubscribe, so only the first
                // list emitted is used.
                entityController.getDownloadedTracks().mapToList(Track.MAPPER).observeOn(Schedulers.io()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<List<Track>>() {
                    @Override
                    public void onCompleted() {

                        for (File file : filesToRemoveFromDownloads) {
                            removeFile(file);
                        }

                        for (Track track : tracksToRemoveFromDownloads) {
                            removeTrackStatus(track);
                        }

                        entityController.getCachedTracks().mapToList(Track.MAPPER).observeOn(Schedulers.io()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<List<Track>>() {
                            @Override
                            public void onCompleted() {


                                for (File file : filesToRemoveFromCache) {
                                    removeFile(file);
                                }

                                for (Track track : tracksToRemoveFromCache) {
                                    removeTrackStatus(track);
                                }

                                unsubscribe();
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(List<Track> tracks) {

                                for (File file : existingInProgressFiles) {
                                    for (Track track : tracks) {
                                        // A file matches when its name before ".download" equals
                                        // the track id, e.g. "42.download" and track 42.
                                        if (("" + track.getTrackId()).equals(file.getName().substring(0, file.getName().indexOf(".download")))) {
                                            filesToRemoveFromCache.add(file);
                                            tracksToRemoveFromCache.add(track);
                                        }
                                    }
                                }

                                onCompleted();
                            }
                        });

                        unsubscribe();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<Track> tracks) {

                        for (File file : existingInProgressFiles) {
                            for (Track track : tracks) {
                                if (("" + track.getTrackId()).equals(file.getName().substring(0, file.getName().indexOf(".download")))) {
                                    filesToRemoveFromDownloads.add(file);
                                    tracksToRemoveFromDownloads.add(track);
                                }
                            }
                        }

                        onCompleted();

                    }
                });
            }
        }).start();
    }

    /**
     * Clears the track from all three stored states and all three session id sets, whichever of
     * them it actually had.
     */
    public void removeTrackStatus(Track track) {
        entityController.removeEntity(track, SimfyConstants.ENTITY_TYPE.TRACK, SimfyConstants.STORAGE_TYPE.DOWNLOADED);
        entityController.removeEntity(track, SimfyConstants.ENTITY_TYPE.TRACK, SimfyConstants.STORAGE_TYPE.QUEUED_FOR_DOWNLOAD);
        entityController.removeEntity(track, SimfyConstants.ENTITY_TYPE.TRACK, SimfyConstants.STORAGE_TYPE.CACHED);

        sessionController.removeDownloadedTrackId("" + track.getTrackId());
        sessionController.removeQueuedTrackId("" + track.getTrackId());
        sessionController.removeCachedTrackId("" + track.getTrackId());
    }

    public void removeFile(File file) {
        file.delete();
    }

    public static boolean externalStorageAvailable(Context context) {
        // True only on API 11 and later when a secondary Music folder resolves.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (getExternalDirectoryNew(context) != null) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Creates the folder first so that StatFs has a path to read. With 1000 free blocks of 4096
     * bytes and a percentage of 0.25, available space is 4,096,000 bytes and the result is
     * 1,024,000.
     */
    public static long getMaxCacheLimit(boolean externalEnabled, float percentage) {

        File cacheLocation = getCurrentStorageLocation(externalEnabled);

        if (!cacheLocation.exists()) {
            cacheLocation.mkdirs();
        }

        StatFs stat = new StatFs(cacheLocation.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        long availableMemory = availableBlocks * blockSize;

        return (long) (availableMemory * percentage);

    }

    public static String getMaxCacheLimitFormatted(boolean externalEnabled, float percentage) {

        File cacheLocation = getCurrentStorageLocation(externalEnabled);

        if (!cacheLocation.exists()) {
            cacheLocation.mkdirs();
        }

        StatFs stat = new StatFs(cacheLocation.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        long availableMemory = availableBlocks * blockSize;

        long cacheLimit = (long) (availableMemory * percentage);

        // With the numbers above this gives "1000 KB / 3 MB", because formatSize divides with
        // whole numbers.
        String memoryFormatted = formatSize(cacheLimit) + " / " + formatSize(availableMemory);

        return memoryFormatted;
    }

    /**
     * Divides by 1024 at most twice, dropping remainders, so MB is the largest unit: 1536 gives "1
     * KB" and 5 GiB gives "5120 MB". Sizes below 1024 get "B" with no space.
     */
    private static String formatSize(long size) {
        String suffix = null;

        if (size < 1024) {
            return size + "B";
        }

        if (size >= 1024) {
            suffix = " KB";
            size /= 1024;
            if (size >= 1024) {
                suffix = " MB";
                size /= 1024;
            }
        }

        return size + suffix;
    }
}
