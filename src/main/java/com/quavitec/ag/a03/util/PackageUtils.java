/*
 * Reads this app's version code and version name from PackageManager, and finds a process name by
 * pid among running app processes. Failed package lookups are logged and give -1 or an empty
 * string; a missing process gives null.
 */
package com.quavitec.ag.a03.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;

/**
 * About Package.
 */
public class PackageUtils {
    private static final String TAG = "am";

    /**
     * 获取程序版本。
     */
    public static int getVersionCode(Context context) {
        int version = -1;
        PackageManager pm = context.getPackageManager();

        try {
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            // The code is returned only when versionName is non-null; otherwise -1 is kept even
            // though the package was found.
            if (pi.versionName != null) {
                version = pi.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Logged under the tag "am" with an empty message, and the method then falls back to
            // -1.
            LogUtils.logError(TAG, "", e);
        }

        return version;
    }

    /**
     * 获取程序版本名。
     */
    public static String getVersionName(Context context) {
        String versionName = "";
        PackageManager pm = context.getPackageManager();

        try {
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            if (pi.versionName != null) {
                versionName = pi.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.logError(TAG, "", e);
        }

        return versionName;
    }

    /**
     * Gets process name.
     */
    public static String getProcessName(Context context, int pid) {
        ActivityManager mActivityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processLists = mActivityManager
                .getRunningAppProcesses();
        // A null process list or no matching pid ends with null.
        if (processLists != null) {
            for (ActivityManager.RunningAppProcessInfo info : processLists) {
                if (pid == info.pid) {
                    return info.processName;
                }
            }
        }

        return null;
    }
}
