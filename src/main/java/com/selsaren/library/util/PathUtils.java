package com.selsaren.library.util;

import android.os.Environment;

import java.io.File;

/** Well-known storage paths. */
public final class PathUtils {
    private PathUtils() {
    }

    /** The shared Pictures directory, created if missing. */
    public static String getExternalPicturesPath() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
