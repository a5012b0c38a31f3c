/*
 * Keeps string values in a private SharedPreferences file named statisticsConfig, opened lazily on
 * first use from the application stored by StatisticsConfig.createBuilder, which must have run by
 * then.
 */
package com.valvonex.skynet.statistics.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.valvonex.skynet.statistics.config.StatisticsConfig;

public class PreferenceStore {
    private static SharedPreferences preferences;

    private static void ensureInitialized() {
        if (preferences == null) {
            preferences = StatisticsConfig.getApplication().getSharedPreferences("statisticsConfig", Context.MODE_PRIVATE);
        }
    }

    public static void putValue(String key, String value) {
        ensureInitialized();
        SharedPreferences.Editor editor = preferences.edit();
        // apply writes to disk in the background, but the new value can be read back at once.
        editor.putString(key, value).apply();
    }

    public static String getValue(String key) {
        // An empty key returns an empty string without opening the preferences; a missing key also
        // reads as empty.
        if (TextUtils.isEmpty(key)) return "";
        ensureInitialized();
        return preferences.getString(key, "");
    }
}
