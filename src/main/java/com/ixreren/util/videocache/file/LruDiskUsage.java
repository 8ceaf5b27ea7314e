package com.ixreren.util.videocache.file;

import com.ixreren.events.CacheUsageChangedEvent;
import com.ixreren.models.track.Track;
import com.ixreren.util.SimfyConstants;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the cache directory within TotalSizeLruDiskUsage.maxSize bytes and maxCount files. touch
 * marks a file as just used; then the least recently used complete files are deleted until both
 * limits hold. Partial ".download" files and the file just touched are never deleted. When
 * TotalSizeLruDiskUsage.entityController is set, only tracks stored as cached are candidates, so
 * downloads sharing the directory stay, and each deleted track loses its cached row; otherwise
 * every complete file is a candidate. TotalSizeLruDiskUsage.eventBus, when set, is told through a
 * CacheUsageChangedEvent after files were deleted.
 */
public class LruDiskUsage implements DiskUsage {

    private static final String PARTIAL_SUFFIX = ".download";

    private int maxCount = Integer.MAX_VALUE;

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    @Override
    public void touch(File file) throws IOException {
        boolean marked = !file.exists() || file.setLastModified(System.currentTimeMillis());
        trim(file);
        if (!marked) {
            throw new IOException("Cannot set the last modified time of " + file);
        }
    }

    private synchronized void trim(File touched) {
        File[] files = touched.getParentFile().listFiles();
        if (files == null) {
            return;
        }
        Map<String, Track> cachedTracks = null;
        if (TotalSizeLruDiskUsage.entityController != null) {
            cachedTracks = new HashMap<>();
            for (Track track : TotalSizeLruDiskUsage.entityController.getCachedTracks().mapToList(Track.MAPPER).toBlocking().first()) {
                cachedTracks.put("" + track.getTrackId(), track);
            }
        }
        List<File> candidates = new ArrayList<>();
        long totalSize = 0;
        for (File file : files) {
            if (file.isFile() && !file.getName().endsWith(PARTIAL_SUFFIX)
                    && (cachedTracks == null || cachedTracks.containsKey(file.getName()) || file.equals(touched))) {
                candidates.add(file);
                totalSize += file.length();
            }
        }
        // Oldest first.
        File[] ordered = candidates.toArray(new File[0]);
        Arrays.sort(ordered, new Comparator<File>() {
            @Override
            public int compare(File first, File second) {
                return first.lastModified() < second.lastModified() ? -1 : (first.lastModified() == second.lastModified() ? 0 : 1);
            }
        });
        int count = ordered.length;
        boolean deleted = false;
        for (File file : ordered) {
            if ((TotalSizeLruDiskUsage.maxSize <= 0 || totalSize <= TotalSizeLruDiskUsage.maxSize) && count <= maxCount) {
                break;
            }
            long length = file.length();
            if (!file.equals(touched) && file.delete()) {
                totalSize -= length;
                count--;
                deleted = true;
                if (cachedTracks != null) {
                    TotalSizeLruDiskUsage.entityController.removeEntity(cachedTracks.get(file.getName()),
                            SimfyConstants.ENTITY_TYPE.TRACK, SimfyConstants.STORAGE_TYPE.CACHED);
                }
            }
        }
        if (deleted && TotalSizeLruDiskUsage.eventBus != null) {
            TotalSizeLruDiskUsage.eventBus.post(new CacheUsageChangedEvent());
        }
    }
}
