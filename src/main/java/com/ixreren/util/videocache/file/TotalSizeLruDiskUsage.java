/*
 * Records a positive size limit for an LruDiskUsage subclass and keeps it in a static field that
 * every instance shares.
 */
package com.ixreren.util.videocache.file;

import com.ixreren.controllers.EntityController;

import org.greenrobot.eventbus.EventBus;

public class TotalSizeLruDiskUsage extends LruDiskUsage {

    public static EntityController entityController;
    public static EventBus eventBus;

    public static long maxSize;

    public TotalSizeLruDiskUsage(long maxSize) {
        // Zero or negative limits throw before anything is stored.
        if (maxSize <= 0) {
            throw new IllegalArgumentException("Max size must be positive number!");
        }
        // The field is static, so a newer instance's limit replaces the value that every instance
        // reads.
        TotalSizeLruDiskUsage.maxSize = maxSize;
    }
}
