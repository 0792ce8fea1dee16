// Stand-in for the Unity engine's UnityPlayerActivity (Unity is not served here): a plain
// activity, with no player view behind it.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
