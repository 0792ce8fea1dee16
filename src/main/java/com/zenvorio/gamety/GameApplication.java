/*
 * Creates the three plug-ins while the Application is built, and starts the component library
 * before any plug-in starts.
 */
package com.zenvorio.gamety;

import android.app.Application;

import com.garrodor.sdk.component.AppContext;

/**
 * The app's Application: sets up the component library and creates the plug-ins that
 * GameActivity drives for Unity.
 */
public class GameApplication extends Application {
    final SDK sdk = new SDK();
    final TencentCloudCLS tencentCloudCLS = new TencentCloudCLS();
    final ThinkingData thinkingData = new ThinkingData();

    @Override
    public void onCreate() {
        super.onCreate();
        // This call comes before the plug-ins start, so AppContext already holds this application
        // when they run.
        AppContext.setup(this);
        tencentCloudCLS.onApplicationCreate(this);
        thinkingData.onApplicationCreate(this);
    }
}
