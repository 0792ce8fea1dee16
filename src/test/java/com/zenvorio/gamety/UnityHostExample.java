/*
 * Plays one whole session as the game would, in a fixed order: setup, init, language, sign-in,
 * role report, product query, payment, analytics upload, ThinkingData and CLS events, customer
 * service, user center and sign-out. The stubbed platform only posts its answers to the main
 * looper, so idle() is called after each step that expects an answer, and those answers then reach
 * the activity's callback. Output is printed, not asserted, so nothing here fails when the results
 * change.
 */
package com.zenvorio.gamety;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.garrodor.sdk.component.language.LanguageManager;
import com.garrodor.sdk.component.network.params.DeviceParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The start command's example: launches the app under Robolectric and does Unity's part, calling
 * the activity's methods as the game would. Its name keeps it out of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    @Test
    public void playAsUnity() {
        // Copies every Log call to standard output, so the stubs' log lines show the session as it
        // runs.
        ShadowLog.stream = System.out;
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        GameActivity activity = controller.get();
        idle();

        activity.init();
        activity.onEvent("EventKeySetLanguage", "zh-cn");
        System.out.println("language: " + LanguageManager.getInstance().getLanguage());
        activity.login();
        // Runs the queued results in the order they were posted, so whatever init posted arrives
        // before the stub's guest sign-in answer, 103.
        idle();
        activity.onEvent("SetRoleInfo", "{\"roleId\":\"r1\",\"roleName\":\"Ann\",\"roleLevel\":7,"
                + "\"serverId\":\"s1\",\"serverName\":\"One\",\"isCreateRole\":true}");
        // The stub's catalogue only holds products added through addProduct, and this example adds
        // none.
        activity.onEvent("EA_SendGetProductsInfo", "p1|p2");
        idle();
        // The billing stub answers 110 (not paid) unless setPays(true) was called, which this
        // example never does.
        activity.pay("{\"ProductId\":\"p1\",\"OrderId\":\"o9\"}");
        idle();
        activity.uploadInfo("{\"type\":1,\"eventType\":\"level_up\",\"params\":{\"lv\":3}}");
        activity.onEvent("ThinkD_login", "a=1;b=;Content=x;y=2");
        activity.onEvent("CLS_Ping", "localhost;32;2");
        System.out.println("has customer service: " + activity.onEvent("EventKeyHasCustomerService", ""));
        activity.onEvent("EventKeyEnterCustomerService", "");
        System.out.println("has user center: " + activity.hasUserCenter());
        activity.onEvent("EventKeyOpenUserCenter", "");
        activity.logout();
        // A user is signed in at this point, so the stub answers 105 rather than 106.
        idle();

        System.out.println("DeviceParams: " + new DeviceParams(activity).mapValue());
        // Drives the remaining lifecycle callbacks in order, so the activity's teardown runs as
        // well.
        controller.pause().stop().destroy();
    }

    /**
     * Runs every task waiting on the main looper, since Robolectric's paused looper holds posted
     * results until then.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
