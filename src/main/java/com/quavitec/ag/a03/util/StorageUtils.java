/*
 * Resolves the app's cache and log directories and deletes directory contents. getAppCacheDir
 * prefers the parent of the external cache directory when external storage is mounted and falls
 * back to the internal cache directory. getLogDir places a hidden .crashLog folder under that
 * result and creates it on demand.
 */
package com.quavitec.ag.a03.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class StorageUtils {
    private static final String LOG_TAG = "t";

    /**
     * Returns null for any state other than MEDIA_MOUNTED, including read-only media.
     */
    public static File getExternalStorageRoot() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return Environment.getExternalStorageDirectory();
        }
        return null;
    }

    public static File getAppCacheDir() {
        Context c = UiUtils.getAppContext();
        File externalFile = c.getExternalCacheDir();

        // Both checks are needed because getExternalCacheDir can return null even while storage
        // reports as mounted.
        if (getExternalStorageRoot() != null && externalFile != null) {
            File parent = externalFile.getParentFile();
            // The mkdirs result is ignored, so the returned directory may still not exist.
            if (!parent.exists()) {
                parent.mkdirs();
            }
            return parent;
        } else {
            return UiUtils.getAppContext().getCacheDir();
        }
    }

    public static File getLogDir() {
        // File drops the extra slashes, giving "<cache dir>/.crashLog".
        File logDir = new File(getAppCacheDir(), "/.crashLog/");
        if (!logDir.exists()) {
            logDir.mkdirs();
        }
        LogUtils.debug(LOG_TAG, "getLogDir = " + logDir.getAbsolutePath());
        return logDir;
    }

    public static boolean deleteRecursively(File dir) {
        return deleteRecursively(dir, false);
    }

    /**
     * With deleteThis false only the contents go and dir itself is kept. The result is true in
     * every case, including null input and failed deletes.
     */
    public static boolean deleteRecursively(File dir, boolean deleteThis) {
        if (dir == null) {
            return true;
        }

        // listFiles returns null when dir is not a directory or cannot be read, and then nothing
        // inside is touched.
        File[] files = dir.listFiles();

        if (files != null && files.length > 0) {
            for (File file : files) {
                if (file.isDirectory()) {
                    deleteRecursively(file, true);
                }
                // For a subdirectory this repeats the delete the recursive call already made,
                // which just returns false.
                file.delete();
            }
        }

        if (deleteThis) {
            dir.delete();
        }

        return true;
    }
}
