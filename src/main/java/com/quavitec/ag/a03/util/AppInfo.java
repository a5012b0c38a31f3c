package com.quavitec.ag.a03.util;

import android.os.Build;

/** Facts about the device the app runs on. */
public class AppInfo {

    /** The device's brand and model, e.g. "vivo 1725". */
    public static String getDeviceInfo() {
        return Build.BRAND + " " + Build.MODEL;
    }
}
