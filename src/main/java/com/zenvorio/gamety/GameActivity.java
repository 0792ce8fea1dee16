/*
 * Bridges Unity and the plug-ins. The activity takes the SDK, TencentCloudCLS and ThinkingData
 * instances that GameApplication created. It forwards each lifecycle callback to SDK after the
 * platform's own handling, and it exposes the public methods that Unity calls. Only SDK gets the
 * full lifecycle, while TencentCloudCLS gets only onCreate; all three receive events through
 * onEvent.
 */
package com.zenvorio.gamety;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.garrodor.sdk.component.language.LanguageManager;
import com.unity3d.player.UnityPlayerActivity;

/**
 * The launcher activity: hands its lifecycle to the plug-ins, and its public methods are the
 * ones that Unity calls on the current activity.
 */
public class GameActivity extends UnityPlayerActivity {
    private SDK sdk;
    private TencentCloudCLS tencentCloudCLS;
    private ThinkingData thinkingData;

    @Override
    protected void attachBaseContext(Context base) {
        // Wraps the base context before anything reads resources, so the saved language applies to
        // this activity from the start.
        super.attachBaseContext(LanguageManager.getInstance().attachBaseContext(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the manifest to name GameApplication. The plug-ins live there so they
        // outlast any one activity.
        GameApplication app = (GameApplication) getApplication();
        sdk = app.sdk;
        tencentCloudCLS = app.tencentCloudCLS;
        thinkingData = app.thinkingData;
        // SDK must get onCreate before its other calls, because SDKBase keeps the activity there
        // and later calls such as onBackPressed use it.
        sdk.onCreate(this, savedInstanceState);
        tencentCloudCLS.onCreate(this, savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        sdk.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        sdk.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        sdk.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        sdk.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        sdk.onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sdk.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        sdk.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        sdk.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        sdk.onConfigurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        sdk.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        sdk.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        // The platform plug-in handles back alone.
        sdk.onBackPressed();
    }

    /**
     * These are the entry points that Unity calls by name, and each one passes straight to SDK.
     */
    public void init() {
        sdk.init();
    }

    public void login() {
        sdk.login();
    }

    public void logout() {
        sdk.logout();
    }

    public void pay(String data) {
        sdk.pay(data);
    }

    public String onEvent(String key, String value) {
        // Each event reaches all three plug-ins in this order, but only SDK's reply returns to the
        // caller.
        tencentCloudCLS.onEvent(key, value);
        thinkingData.onEvent(key, value);
        return sdk.onEvent(key, value);
    }

    public boolean hasUserCenter() {
        return sdk.hasUserCenter();
    }

    public void uploadInfo(String data) {
        sdk.uploadInfo(data);
    }
}
