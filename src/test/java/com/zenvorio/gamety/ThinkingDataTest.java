/*
 * Builds a GameActivity under Robolectric and sends it two Unity events, then checks through the
 * LRAnalytics stub's log lines that only the ThinkD_ event reaches analytics.
 */
package com.zenvorio.gamety;

import static com.zenvorio.gamety.SDKTest.logged;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The ThinkingData plug-in: "ThinkD_" events from Unity reach analytics. */
@RunWith(RobolectricTestRunner.class)
public class ThinkingDataTest {

    @Test
    public void thinkDEventsAreTrackedWithContentKeptWhole() {
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        activity.onEvent("ThinkD_login", "a=1;b=;Content=x;y=2");
        // The expected text shows the parsing: b, whose value is empty, is dropped, and everything
        // after Content= stays one value, semicolons included, so y=2 never becomes a key.
        assertTrue(logged("LRAnalytics", "trackEvent group=2 event=ThinkD_login properties={\"a\":\"1\",\"Content\":\"x;y=2\"}"));
        activity.onEvent("Other_login", "a=1");
        assertFalse(logged("LRAnalytics", "Other_login"));
    }
}
