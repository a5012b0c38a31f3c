/*
 * Writes app logs through android.util.Log at info, debug and error levels, under the "A03" tag
 * unless a tag is given.
 */
package com.quavitec.ag.a03.util;

import android.util.Log;

/** The app's one logger (android.util.Log with a default tag). */
public final class LogUtils {
    private static final String DEFAULT_TAG = "A03";

    private LogUtils() {
    }

    public static void log(String msg) {
        log(DEFAULT_TAG, msg);
    }

    public static void log(String tag, String msg) {
        // String.valueOf turns a null message into the text "null".
        Log.i(tag, String.valueOf(msg));
    }

    public static void debug(String msg) {
        debug(DEFAULT_TAG, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void logError(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void logError(String tag, String msg, Throwable e) {
        Log.e(tag, String.valueOf(msg), e);
    }
}
