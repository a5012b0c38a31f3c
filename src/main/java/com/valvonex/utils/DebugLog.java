package com.valvonex.utils;

import android.util.Log;

/**
 * Written for this project (the valvonex utils are not in the tree): a debug line in the log.
 */
public class DebugLog {
    private static final String TAG = "DebugLog";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }
}
