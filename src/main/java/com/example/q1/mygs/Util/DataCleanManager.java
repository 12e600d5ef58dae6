/*
 * Both public methods act on the internal cache directory and the external one. A null external
 * cache counts as zero bytes and is skipped when clearing. Sizes are summed by walking each tree
 * recursively, then turned into text by formatSize.
 */
package com.example.q1.mygs.Util;

import android.content.Context;

import java.io.File;
import java.text.DecimalFormat;

/**
 * The app's cache (internal and external cache folders): its size for the settings row, and
 * clearing it.
 */
public class DataCleanManager {

    public static String getTotalCacheSize(Context context) {
        long size = folderSize(context.getCacheDir()) + folderSize(context.getExternalCacheDir());
        return formatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static long folderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles gives null when the folder cannot be listed; such a folder adds nothing to the
        // total.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += folderSize(child);
            }
        }
        return size;
    }

    /**
     * Deletes everything below dir but keeps dir itself, so the cache folders stay in place.
     * Children are emptied first because File.delete removes only empty directories. Failed
     * deletes are ignored.
     */
    private static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteContents(child);
                child.delete();
            }
        }
    }

    /** e.g. "0K", "512.00KB", "1.25MB". */
    private static String formatSize(long bytes) {
        double kb = bytes / 1024.0;
        // Anything under 1024 bytes reads "0K". Example: 3,145,728 bytes is 3072 KB, which is past
        // 1024, so 3 MB is returned as "3.00MB".
        if (kb < 1) {
            return "0K";
        }
        DecimalFormat f = new DecimalFormat("0.00");
        if (kb < 1024) {
            return f.format(kb) + "KB";
        }
        double mb = kb / 1024;
        if (mb < 1024) {
            return f.format(mb) + "MB";
        }
        // From 1024 MB on the size is given in gigabytes with two decimals; there is no larger
        // unit.
        return f.format(mb / 1024) + "GB";
    }
}
