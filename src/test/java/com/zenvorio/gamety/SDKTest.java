/*
 * Drives the SDK plug-in through GameActivity the way Unity does, and checks results only through
 * logs. Unity messages appear under the tag "Unity" as SDKManager.method(message), the plug-in's
 * output appears under "gamety", and the platform's calls appear under their own tags.
 * LRSdk.postResult queues a result on the main looper, so tests post a result and then call idle
 * before asserting. Platform state such as the signed-in user and the language persists between
 * tests, so tests that depend on it reset it first.
 */
package com.zenvorio.gamety;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;

import com.garrodor.sdk.component.AppContext;
import com.garrodor.sdk.component.common.util.SPUtil;
import com.garrodor.sdk.component.language.LanguageManager;
import com.garrodor.sdk.core.entity.InitInfo;
import com.garrodor.sdk.core.entity.Product;
import com.garrodor.sdk.core.entity.UserInfo;
import com.garrodor.sdk.core.framework.LRSdk;
import com.garrodor.sdk.core.framework.analytics.LRAnalyticsConst;
import com.garrodor.sdk.core.framework.platform.LRPlatform;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** The SDK plug-in, driven through GameActivity as Unity drives it. */
@RunWith(RobolectricTestRunner.class)
public class SDKTest {
    private ActivityController<GameActivity> controller;
    private GameActivity activity;

    @Before
    public void launch() {
        // setup runs create, start and resume; idle then delivers whatever those calls posted.
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        activity = controller.get();
        idle();
    }

    static void idle() {
        // Runs every task queued on the main looper, which is how posted results reach the
        // plug-in.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    static boolean unity(String method, String message) {
        // Finds a Unity message by matching the logged text SDKManager.method(message) as a
        // substring.
        return logged("Unity", "SDKManager." + method + "(" + message + ")");
    }

    private void signOut() {
        // Logs out only when a user is held, so the test starts signed out. Clearing the logs
        // keeps earlier output from satisfying its checks.
        if (LRPlatform.getInstance().getUserInfo() != null) {
            LRPlatform.getInstance().logout();
            idle();
        }
        ShadowLog.clear();
    }

    @Test
    public void startInitsPlatformWithDefaultLanguage() {
        // Launch alone inits the platform, with no call from Unity.
        assertTrue(logged("gamety", "LR SDK: 初始化成功"));
        assertTrue(logged("LRSdk", "YOUR_APP_ID"));
        assertTrue(AppContext.get() instanceof GameApplication);
    }

    @Test
    public void initTellsUnity() {
        activity.init();
        assertTrue(logged("gamety", "sdk init"));
        assertTrue(unity("OnInitSuccess", ""));
    }

    @Test
    public void initResultsSendPolicyUrlsAndLogFailure() {
        InitInfo info = new InitInfo();
        // Policies of type 0 and 1 become the privacy and agreement URLs, and type 2 is sent
        // nowhere.
        info.policies = Arrays.asList(new InitInfo.Policy(0, "https://p", "1"),
                new InitInfo.Policy(1, "https://a", "1"), new InitInfo.Policy(2, "https://x", "1"));
        LRSdk.postResult(100, info);
        // The string posted as 101 is logged by the plug-in after its fixed prefix.
        LRSdk.postResult(101, "no network");
        idle();
        assertTrue(unity("OnGetUserPrivacyUrl", "https://p"));
        assertTrue(unity("OnGetUserAgreementUrl", "https://a"));
        assertFalse(logged("Unity", "https://x"));
        assertTrue(logged("gamety", "初始化失败，no network"));
    }

    @Test
    public void loginReportsUserAndReusesHeldUser() {
        signOut();
        // A fresh login sends the user id and token in the JSON shape that SDKBase.loginSuccess
        // builds.
        activity.login();
        idle();
        UserInfo user = LRPlatform.getInstance().getUserInfo();
        assertTrue(unity("OnLoginSuccess", "{\"userId\":\"" + user.getId() + "\",\"token\":\"" + user.getToken() + "\"}"));

        ShadowLog.clear();
        activity.login();
        // With a user held, a second login reports that user straight away and never asks the
        // platform.
        assertTrue(logged("Unity", user.getId()));
        assertFalse(logged("LRPlatform", "login"));

        // A 104 result with a reason reaches Unity as OnLoginFailed with an empty message.
        LRSdk.postResult(104, "cancelled");
        idle();
        assertTrue(unity("OnLoginFailed", ""));
    }

