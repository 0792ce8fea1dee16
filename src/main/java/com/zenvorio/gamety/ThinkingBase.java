/*
 * Declares the hooks that the ThinkingData plug-in receives: the application start and each event
 * that GameActivity forwards.
 */
package com.zenvorio.gamety;

import android.app.Application;

/**
 * Base of the ThinkingData analytics plug-in: the application start, and the events that Unity
 * sends.
 */
public abstract class ThinkingBase {
    public void onApplicationCreate(Application app) {
    }

    public abstract void onEvent(String eventInfo, String extendInfo);
}
