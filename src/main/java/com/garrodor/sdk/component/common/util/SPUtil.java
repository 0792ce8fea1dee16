/*
 * Reads and writes string settings in one private preferences file of the application that
 * AppContext holds. standard() wraps that file anew on each call, so AppContext.setup must have
 * run before the first call.
 */
package com.garrodor.sdk.component.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.garrodor.sdk.component.AppContext;

/**
 * The component library's settings, kept in one SharedPreferences file of the app.
 */
public final class SPUtil {
    private static final String NAME = "garrodor_sdk";

    private final SharedPreferences mPreferences;

    private SPUtil(SharedPreferences preferences) {
        mPreferences = preferences;
    }

    /**
     * The standard settings file of the app set up in {@link AppContext}.
     */
    public static SPUtil standard() {
        return new SPUtil(AppContext.get().getSharedPreferences(NAME, Context.MODE_PRIVATE));
    }

    /**
     * The saved value, or "" when there is none.
     */
    public String getString(String key) {
        // A missing key reads as the empty string, never as null.
        return mPreferences.getString(key, "");
    }

    public void set(String key, String value) {
        // apply writes the file in the background, but the new value is readable at once.
        mPreferences.edit().putString(key, value).apply();
    }
}
