// Stand-in for the Tencent Cloud CLS SDK (not served here): keeps the plugins and the settings,
// and logs the start of the log service (tag "CLSAdapter") instead of sending logs to Tencent
// Cloud.
package com.tencentcloudapi.cls.android;

import android.util.Log;

import com.tencentcloudapi.cls.plugin.network_diagnosis.CLSNetDiagnosisPlugin;

import java.util.ArrayList;
import java.util.List;

public final class CLSAdapter {
    private static final CLSAdapter INSTANCE = new CLSAdapter();

    private final List<CLSNetDiagnosisPlugin> plugins = new ArrayList<>();
    private CLSConfig config;

    private CLSAdapter() {
    }

    public static CLSAdapter getInstance() {
        return INSTANCE;
    }

    public void addPlugin(CLSNetDiagnosisPlugin plugin) {
        plugins.add(plugin);
    }

    public void init(CLSConfig config) {
        this.config = config;
        Log.i("CLSAdapter", "CLS started endpoint=" + config.endpoint + " topicId=" + config.topicId
                + " pluginAppId=" + config.pluginAppId + " plugins=" + plugins.size());
    }
}
