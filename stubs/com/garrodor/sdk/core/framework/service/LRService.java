// Stand-in for the game platform SDK (sign-in, billing, analytics and customer service; not
// served here): customer service, always
// available; showing it is logged (tag "LRService").
package com.garrodor.sdk.core.framework.service;

import android.util.Log;

public final class LRService {
    private static final LRService INSTANCE = new LRService();

    private LRService() {
    }

    public static LRService getInstance() {
        return INSTANCE;
    }

    public boolean isAvailable() {
        return true;
    }

    public void show() {
        Log.i("LRService", "show customer service");
    }
}
