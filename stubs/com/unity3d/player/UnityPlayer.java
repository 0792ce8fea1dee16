// Stand-in for the Unity engine's UnityPlayer (Unity is not served here): a message that the
// plug-ins send to the game is logged under the tag "Unity" instead of reaching a scene.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", "UnitySendMessage " + gameObject + "." + method + "(" + message + ")");
    }
}
