// Stand-in for the game platform SDK (sign-in, billing, analytics and customer service; not
// served here): a result that the platform hands to the game's ICallback.
package com.garrodor.sdk.core.entity;

public class ActionResult {
    public final int action;
    public final Object data;

    public ActionResult(int action, Object data) {
        this.action = action;
        this.data = data;
    }
}
