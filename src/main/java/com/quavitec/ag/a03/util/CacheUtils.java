/*
 * Reports and clears the app's internal and external cache directories by walking each tree
 * recursively. getTotalCacheSize adds the byte counts that sizeOf returns for both trees and
 * formats the sum with formatSize. clearAllCache empties both trees through deleteContents but
 * keeps the two top directories.
 */
package com.quavitec.ag.a03.util;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/** Size and clearing of the app's cache directories (internal and external). */
public final class CacheUtils {
    private CacheUtils() {
    }

    /** Total size of the cache directories, formatted like "1.25MB". */
    public static String getTotalCacheSize(Context context) {
        long size = sizeOf(context.getCacheDir());
        // getExternalCacheDir can return null when shared storage is unavailable, and sizeOf
        // counts null as 0.
        size += sizeOf(context.getExternalCacheDir());
        return formatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    /**
     * A directory whose listFiles returns null, for example because it cannot be read, counts as 0
     * rather than failing.
     */
    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // A directory's children are deleted first because File.delete fails on a non-empty
            // directory.
            if (child.isDirectory()) {
                deleteContents(child);
            }
            child.delete();
        }
    }

    /**
     * For 1,310,720 bytes, kb is 1280 and mb is 1.25, so the result is "1.25MB". Anything under
     * 1024 bytes gives "0K".
     */
    static String formatSize(long bytes) {
        double kb = bytes / 1024.0;
        if (kb < 1) {
            return "0K";
        }
        double mb = kb / 1024.0;
        if (mb < 1) {
            return String.format(Locale.US, "%.2fKB", kb);
        }
        double gb = mb / 1024.0;
        if (gb < 1) {
            return String.format(Locale.US, "%.2fMB", mb);
        }
        return String.format(Locale.US, "%.2fGB", gb);
    }
}
