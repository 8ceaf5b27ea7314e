/*
 * Manages cached and offline track storage: it reads the caching and gapless settings from
 * SharedPreferences, deletes track files and their database records, and records the resulting
 * cache size. ClearCachedTracks and ClearAllOfflineTracks both work in the same order: they remove
 * files, clear the matching entity categories and session state, then call updateCacheUsage, so
 * the stored usage string reflects the deletions. updateCacheUsage writes an "N MB" summary under
 * preference_current_cache_usage and posts CacheUsageChangedEvent. ClearAllOfflineTracks also
 * posts OfflineContentClearedEvent once everything is cleared. All collaborators come in through
 * the constructor and are kept for the object's lifetime.
 */
package com.ixreren.controllers;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixreren.db.StorageController;
import com.ixreren.events.CacheUsageChangedEvent;
import com.ixreren.events.OfflineContentClearedEvent;
import com.ixreren.models.Entity;
import com.ixreren.models.track.Track;
import com.ixreren.util.SimfyConstants;
import com.ixreren.util.SimfyUtils;
import com.ixreren.viewmodels.SettingsViewModel;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.schedulers.Schedulers;

public class CachingController
{

    private Context context;
    private EntityController entityController;
    private SharedPreferences sharedPreferences;
    private SessionController sessionController;
    private StorageController storageController;
    private EventBus eventBus;
    private UserController userController;

    public CachingController(Context context,
                             EntityController entityController,
                             SharedPreferences sharedPreferences,
                             SessionController sessionController,
                             StorageController storageController,
                             EventBus eventBus,
                             UserController userController)
    {
        this.context = context;
        this.entityController = entityController;
        this.sharedPreferences = sharedPreferences;
        this.sessionController = sessionController;
        this.storageController = storageController;
        this.eventBus = eventBus;
        this.userController = userController;
    }

    /**
     * When the radio flag is set, caching needs both auto caching (default on) and radio caching
     * (default off). A user who enabled radio but never stored a radio caching value therefore
     * gets false. Otherwise only auto caching counts, and it defaults to true.
     */
    public boolean checkCachingIsEnabled()
    {
        // Check if the user has enabled the Radio module
        if (sharedPreferences.getBoolean("RadioEnabled", false))
        {
            return (sharedPreferences.getBoolean("preference_auto_caching", true) && sharedPreferences.getBoolean("preference_radio_caching", false));
        }

        else
        {
            return sharedPreferences.getBoolean("preference_auto_caching", true);

        }
    }

    public int getGaplessCrossfadeAmount()
    {
        // Always 5; no setting or argument changes the returned level.
        int crossfadeLevel = 5;

        return crossfadeLevel;

    }

    public boolean checkGaplessIsEnabled()
    {
        // Preview-restricted users never get gapless playback, whatever preference_gapless holds.
        if (userController.isUserPreviewRestricted()) return false;
        return sharedPreferences.getBoolean("preference_gapless", false);

    }

