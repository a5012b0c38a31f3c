package com.valvonex.skynet.statistics.util.app;

import android.app.Application;

/**
 * Written for this project (the skynet SDK's helpers are not in the tree): keeps the Application
 * that SkynetStatistics.init gets, for the SDK's helpers.
 */
public class AppContextHolder {
    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }
}
