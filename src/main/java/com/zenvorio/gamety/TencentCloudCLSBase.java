/*
 * Declares the hooks that the TencentCloudCLS plug-in receives: the application start, the
 * activity's onCreate, and each event that GameActivity forwards.
 */
package com.zenvorio.gamety;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Base of the Tencent Cloud CLS plug-in: the application and activity start, and the events
 * that Unity sends.
 */
public abstract class TencentCloudCLSBase {
    public void onApplicationCreate(Application application) {
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
    }

    public abstract void onEvent(String eventKey, String eventParam);
}
