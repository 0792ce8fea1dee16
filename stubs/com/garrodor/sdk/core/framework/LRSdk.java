// Stand-in for the game platform SDK (sign-in, billing, analytics and customer service; not
// served here): the entry point. init
// answers 100; every result goes to the callback set last, posted to the main looper. Language
// calls hand on to the component library's LanguageManager.
package com.garrodor.sdk.core.framework;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.garrodor.sdk.component.language.LanguageManager;
import com.garrodor.sdk.core.entity.ActionResult;
import com.garrodor.sdk.core.entity.GameInfo;
import com.garrodor.sdk.core.entity.InitInfo;

public final class LRSdk {
    private static final String TAG = "LRSdk";
    private static ICallback sCallback;

    private LRSdk() {
    }

    public static void init(Activity activity, GameInfo gameInfo, boolean debug) {
        Log.i(TAG, "init " + gameInfo);
        postResult(100, new InitInfo());
    }

    public static void setCallback(ICallback callback) {
        sCallback = callback;
    }

    public static void setDefaultLanguage(String lang) {
        LanguageManager.getInstance().setDefaultLanguage(lang);
    }

    public static void setLanguage(String lang) {
        LanguageManager.getInstance().setLanguage(lang);
    }

    /**
     * Hands a result to the game's callback on the main looper, as the platform does.
     */
    public static void postResult(final int action, final Object data) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (sCallback != null) {
                    sCallback.onResult(new ActionResult(action, data));
                }
            }
        });
    }
}
