/*
 * Holds what every platform plug-in shares: the activity stored in onCreate, the user fields a
 * subclass fills before calling loginSuccess, and empty lifecycle hooks to override. It also has
 * helpers that report each init, login and logout step to Unity through Utils. Subclasses
 * implement the Unity-facing actions and call these helpers as results arrive.
 */
package com.zenvorio.gamety;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Base of the game platform plug-in: keeps the activity and the signed-in user, receives the
 * activity's lifecycle, and tells Unity how each step (init, login, logout) goes.
 */
public abstract class SDKBase {
    /**
     * This field is null until onCreate runs. GameActivity calls onCreate from its own onCreate.
     */
    protected Activity mActivity;
    /**
     * loginSuccess reads both fields, so a subclass must set them before calling it.
     */
    protected String mUserId;
    protected String mUserToken;

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        mActivity = activity;
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onRestart() {
    }

    public void onDestroy() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    // The activity's own back handling, for plug-ins that have none of their own.
    public void onBackPressed() {
        // This uses mActivity, so it works only after onCreate has run.
        mActivity.finish();
    }

    public abstract void init();

    public abstract void login();

    public abstract void logout();

    public abstract void pay(String data);

    public abstract String onEvent(String key, String value);

    public abstract boolean hasUserCenter();

    public abstract void uploadInfo(String data);

    protected void startInit() {
        unitySendMessage("OnInitStart", "");
    }

    protected void initSuccess() {
        unitySendMessage("OnInitSuccess", "");
    }

    protected void startLogin() {
        unitySendMessage("OnLoginStart", "");
    }

    protected void loginSuccess() {
        Map<String, String> user = new HashMap<>();
        user.put("userId", mUserId);
        user.put("token", mUserToken);
        // The JSON object has the keys userId and token, for example {"userId":"u1","token":"t1"}.
        // The key order follows the HashMap.
        unitySendMessage("OnLoginSuccess", new JSONObject(user).toString());
    }

    protected void loginFailed() {
        unitySendMessage("OnLoginFailed", "");
    }

    protected void startLogout() {
        unitySendMessage("OnLogoutStart", "");
    }

    protected void logoutSuccess() {
        unitySendMessage("OnLogoutSuccess", "");
    }

    protected void logoutFailed() {
        unitySendMessage("OnLogoutFailed", "");
    }

    protected void unitySendMessage(String method, String message) {
        // The method name becomes the method called on Unity's receiving object. A message of ""
        // carries no data.
        Utils.unitySendMessage(method, message);
    }

    protected void log(String message) {
        Utils.log(message);
    }
}
