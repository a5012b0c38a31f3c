package com.lornetec.live800lib.live800sdk.util;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * Written for this project (the live800 SDK core is not in the tree): files under the external
 * storage root, for LIVHttpDeal.downFile (which reports the same root + path as the result).
 */
public class FileUtils {

    private static File onSd(String path) {
        return new File(Environment.getExternalStorageDirectory(), path);
    }

    public static boolean isFileExist(String fileName) {
        return onSd(fileName).isFile();
    }

    public static File creatSDDir(String dirName) {
        File dir = onSd(dirName);
        dir.mkdirs();
        return dir;
    }

    public static File creatSDFile(String fileName) throws IOException {
        File file = onSd(fileName);
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        file.createNewFile();
        return file;
    }
}
