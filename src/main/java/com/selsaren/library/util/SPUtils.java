/*
 * Reads and writes string, int and boolean values by key in one private preferences file, opened
 * through the application context on each call so that no passed Activity is held by the returned
 * preferences. Writes use apply(), which updates the in-memory values at once and saves to disk in
 * the background, so a get right after a put already sees the new value.
 */
package com.selsaren.library.util;

import android.content.Context;
import android.content.SharedPreferences;

/** Small values in the app's default SharedPreferences file ("sp_config"). */
public final class SPUtils {
    private static final String FILE_NAME = "sp_config";

    private SPUtils() {
    }

    private static SharedPreferences sp(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(String key, String value, Context context) {
        sp(context).edit().putString(key, value).apply();
    }

    public static String getString(String key, String defValue, Context context) {
        return sp(context).getString(key, defValue);
    }

    public static void putInt(String key, int value, Context context) {
        sp(context).edit().putInt(key, value).apply();
    }

    /**
     * Reading a key that was stored as a different type throws ClassCastException instead of
     * returning defValue.
     */
    public static int getInt(String key, int defValue, Context context) {
        return sp(context).getInt(key, defValue);
    }

    public static void putBoolean(String key, boolean value, Context context) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue, Context context) {
        return sp(context).getBoolean(key, defValue);
    }
}
