package com.valvonex.skynet.statistics.util.app;

import android.app.Application;

/**
 * Written for this project (the skynet SDK's helpers are not in the tree): SkynetStatistics.init
 * hands it the Application; no helper in this app reads it back, so it keeps nothing.
 */
public class AppContextHolder {

    public static void init(Application app) {
    }
}
