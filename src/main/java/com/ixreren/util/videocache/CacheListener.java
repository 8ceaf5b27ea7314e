package com.ixreren.util.videocache;

import java.io.File;

/**
 * Told, on the main thread, how much of a URL registered with HttpProxyCacheServer is cached.
 */
public interface CacheListener {

    /**
     * While caching, file is the partial file; at 100 it is the complete file.
     */
    void onCacheAvailable(File cacheFile, String url, int percentsAvailable);

    /**
     * The partial file was complete and now has its final name, the track id.
     */
    void fileRenamed(File file);
}
