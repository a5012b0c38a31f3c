package com.valvonex.skynet.statistics.util;

import android.util.Log;

/**
 * Written for this project (the skynet SDK's helpers are not in the tree): the SDK's log, on only
 * when SkynetStatistics.init turns it on (config.isReportEnabled()).
 */
public class Logger {
    private static final String TAG = "skynet";
    private static volatile boolean enabled;

    public static void setEnabled(boolean enabled) {
        Logger.enabled = enabled;
    }

    public static void log(String msg) {
        if (enabled) {
            Log.d(TAG, msg);
        }
    }
}