    @Test
    public void logoutTellsUnityAndAnalyticsThenFailsWithNobody() {
        activity.login();
        idle();
        activity.logout();
        idle();
        assertTrue(unity("OnLogoutSuccess", ""));
        assertTrue(logged("LRAnalytics", "logout"));
        // Logout also tells analytics and sends ActionAccountChanged. The second logout has no
        // user, so it fails.
        assertTrue(unity("ActionAccountChanged", "账号改变"));

        activity.logout();
        idle();
        assertTrue(unity("OnLogoutFailed", ""));
    }

    @Test
    public void platformSwitchAndShareResultsReachUnity() {
        // A 107 result that carries a user logs the old one out and reports the switch as "True";
        // 108 reports "False".
        LRSdk.postResult(107, new UserInfo("u2", "t2"));
        idle();
        assertTrue(unity("OnLogoutSuccess", ""));
        assertTrue(unity("ActionSwitchAccountSuccess", "True"));

        LRSdk.postResult(108, "denied");
        // Together, these three results yield the share codes 1, 0 and 2.
        LRSdk.postResult(500, null);
        LRSdk.postResult(501, "x");
        LRSdk.postResult(502, null);
        idle();
        assertTrue(unity("ActionSwitchAccountSuccess", "False"));
        assertTrue(unity("OnShareResult", "1"));
        assertTrue(unity("OnShareResult", "0"));
        assertTrue(unity("OnShareResult", "2"));
    }

    @Test
    public void payGoesToBillingOnlyWithOrderId() {
        // OrderId becomes the platform's extra field, and the plug-in then logs the failure result
        // it receives.
        activity.pay("{\"ProductId\":\"p1\",\"OrderId\":\"o9\"}");
        idle();
        assertTrue(logged("LRPlatform", "pay PayInfo{productId=p1, extra=o9}"));
        assertTrue(logged("gamety", "支付失败，"));

        ShadowLog.clear();
        activity.pay("{\"ProductId\":\"p1\"}");
        // Without OrderId, parsing stops before the platform is called.
        assertTrue(logged("gamety", "JSONException pay error"));
        assertFalse(logged("LRPlatform", "pay"));
    }

    @Test
    public void productInfoGoesToUnityAsJson() {
        LRPlatform.getInstance().addProduct(new Product("p1", "0.99"));
        // The ids are split on "|". The query asks for both, but Unity gets only the products the
        // platform knows, which here is p1.
        activity.onEvent("EA_SendGetProductsInfo", "p1|p2");
        idle();
        assertTrue(logged("LRPlatform", "queryProductInfo [p1, p2]"));
        assertTrue(unity("OnGetProductDetails", "[{\"productId\":\"p1\",\"price\":\"0.99\"}]"));

        ShadowLog.clear();
        // A 113 result sends nothing to Unity.
        LRSdk.postResult(113, null);
        idle();
        assertFalse(logged("Unity", "OnGetProductDetails"));
    }

    @Test
    public void roleInfoReachesPlatformAndAnalytics() {
        activity.onEvent("SetRoleInfo", "{\"roleId\":\"r1\",\"roleName\":\"Ann\",\"roleLevel\":7,"
                + "\"serverId\":\"s1\",\"serverName\":\"One\",\"isCreateRole\":true}");
        // serverId and serverName reach the platform as zoneId and zoneName, and analytics takes
        // the role id as its user id.
        assertTrue(logged("LRPlatform", "id=r1, name=Ann, zoneId=s1, zoneName=One, level=7, isCreateRole=true"));
        assertTrue(logged("LRAnalytics", "setUserId r1"));
        activity.onEvent("EventKey_UpdateRoleInfo", "12,34");
        // The update value is split on a comma into two numbers.
        assertTrue(logged("LRPlatform", "updateRoleInfo 12 34"));

        ShadowLog.clear();
        activity.onEvent("SetRoleInfo", "{roleId");
        // Malformed JSON and a value without a comma are both logged, and nothing reaches the
        // platform.
        activity.onEvent("EventKey_UpdateRoleInfo", "12");
        assertTrue(logged("gamety", "ParseJson error"));
        assertTrue(ShadowLog.getLogsForTag("LRPlatform").isEmpty());
    }

