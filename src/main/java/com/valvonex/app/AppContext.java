package com.valvonex.app;

import android.annotation.SuppressLint;
import android.app.Application;

/**
 * Written for this project (the valvonex app helper is not in the tree): the running Application
 * for code that has no Context at hand (BaseToast). It is asked of the framework
 * (ActivityThread.currentApplication()), so nothing has to register it first.
 */
public class AppContext {
    private static Application application;

    @SuppressLint("PrivateApi")
    public static synchronized Application getApplication() {
        if (application == null) {
            try {
                application = (Application) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("no running Application", e);
            }
        }
        return application;
    }
}
