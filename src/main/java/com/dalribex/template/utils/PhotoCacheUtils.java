/*
 * Opens named disk LRU caches in the app's cache folder and removes single entries from them. Both
 * methods print and swallow IOException, so on failure a caller sees only a null cache or no
 * removal.
 */
package com.dalribex.template.utils;

import android.content.Context;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;

/**
 * Disk caches of the photos taken around a trip (one cache per purpose, one entry per photo).
 */
public class PhotoCacheUtils {

    /**
     * 10 MiB (10,485,760 bytes); the least recently used entries are evicted beyond this.
     */
    private static final long MAX_SIZE = 10 * 1024 * 1024;

    /** The cache in the app's cache folder under that name; null when it cannot be opened. */
    public static DiskLruCache getPhotoCache(Context context, String name) {
        try {
            // App version 1 and one value per key; opening the same folder with a different
            // version discards its entries.
            return DiskLruCache.open(new File(context.getCacheDir(), name), 1, 1, MAX_SIZE);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void clearPhotoCache(DiskLruCache cache, String key) {
        // A cache that failed to open arrives here as null and is ignored.
        if (cache == null) {
            return;
        }
        try {
            cache.remove(key);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
