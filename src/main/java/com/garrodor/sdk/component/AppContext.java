/*
 * Holds the process-wide Application in a static field, so get returns null until setup runs.
 * Setup keeps only the first Application it receives and, on that first call only, passes it to
 * LanguageManager to start language handling. The version getters read the BuildConfig constants
 * in this same package.
 */
package com.garrodor.sdk.component;

import android.app.Application;

import com.garrodor.sdk.component.language.LanguageManager;

/**
 * 应用程序上下文类
 */
public final class AppContext {
    private static Application sApplication;

    /**
     * 获取App Context。
     *
     */
    public static Application get() {
        return sApplication;
    }

    /**
     * 初始化上下文
     *
     */
    public static void setup(Application context) {
        // Later calls return here, so LanguageManager.init also runs only once.
        if (null != sApplication) {
            return;
        }

        sApplication = context;

        LanguageManager.getInstance().init(context);
    }

    /**
     * 获取SDK的版本号
     */
    public static int getVersionCode() {
        return BuildConfig.VERSION_CODE;
    }

    /**
     * 获取SDK的版本名字
     */
    public static String getVersionName() {
        return BuildConfig.VERSION_NAME;
    }
}