    @Test
    public void languageEventSetsOnlyKnownLanguages() {
        // "zh-cn" is accepted, normalized to zh_CN, saved and applied to the application.
        activity.onEvent("EventKeySetLanguage", "zh-cn");
        assertEquals("zh_CN", LanguageManager.getInstance().getLanguage());
        assertEquals("zh_CN", SPUtil.standard().getString("lang"));
        assertEquals(Locale.SIMPLIFIED_CHINESE, AppContext.get().getResources().getConfiguration().locale);

        // Unsupported "fr" leaves the language as it was. Ending on "en" leaves English for later
        // tests.
        activity.onEvent("EventKeySetLanguage", "fr");
        assertEquals("zh_CN", LanguageManager.getInstance().getLanguage());
        activity.onEvent("EventKeySetLanguage", "en");
        assertEquals("en", LanguageManager.getInstance().getLanguage());
    }

    @Test
    public void userCenterAndCustomerService() {
        assertTrue(activity.hasUserCenter());
        activity.onEvent("EventKeyOpenUserCenter", "");
        assertTrue(logged("LRPlatform", "callFunction showUserCenter"));

        // onEvent returns strings to Unity: "true" for this query, and "" for actions and unknown
        // keys.
        assertEquals("true", activity.onEvent("EventKeyHasCustomerService", ""));
        assertEquals("", activity.onEvent("EventKeyEnterCustomerService", ""));
        assertTrue(logged("LRService", "show"));
        assertEquals("", activity.onEvent("AnyOtherKey", "x"));
    }

    @Test
    public void uploadInfoTracksByType() {
        activity.uploadInfo("{\"type\":1,\"eventType\":\"level_up\",\"params\":{\"lv\":3}}");
        // Type 1 tracks into the MARKET group with params as properties. Other types pass through
        // as the group number, and missing params become null.
        assertTrue(logged("LRAnalytics", "trackEvent group=" + LRAnalyticsConst.Vendor.Group.MARKET
                + " event=level_up properties={\"lv\":3}"));
        activity.uploadInfo("{\"type\":3,\"eventType\":\"buy\"}");
        assertTrue(logged("LRAnalytics", "trackEvent group=3 event=buy properties=null"));

        ShadowLog.clear();
        // A missing type, a missing or empty eventType, and an empty string all track nothing.
        activity.uploadInfo("{\"eventType\":\"buy\"}");
        activity.uploadInfo("{\"type\":1}");
        activity.uploadInfo("{\"type\":1,\"eventType\":\"\"}");
        activity.uploadInfo("");
        assertTrue(ShadowLog.getLogsForTag("LRAnalytics").isEmpty());
    }

    @Test
    public void backPressGoesToPlatformExit() {
        // Back goes through the platform's exit instead of finishing, so the activity stays open.
        activity.onBackPressed();
        assertTrue(logged("LRActivityWrapper", "onBackPressed"));
        assertTrue(logged("LRPlatform", "exit"));
        assertFalse(activity.isFinishing());

        // The exit result would end the JVM in SDK, so it is taken here instead.
        List<Integer> results = new ArrayList<>();
        // Replacing the callback before idle lets the queued 111 result land here.
        LRSdk.setCallback(result -> results.add(result.action));
        idle();
        assertEquals(Arrays.asList(111), results);
    }

    @Test
    public void appExitResultIsOnlyLogged() {
        LRSdk.postResult(112, null);
        idle();
        assertTrue(logged("gamety", "App退出"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void lifecycleReachesPlatform() {
        // The controller drives the real lifecycle calls. The remaining callbacks are called
        // directly, since nothing triggers them here.
        controller.pause().stop().restart().start().resume();
        activity.onNewIntent(new Intent());
        activity.onActivityResult(1, 0, null);
        activity.onConfigurationChanged(new Configuration());
        activity.onWindowFocusChanged(true);
        activity.onRequestPermissionsResult(1, new String[0], new int[0]);
        controller.pause().stop().destroy();
        for (String call : new String[] {"onStart", "onResume", "onPause", "onStop", "onRestart", "onDestroy",
                "onNewIntent", "onActivityResult", "onConfigurationChanged", "onWindowFocusChanged",
                "onRequestPermissionsResult"}) {
            // The assertion message names any callback that never reached the platform's activity
            // wrapper.
            assertTrue(call, logged("LRActivityWrapper", call));
        }
    }
}