    public void ClearCachedTracks()
    {

        // Subscribes on an IO thread, so all the deletion work in onNext runs there rather than on
        // the caller's thread.
        entityController.getCachedTracks()
                .mapToList(Track.MAPPER)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<List<Track>>()
                {
                    @Override
                    public void onCompleted()
                    {

                        unsubscribe();
                    }

                    @Override
                    public void onError(Throwable e)
                    {

                    }

                    @Override
                    public void onNext(List<Track> itemResult)
                    {
                        for (Entity entity : itemResult)
                        {
                            Track track = (Track) entity;
                            // Each track's file is named by its track id. The internal directory
                            // is checked first, and the external one only when no internal file
                            // exists.
                            File file = new File(StorageController.getNewTracksInternal(context), track.getTrackId() + "");
                            if (file.exists())
                            {
                                // The database record is removed only when the file is actually
                                // deleted, so a track whose file cannot be deleted stays listed as
                                // cached. If the internal file exists but deletion fails, the
                                // external directory is not checked.
                                if (file.delete())
                                    entityController.removeEntity(entity, SimfyConstants.ENTITY_TYPE.TRACK, SimfyConstants.STORAGE_TYPE.CACHED);
                            }
                            else
                            {
                                file = new File(StorageController.getNewTracksExternal(context), track.getTrackId() + "");
                                if (file.exists())
                                {
                                    if (file.delete())
                                        entityController.removeEntity(entity, SimfyConstants.ENTITY_TYPE.TRACK, SimfyConstants.STORAGE_TYPE.CACHED);
                                }
                            }
                        }

                        // Cached album and playlist records are cleared however many track files
                        // were deleted, including none.
                        entityController.clearEntity(SimfyConstants.ENTITY_DELETE_CONSTANTS.CLEAR_CACHED_ALBUMS);
                        entityController.clearEntity(SimfyConstants.ENTITY_DELETE_CONSTANTS.CLEAR_CACHED_PLAYLISTS);

                        sessionController.clearCachedContent();

                        // Runs after the deletions so the stored usage reflects the freed space.
                        updateCacheUsage();

                        this.onCompleted();


                    }
                });

    }

    /**
     * Runs synchronously on the calling thread, so callers such as the clearing methods can rely
     * on the new value being stored before they continue. Anything under 1048576 bytes shows as "0
     * MB", e.g. 524288 / 1048576 = 0.5 truncates to 0.
     */
    public void updateCacheUsage()
    {
        try
        {
            // Stores the used cache size in MB, falling back to "0 MB" on failure
            String result = storageController.checkUsedCacheSize(true, sessionController);
            if (result != null)
            {
                try
                {
                    // The result is parsed as a byte count and truncated to whole MB, e.g.
                    // "5767168" / 1048576 = 5.5, stored as "5 MB". Non-numeric text lands in the
                    // catch.
                    sharedPreferences.edit().putString("preference_current_cache_usage", (int) (Long.valueOf(result) / 1048576D) + " MB").apply();
                }
                catch (Exception e)
                {
                    SimfyUtils.logExeption("CachingController", e);
                    try
                    {
                        sharedPreferences.edit().putString("preference_current_cache_usage", "0" + " MB").apply();
                    }
                    catch (Exception ex)
                    {
                        SimfyUtils.logExeption("CachingController", ex);
                    }
                }
            }

            // No result for the first location, try the other one
            else
            {
                result = storageController.checkUsedCacheSize(false, sessionController);
                if (result != null)
                {
                    try
                    {
                        sharedPreferences.edit().putString("preference_current_cache_usage", (int) (Long.valueOf(result) / 1048576D) + " MB").apply();
                    }
                    catch (Exception e)
                    {
                        SimfyUtils.logExeption("CachingController", e);
                        try
                        {
                            sharedPreferences.edit().putString("preference_current_cache_usage", "0" + " MB").apply();
                        }
                        catch (Exception ex)
                        {
                            SimfyUtils.logExeption("CachingController", ex);
                        }
                    }
                }
                else
                {
                    try
                    {
                        sharedPreferences.edit().putString("preference_current_cache_usage", "0" + " MB").apply();
                    }
                    catch (Exception e)
                    {
                        SimfyUtils.logExeption("CachingController", e);
                    }
                }
            }

            // Posted whenever the outer block finishes, including after an inner fallback stored
            // "0 MB". Only an exception that escapes to the outer catch skips the event.
            eventBus.post(new CacheUsageChangedEvent());

        }
        catch (Exception e)
        {
            SimfyUtils.logExeption("CachingController", e);
            try
            {
                sharedPreferences.edit().putString("preference_current_cache_usage", "0" + " MB").apply();
            }
            catch (Exception ex)
            {
                SimfyUtils.logExeption("CachingController", ex);
            }
        }
    }

    /**
     * Deletes every file returned for a location, skipping that location when its track count is
     * zero. Individual delete results are ignored, so a file that fails to delete stays on disk
     * while its records are still cleared below.
     */
    public void ClearAllOfflineTracks()
    {
        if (storageController.internalStorageTrackCount() > 0)
        {
            for (File file : storageController.getInternalFiles())
            {
                file.delete();
            }
        }

        if (storageController.externalStorageTrackCount() > 0)
        {
            for (File file : storageController.getExternalFiles())
            {
                file.delete();
            }
        }

        // Clears offline, cached, queued and downloaded records for tracks, albums, playlists and
        // containers, so both downloaded and cached content leave the database.
        entityController.clearEntity(SimfyConstants.ENTITY_DELETE_CONSTANTS.CLEAR_OFFLINE_CONTAINERS);
        entityController.clearEntity(SimfyConstants.ENTITY_DELETE_CONSTANTS.CLEAR_OFFLINE_TRACKS);
        entityController.clearEntity(SimfyConstants.ENTITY_DELETE_CONSTANTS.CLEAR_CACHED_TRACKS);
        entityController.clearEntity(SimfyConstants.ENTITY_DELETE_CONSTANTS.CLEAR_QUEUED_TRACKS);
        entityController.clearEntity(SimfyConstants.ENTITY_DELETE_CONSTANTS.CLEAR_CACHED_ALBUMS);
        entityController.clearEntity(SimfyConstants.ENTITY_DELETE_CONSTANTS.CLEAR_DOWNLOADED_ALBUMS);
        entityController.clearEntity(SimfyConstants.ENTITY_DELETE_CONSTANTS.CLEAR_CACHED_PLAYLISTS);
        entityController.clearEntity(SimfyConstants.ENTITY_DELETE_CONSTANTS.CLEAR_DOWNLOADED_PLAYLISTS);

        sessionController.clearOfflineContent();

        // Called before the summary refresh so the settings summary reads the new usage value.
        updateCacheUsage();

        try
        {
            // A failure here is logged and does not stop the event below from being posted.
            SettingsViewModel.bindPreferenceSummaryToValue(SettingsViewModel.preferenceCurrentCacheUsage);
        }
        catch (Exception ex)
        {
            SimfyUtils.logExeption("CachingController", ex);
        }

        // Posted last, after files, records, session state and usage have all been updated.
        eventBus.post(new OfflineContentClearedEvent());
    }


}
