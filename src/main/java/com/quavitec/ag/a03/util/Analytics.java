package com.quavitec.ag.a03.util;

/**
 * Records the app's tracking events and page start/end marks. The third-party analytics SDK these
 * calls went to is not part of the first commit, so events are written to the log.
 */
public final class Analytics {
    private static final String TAG = "Analytics";
    private static final Analytics INSTANCE = new Analytics();

    private Analytics() {
    }

    public static Analytics getInstance() {
        return INSTANCE;
    }

    public static String getStartKey() {
        return "start";
    }

    public static String getEndKey() {
        return "end";
    }

    public void trackEvent(String name) {
        LogUtils.debug(TAG, "event " + name);
    }

    /** key is getStartKey() or getEndKey(). */
    public void trackPage(String name, String key) {
        LogUtils.debug(TAG, "page " + name + " " + key);
    }

    /** Hands the recorded events over (to the log here). */
    public void send() {
        LogUtils.debug(TAG, "send");
    }
}
