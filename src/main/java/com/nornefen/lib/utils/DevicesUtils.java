/*
 * Device fields for requests and logs: brand, manufacturer, model and OS version come straight
 * from Build, while the device id is worked out once per process and then cached.
 */
package com.nornefen.lib.utils;

import android.annotation.SuppressLint;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.nornefen.lib.utils.cache.SharedPref;

import java.util.UUID;

/**
 * Device fields sent with requests and logs.
 */
public class DevicesUtils {

    /**
     * SharedPref key of the fallback UUID; changing it makes installs that use the fallback
     * produce a new id.
     */
    private static final String KEY_DEVICE_ID = "_device_id_";
    /**
     * Volatile so the unlocked fast-path read in getDeviceId sees a value published inside the
     * lock.
     */
    private static volatile String deviceId;

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * The Android version, e.g. "15".
     */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * ANDROID_ID, or when there is none a random UUID kept in SharedPref so it stays the same.
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceId() {
        if (deviceId != null) {
            return deviceId;
        }
        // Double-checked locking: the second null test stops two first callers from each making a
        // different UUID.
        synchronized (DevicesUtils.class) {
            if (deviceId == null) {
                String id = Settings.Secure.getString(ContextUtils.getContext().getContentResolver(),
                        Settings.Secure.ANDROID_ID);
                if (TextUtils.isEmpty(id)) {
                    SharedPref sp = SharedPref.getInstance(ContextUtils.getContext());
                    // A stored UUID is reused before a new one is made, so the id stays the same
                    // across restarts while ANDROID_ID is empty.
                    id = sp.getString(KEY_DEVICE_ID, "");
                    if (TextUtils.isEmpty(id)) {
                        id = UUID.randomUUID().toString();
                        sp.putString(KEY_DEVICE_ID, id);
                    }
                }
                deviceId = id;
            }
        }
        return deviceId;
    }
}
