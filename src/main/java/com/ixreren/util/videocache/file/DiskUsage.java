/*
 * Declares a single callback, touch, that receives a File and may throw IOException.
 */
package com.ixreren.util.videocache.file;

import java.io.File;
import java.io.IOException;

public interface DiskUsage {

    void touch(File file) throws IOException;
}
