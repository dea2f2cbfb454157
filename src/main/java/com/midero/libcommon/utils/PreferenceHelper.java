/*
 * Wraps one app-private SharedPreferences file chosen by name, and keeps a generated device id in
 * it under a fixed key.
 */
package com.midero.libcommon.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Reads and writes one named SharedPreferences file.
 */
public class PreferenceHelper {

    private static final String KEY_DEVICE_ID = "device_id";

    private final SharedPreferences preferences;

    public PreferenceHelper(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * The id is made once (a random UUID), stored in this file and returned unchanged afterwards.
     */
    public String getDeviceId() {
        // Each file name has its own id, so two helpers with different names give different ids.
        String deviceId = preferences.getString(KEY_DEVICE_ID, null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            // apply writes to disk in the background but updates the in-memory values at once, so
            // the next call in this process reads the same id.
            preferences.edit().putString(KEY_DEVICE_ID, deviceId).apply();
        }
        return deviceId;
    }
}
