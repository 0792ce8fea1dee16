/*
 * Gives the device two identifiers: a random UUID kept in a private preferences file so it
 * survives restarts, and a key hashed from ANDROID_ID, brand and model. getOneKey falls back to
 * getUUID when ANDROID_ID is empty, and it hashes through HttpSigner.md5.
 */
package com.garrodor.sdk.component.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.garrodor.sdk.component.network.HttpSigner;

import java.util.UUID;

/**
 * Identifiers of the device.
 */
public final class DeviceUtil {
    /**
     * The preferences file that holds only the saved UUID. It is separate from the settings file
     * SPUtil uses.
     */
    private static final String NAME = "garrodor_device";
    private static final String KEY_UUID = "uuid";

    private DeviceUtil() {
    }

    /**
     * A random UUID made on the first call and saved, so it stays the same for the device.
     */
    public static synchronized String getUUID(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        String uuid = preferences.getString(KEY_UUID, null);
        // The method is synchronized, so two first calls in this process cannot each save a
        // different UUID. apply updates memory at once, so the next read already sees the new
        // value.
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            preferences.edit().putString(KEY_UUID, uuid).apply();
        }
        return uuid;
    }

    /**
     * One stable key for the device: the md5 of its ANDROID_ID (the UUID when that is empty),
     * brand and model.
     */
    public static String getOneKey(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(androidId)) {
            androidId = getUUID(context);
        }
        // The bars keep the fields apart: "a1", "b" and "m" are hashed as "a1|b|m".
        return HttpSigner.md5(androidId + "|" + Build.BRAND + "|" + Build.MODEL);
    }
}
