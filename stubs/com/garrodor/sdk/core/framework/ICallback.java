// Stand-in for the game platform SDK (sign-in, billing, analytics and customer service; not
// served here): receives every platform result.
package com.garrodor.sdk.core.framework;

import com.garrodor.sdk.core.entity.ActionResult;

public interface ICallback {
    void onResult(ActionResult result);
}
