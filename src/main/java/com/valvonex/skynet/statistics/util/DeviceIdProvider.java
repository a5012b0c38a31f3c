package com.valvonex.skynet.statistics.util;

import android.text.TextUtils;

import java.util.UUID;

/**
 * Written for this project (the skynet SDK's helpers are not in the tree): the id of this install
 * that every event batch carries. Made once as a random UUID and kept in PreferenceStore, so it
 * stays the same across starts.
 */
public class DeviceIdProvider {
    private static final String KEY = "skynet_device_id";

    public static synchronized String getDeviceId() {
        String id = PreferenceStore.getValue(KEY);
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString().replace("-", "");
            PreferenceStore.putValue(KEY, id);
        }
        return id;
    }
}
