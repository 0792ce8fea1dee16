/*
 * Bridges the game engine's SDKBase calls to the LRSdk, LRPlatform, LRService and LRAnalytics
 * services. onCreate builds a GameInfo, initialises LRSdk and registers sdkCallback. After that,
 * engine requests (login, logout, pay, onEvent keys, uploadInfo) are forwarded to the platform.
 * Results come back through sdkCallback, which switches on the integer action code and reports
 * through the SDKBase hooks or the unitySendMessage calls. Login state lives in the base fields
 * mUserId and mUserToken, which only sdkLoginSuccess writes. Each lifecycle override other than
 * onCreate and onBackPressed calls super and then LRActivityWrapper with the stored mActivity.
 */
package com.zenvorio.gamety;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.garrodor.sdk.core.entity.ActionResult;
import com.garrodor.sdk.core.entity.GameInfo;
import com.garrodor.sdk.core.entity.InitInfo;
import com.garrodor.sdk.core.entity.PayInfo;
import com.garrodor.sdk.core.entity.Product;
import com.garrodor.sdk.core.entity.RoleInfo;
import com.garrodor.sdk.core.entity.UserInfo;
import com.garrodor.sdk.core.framework.ICallback;
import com.garrodor.sdk.core.framework.LRActivityWrapper;
import com.garrodor.sdk.core.framework.LRSdk;
import com.garrodor.sdk.core.framework.analytics.LRAnalytics;
import com.garrodor.sdk.core.framework.analytics.LRAnalyticsConst;
import com.garrodor.sdk.core.framework.platform.LRPlatform;
import com.garrodor.sdk.core.framework.service.LRService;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SDK extends SDKBase {

    /**
     * Key that onEvent matches to send JSON role data to setRoleInfo; the other event keys in
     * onEvent are written inline.
     */
    private static final String eventKey_SetRoleInfo = "SetRoleInfo";

    /**
     * These values are placed into GameInfo in initSDK, and that GameInfo is passed to LRSdk.init.
     */
    private final String appID = "YOUR_APP_ID";
    private final String appKey = "YOUR_APP_KEY";


    /**
     * Prefix for direct Log.d calls; the log override adds it as well, so any message already
     * built as TAG + text carries it twice.
     */
    final String TAG = " LRSdk：";

    // 默认語言
    private String currentLanguage = "";

    /**
     * The LR SDK is initialised when the activity is created, after the base class has handled it,
     * because initSDK passes mActivity to LRSdk.init.
     */
    @Override
        public void onCreate(Activity activity, Bundle savedInstanceState) {
        super.onCreate(activity, savedInstanceState);
        initSDK();
    }

    /**
     * The only listener given to LRSdk.setCallback. Each branch casts result.data to the type that
     * action carries and builds msg, which is logged at the end. msg stays empty for 115, 500 to
     * 502, unknown codes, and 113 with null data.
     */
    private ICallback sdkCallback = new ICallback() {
        @Override
        public void onResult(ActionResult result) {
            String msg = "";
            switch (result.action) {
                // A policy of type 0 sends its URL to OnGetUserPrivacyUrl and type 1 to
                // OnGetUserAgreementUrl, while other types are skipped. A null or empty list goes
                // straight to the success message. This branch does not call initSuccess; init()
                // does that.
                case 100:
                    InitInfo initInfo = (InitInfo) result.data;
                    if (initInfo != null && initInfo.policies != null && initInfo.policies.size() > 0) {
                        for (InitInfo.Policy policy : initInfo.policies) {
                            if (policy.getType() == 0) {
                                Log.d(TAG,String.format("隐私协议地址:%s 版本:%s", policy.getUrl(), policy.getVersion()));
                                Utils.unitySendMessage("OnGetUserPrivacyUrl",policy.getUrl());
                            } else if (1 == policy.getType()) {
                                Log.d(TAG,String.format("用户协议地址:%s 版本:%s", policy.getUrl(), policy.getVersion()));
                                Utils.unitySendMessage("OnGetUserAgreementUrl",policy.getUrl());
                            }
                        }
                    }
                    msg = "初始化成功";
                    break;

                case 101:
                    msg = "初始化失败，" + result.data;
                    break;

                // Stores the user's id and token and signals the base loginSuccess. login() takes
                // the same path when the platform already holds a user.
                case 103:
                    UserInfo loginUserInfo = (UserInfo) result.data;
                    msg = "登录成功，" + loginUserInfo.toString();

                    sdkLoginSuccess(loginUserInfo);
                    break;

                case 104:
                    msg = "登录失败，" + result.data;
                    loginFailed();
                    break;

                // Clears the base login state, logs out of LRAnalytics and tells the engine
                // through ActionAccountChanged.
                case 105:

                    logoutSuccess();
                    LRAnalytics.getInstance().logout();
                    unitySendMessage("ActionAccountChanged", "账号改变");
                    msg = "登出成功";
                     break;

                case 106:
                    msg = "登出失败，" + result.data;
                    logoutFailed();

                    break;

                case 109:
                    msg = "支付成功";
                    break;

                case 110:
                    msg = "支付失败，" + result.data;
                    break;

                // killAppProcess ends the process, so the msg set after it is not logged.
                case 111:
                    killAppProcess();
                    msg = "退出成功";
                    break;

                // A switch is reported to the base as a logout. The new UserInfo is only logged
                // and is not stored in mUserId, and the engine receives ActionSwitchAccountSuccess
                // "True".
                case 107:
                    UserInfo switchedUserInfo = (UserInfo) result.data;
                    msg = "账号切换成功，" + switchedUserInfo.toString();
                    logoutSuccess();
                    unitySendMessage("ActionSwitchAccountSuccess", "True");
                    break;

                case 108:
                    msg = "账号切换失败，" + result.data;

                    unitySendMessage("ActionSwitchAccountSuccess", "False");
                    break;
                case 112:
                    msg = "App退出";

                    break;
                // Ends the process in the same way as 111, without setting msg.
                case 115:
                    Log.d(TAG,"账号停用");
                    killAppProcess();
                    break;
                // result.data is cast without checking to List<Product>. Each product becomes an
                // object with productId (its original identifier) and price, so two products give
                // a two-element JSON array that is sent to OnGetProductDetails. If a put throws,
                // the partly filled object is still added.
                case 113:
                    if(result.data != null){
                        JSONArray jsonArray = new JSONArray();
                        List<Product> products = (List<Product>) result.data;
                        for (Product product: products) {
                            String productId = product.getOriginalIdentifier();
                            String price = product.getPrice();
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("productId",productId);
                                jsonObject.put("price",price);
                            }catch (JSONException e){
                                e.printStackTrace();
                            }
                            jsonArray.put(jsonObject);
                            Log.d(TAG, "products:" + product.toJsonString());
                        }
                        String productInfoArray = jsonArray.toString();
                        log(TAG + "Get Products Info result = " + productInfoArray);
                        Utils.unitySendMessage("OnGetProductDetails",productInfoArray);
                        msg = "查询产品信息完成";
                    }

                    break;
                // Share outcomes reach OnShareResult as "1", "0" or "2", matching the success,
                // failure and cancel log lines.
                case 500:
                    Log.d(TAG, "分享成功");
                    Utils.unitySendMessage("OnShareResult", "1");
                    break;
                case 501:
                    Log.d(TAG, "分享失败，" + result.data);
                    Utils.unitySendMessage("OnShareResult", "0");
                    break;
                case 502:
                    Log.d(TAG, "分享取消");
                    Utils.unitySendMessage("OnShareResult", "2");
                    break;
            }

            log("LR SDK: " + msg);

        }
    };

    /**
     * Forwarded to LRActivityWrapper after the base handler; the lifecycle overrides below follow
     * the same pattern.
     */
    @Override
    public void onStart() {
        super.onStart();
        LRActivityWrapper.onStart(mActivity);
    }

    @Override
    public void onPause() {
        super.onPause();
        LRActivityWrapper.onPause(mActivity);
    }

    @Override
    public void onStop() {
        super.onStop();
        LRActivityWrapper.onStop(mActivity);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        LRActivityWrapper.onRestart(mActivity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LRActivityWrapper.onDestroy(mActivity);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LRActivityWrapper.onNewIntent(mActivity, intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LRActivityWrapper.onActivityResult(mActivity, requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LRActivityWrapper.onConfigurationChanged(mActivity, newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        LRActivityWrapper.onWindowFocusChanged(mActivity, hasFocus);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LRActivityWrapper.onRequestPermissionsResult(mActivity, requestCode, permissions, grantResults);
    }

    /**
     * Back presses are not passed to super. The wrapper sees them, and then the platform exit flow
     * starts.
     */
    @Override
    public void onBackPressed() {
        LRActivityWrapper.onBackPressed(mActivity);
        LRPlatform.getInstance().exit();
    }

    @Override
    public void onResume() {
        super.onResume();

        LRActivityWrapper.onResume(mActivity);
    }

    /**
     * initSuccess is reported right after startInit, without waiting for callback action 100 or
     * 101, whose results are only logged.
     */
    @Override
    public void init() {
        log("sdk init");
        startInit();

        initSuccess();
    }

    /**
     * If LRPlatform already holds a user, success is reported at once from that UserInfo.
     * Otherwise LRPlatform.login starts, and the 103 and 104 branches of sdkCallback report the
     * outcome.
     */
    @Override
    public void login() {
        log("sdk start login");
        startLogin();
        UserInfo userInfo = LRPlatform.getInstance().getUserInfo();
        if(userInfo != null){
            sdkLoginSuccess(userInfo);
        }else{
            LRPlatform.getInstance().login();
        }
    }

    @Override
    public void logout() {
        log("sdk start logout");
        startLogout();
        LRPlatform.getInstance().logout();
    }

    /**
     * data must be JSON with string fields ProductId and OrderId, and OrderId travels as the
     * PayInfo extra. For example, {"ProductId":"p1","OrderId":"o9"} builds a PayInfo with product
     * p1 and extra o9. A missing field or bad JSON logs the error and returns without paying.
     */
    @Override
    public void pay(String data) {
        log(TAG + "pay begin. data = " + data);

        final PayInfo payInfo;
        try {
            JSONObject jsonObject = new JSONObject(data);
            log(TAG + "OrderId = " +  jsonObject.getString("OrderId"));
            payInfo = new PayInfo.Builder()
                    .setProductId( jsonObject.getString("ProductId"))
                    .setExtra(jsonObject.getString("OrderId"))
                    .build();

        } catch (JSONException e) {
            log(TAG + "JSONException pay error " + e.getMessage());
            return;
        }

        LRPlatform.getInstance().pay(payInfo);
    }

    /**
     * key must be non-null. The language key is checked before the else-if chain and then matches
     * nothing in that chain. Only EventKeyHasCustomerService returns a value, "true" or "false".
     * Every other key, including unknown ones, returns an empty string, and EventKey_setUserId
     * only logs.
     */
    @Override
    public String onEvent(String key, String value) {
        if (key.equals("EventKeySetLanguage")) {
            log("set language :" + value);
            currentLanguage = value;

            setLanguage(value);
        }

        if (key.equals("EventKeyOpenUserCenter")) {
            log("onEvent EventKey_OpenGameCenter");
            openUserCenter(value);
        } else if (key.equals(eventKey_SetRoleInfo)) {
            log("onEvent EventKey_SetRoleInfo");
            setRoleInfo(value);
        } else if (key.equals("EventKey_UpdateRoleInfo")){
            log("onEvent EventKey_UpdateRoleInfo");
            updateRoleInfo(value);
        } else if (key.equals("EventKey_setUserId")){
            log("onEvent EventKey_setUserId");
        }
        else if (key.equals("EA_SendGetProductsInfo")) {
            log("get product info");
            log("onEvent EA_SendGetProductsInfo" + value);
            getProductInfo(value);
        } else if (key.equals("EventKeyHasCustomerService")) {
            log("onEvent EventKey_HasCustomerService");
            return String.valueOf(LRService.getInstance().isAvailable());
        } else if (key.equals("EventKeyEnterCustomerService")) {
            log("onEvent EventKey_EnterCustomerService");
            LRService.getInstance().show();

        }

        return "";

    }

    /**
     * Uses the same function name that openUserCenter invokes through callFunction.
     */
    @Override
    public boolean hasUserCenter() {
        return LRPlatform.getInstance().isFunctionSupported("showUserCenter");
    }

    /**
     * Expects JSON with an int type, a string eventType and an optional params object. Type 1 is
     * mapped to the MARKET group constant; any other integer is passed through as trackEvent's
     * first argument. An empty eventType skips tracking, and parse errors are printed and
     * swallowed.
     */
    @Override
    public void uploadInfo(String data) {
        log("uploadInfo date = " + data);
        if (data == null || data.isEmpty())
            return;

        try {
            JSONObject jsonObject = new JSONObject(data);

            int type = jsonObject.getInt("type");
            String eventId = jsonObject.getString("eventType");
            JSONObject params = jsonObject.optJSONObject("params");

            if (eventId.isEmpty()) {
                return;
            }

            if (type == 1) {
                LRAnalytics.getInstance().trackEvent(LRAnalyticsConst.Vendor.Group.MARKET, eventId, params);
            } else {
                LRAnalytics.getInstance().trackEvent(type, eventId, params);
            }

            log("uploadInfo Later date = " + data);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * value is comma-separated and the first two fields go to the platform. For example,
     * "12,34,56" passes 12 and 34 and drops 56, while fewer than two fields does nothing.
     */
    public void updateRoleInfo(String value) {
        String[] ids = value.split(",");
        if (ids != null && ids.length >= 2) {
            LRPlatform.getInstance().updateRoleInfo(ids[0], ids[1]);
        }
    }

    /**
     * Finishes the activity and then exits the process with status 0, so code after the call in
     * sdkCallback does not run.
     */
    private void killAppProcess(){
        Log.d(TAG,"killAppProcess");
        mActivity.finish();
        System.exit(0);
    }

    /**
     * Writes the id and token to the base fields before loginSuccess, so they are set when the
     * base success handling runs.
     */
    private void sdkLoginSuccess(UserInfo info) {
        mUserId = info.getId();
        mUserToken = info.getToken();
        loginSuccess();
    }

    /**
     * The default language is fixed to en before init. currentLanguage is only checked for the log
     * line, and it is empty here unless onEvent set it earlier. The callback is registered after
     * LRSdk.init.
     */
    private void initSDK() {

        log("init lr SDK");
        if (currentLanguage.isEmpty()) {
            log("Not Get Game Language,use Default:en");
        }

        GameInfo gameInfo = new GameInfo.Builder()
                .setId(appID)//garrodor-platform平台申请的appid
                .setKey(appKey)//garrodor-platform平台申请的appkey
                .build();

        LRSdk.setDefaultLanguage("en");//默认语言设置
        LRSdk.init(mActivity, gameInfo, false);

        LRSdk.setCallback(sdkCallback);


    }

    /**
     * value is not used; the platform function is called without arguments.
     */
    private void openUserCenter(String value) {
        LRPlatform.getInstance().callFunction("showUserCenter");
    }

    /**
     * Missing JSON fields fall back to empty strings, 0 and false through the optX getters, so
     * only malformed JSON stops the call. roleId also becomes the analytics user id before the
     * role is sent to the platform.
     */
    private void setRoleInfo(String value) {
        String roleId = "";
        String roleName = "";
        String serverId = "";
        String serverName = "";

        int roleLevel;
        boolean isCreateRole;
        boolean isRoleLogin;
        try {
            JSONObject jsonObject = new JSONObject(value);
            roleId = jsonObject.optString("roleId");
            roleName = jsonObject.optString("roleName");
            roleLevel = jsonObject.optInt("roleLevel");
            serverId = jsonObject.optString("serverId");
            serverName = jsonObject.optString("serverName");
            isCreateRole = jsonObject.optBoolean("isCreateRole");
            isRoleLogin = jsonObject.optBoolean("isRoleLogin");

        } catch (JSONException error) {
            log("ParseJson error " + error.getMessage());
            return;
        }

        final RoleInfo roleInfo = new RoleInfo.Builder()
                .setId(roleId)
                .setName(roleName)
                .setZoneId(serverId)
                .setZoneName(serverName)
                .setLevel(roleLevel)
                .setIsCreateRole(isCreateRole)
                .setIsRoleLogin(isRoleLogin)
                .build();

        LRAnalytics.getInstance().setUserId(roleId);

        LRPlatform.getInstance().setRoleInfo(roleInfo);
    }

    /**
     * data is a pipe-separated list of ids, so "a|b|c" queries three ids. The 113 branch of
     * sdkCallback turns a returned product list into OnGetProductDetails.
     */
    private void getProductInfo(String data) {
        log("return produce info");
        List<String> items = Arrays.asList(data.split("\\|"));
        LRPlatform.getInstance().queryProductInfo(items);

    }

    /**
     * Maps zh-cn to zh_CN and en to en. Any other value leaves languageId null, and that null is
     * passed to LRSdk.setLanguage.
     */
    private void setLanguage(String value) {
        String languageId = null;
        switch (value) {
            case "zh-cn":
                languageId = "zh_CN";
                break;
            case "en":
                languageId = "en";
                break;
        }

        LRSdk.setLanguage(languageId);
    }

    /**
     * Adds TAG in front of every message before it reaches the base log.
     */
    @Override
    protected void log(String message) {
        super.log(TAG + message);
    }


}
