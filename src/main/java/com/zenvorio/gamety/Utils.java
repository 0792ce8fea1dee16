/*
 * Writes debug logs under one tag and routes every plug-in message to the single Unity game
 * object.
 */
package com.zenvorio.gamety;

import android.util.Log;

import com.unity3d.player.UnityPlayer;

/**
 * Logging and messages to the Unity game, shared by the plug-ins.
 */
public final class Utils {
    private static final String TAG = "gamety";

    // The game object in the Unity scene that receives every message from the plug-ins.
    public static final String UNITY_GAME_OBJECT = "SDKManager";

    private Utils() {
    }

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void unitySendMessage(String method, String message) {
        // Unity looks up the named object and calls method on it, with message as its one
        // argument.
        UnityPlayer.UnitySendMessage(UNITY_GAME_OBJECT, method, message);
    }
}
