// Stand-in for the game platform SDK (sign-in, billing, analytics and customer service; not
// served here): analytics; each call is logged
// (tag "LRAnalytics") as the analytics server would receive it.
package com.garrodor.sdk.core.framework.analytics;

import android.util.Log;

import org.json.JSONObject;

public final class LRAnalytics {
    private static final String TAG = "LRAnalytics";
    private static final LRAnalytics INSTANCE = new LRAnalytics();

    private LRAnalytics() {
    }

    public static LRAnalytics getInstance() {
        return INSTANCE;
    }

    public void setUserId(String userId) {
        Log.i(TAG, "setUserId " + userId);
    }

    public void trackEvent(int group, String event, JSONObject properties) {
        Log.i(TAG, "trackEvent group=" + group + " event=" + event + " properties=" + properties);
    }

    public void logout() {
        Log.i(TAG, "logout");
    }
}
