// Stand-in for the Tencent Cloud CLS SDK (not served here): the settings of the log service.
package com.tencentcloudapi.cls.android;

import android.content.Context;

public class CLSConfig {
    public final Context context;
    public String endpoint;
    public String accessKeyId;
    public String accessKeySecret;
    public String pluginAppId;
    public String topicId;

    public CLSConfig(Context context) {
        this.context = context;
    }
}
