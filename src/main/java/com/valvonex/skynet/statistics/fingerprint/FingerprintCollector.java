package com.valvonex.skynet.statistics.fingerprint;

import android.app.Application;
import android.os.Build;
import android.util.DisplayMetrics;

import com.valvonex.skynet.statistics.util.AppUtils;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Written for this project (the skynet SDK's helpers are not in the tree): collects, once at init,
 * the device and app facts that QueueDispatcher sends with each event batch (brand, model, OS,
 * screen, app version and channel).
 */
public class FingerprintCollector {
    private static Map<String, String> fingerprint = Collections.emptyMap();

    public static void init(Application application) {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("brand", Build.BRAND);
        map.put("model", Build.MODEL);
        map.put("os", "android " + Build.VERSION.RELEASE);
        map.put("sdk_int", String.valueOf(Build.VERSION.SDK_INT));
        DisplayMetrics metrics = application.getResources().getDisplayMetrics();
        map.put("screen", metrics.widthPixels + "x" + metrics.heightPixels);
        map.put("app_version", AppUtils.getVersionName(application));
        map.put("channel", AppUtils.getChannelCode(application));
        fingerprint = Collections.unmodifiableMap(map);
    }

    public static Map<String, String> getFingerprint() {
        return fingerprint;
    }
}
