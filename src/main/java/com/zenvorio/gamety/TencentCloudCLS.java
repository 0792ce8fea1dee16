/*
 * Sets up Tencent Cloud CLS logging with its network-diagnosis plugin and runs diagnosis probes
 * when the engine asks. onApplicationCreate stores the Application, and onCreate then reads CLS
 * settings from the manifest meta-data and initialises CLSAdapter, so onApplicationCreate has to
 * run first. onEvent sends CLS_-prefixed keys to the ping, TCP ping, HTTP ping or traceroute
 * handler. Each handler parses a semicolon-separated parameter string and logs the result string
 * when CLSNetDiagnosis completes.
 */
package com.zenvorio.gamety;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencentcloudapi.cls.android.CLSAdapter;
import com.tencentcloudapi.cls.android.CLSConfig;
import com.tencentcloudapi.cls.plugin.network_diagnosis.CLSNetDiagnosis;
import com.tencentcloudapi.cls.plugin.network_diagnosis.CLSNetDiagnosisPlugin;

public class TencentCloudCLS extends TencentCloudCLSBase {
    /**
     * Set in onApplicationCreate and read by onCreate; it is null if onCreate runs before it is
     * set.
     */
    Application m_Application;
    @Override
    public void onApplicationCreate(Application application) {
        super.onApplicationCreate(application);
        m_Application = application;
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        super.onCreate(activity, savedInstanceState);

        initCLS(m_Application);
    }

    /**
     * All five meta-data strings must be non-empty. A missing meta-data bundle returns quietly,
     * and any exception, including one from a key absent from the bundle, is caught and printed.
     * The secret is masked as *** in the log line. The plugin is added to the adapter before init
     * runs with the config.
     */
    void initCLS(Application app) {
        Utils.log("initTencentCloudCLS");
        try {
            ApplicationInfo appInfo = app.getPackageManager()
                    .getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = appInfo.metaData;
            if(bundle == null){
                return;
            }
            String endPoint = bundle.getString("CLS_END_POINT");
            String accessKeyId = bundle.getString("CLS_ACCESS_KEY_ID");
            String accessKeySecret = bundle.getString("CLS_ACCESS_KEY_SECRET");
            String pluginAppId = bundle.getString("CLS_PLUGIN_APP_ID");
            String topicId = bundle.getString("CLS_TOPIC_ID");
            Utils.log(String.format("TencentCloudCLS endPoint=%s, accessKeyId=%s, accessKeySecret=%s, pluginAppId=%s, topicId=%s",
                    endPoint, accessKeyId, "***", pluginAppId, topicId));
            if(endPoint.equals("") || accessKeyId.equals("") || accessKeySecret.equals("") || pluginAppId.equals("") || topicId.equals("")){
                Utils.log("TencentCloudCLS get config fail");
                return;
            }

            CLSAdapter clsAdapter = CLSAdapter.getInstance();
            clsAdapter.addPlugin(new CLSNetDiagnosisPlugin());

            CLSConfig clsConfig = new CLSConfig(app);
            clsConfig.endpoint = endPoint;
            clsConfig.accessKeyId = accessKeyId;
            clsConfig.accessKeySecret = accessKeySecret;
            clsConfig.pluginAppId = pluginAppId;
            clsConfig.topicId = topicId;

            clsAdapter.init(clsConfig);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keys without the CLS_ prefix return early, and CLS_ keys that no case matches do nothing.
     */
    @Override
    public void onEvent(String eventKey, String eventParam) {
        if(!eventKey.startsWith("CLS_")){
            return;
        }

        switch (eventKey){
            case "CLS_Ping":
                DoPing(eventParam);
                break;
            case "CLS_TCPPing":
                DoTCPPing(eventParam);
                break;
            case "CLS_HttpPing":
                DoHttpPing(eventParam);
                break;
            case "CLS_TraceRoute":
                DoTraceRoute(eventParam);
                break;
        }
    }

    /**
     * eventParam is host;packageSize;timeout, so "example.com;64;1000" pings example.com with size
     * 64 and timeout 1000. Non-numeric fields are caught as NumberFormatException. Streamed output
     * is discarded, and only the final result is logged.
     */
    void DoPing(String eventParam){
        Utils.log("TencentCloudCLS DoPing");
        try{
            String[] params = eventParam.split(";");
            if(params == null || params.length < 3){
                Utils.log("TencentCloudCLS param illegal");
                return;
            }
            String host = params[0];
            int packageSize = Integer.parseInt(params[1]);
            int timeout = Integer.parseInt(params[2]);

            CLSNetDiagnosis.getInstance().ping(host, packageSize, timeout, new CLSNetDiagnosis.Output() {
                @Override
                public void write(String s) {

                }
            }, new CLSNetDiagnosis.Callback() {
                @Override
                public void onComplete(String result) {
                    Utils.log("TencentCloudCLS DoPing Result" + String.format("result: %s", result));
                }
            });
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

    }

    void DoTCPPing(String eventParam){
        Utils.log("TencentCloudCLS DoTCPPing");
        try{
            String[] params = eventParam.split(";");
            if(params == null || params.length < 4){
                Utils.log("TencentCloudCLS param illegal");
                return;
            }
            String host = params[0];
            int port = Integer.parseInt(params[1]);
            int count = Integer.parseInt(params[2]);
            int timeout = Integer.parseInt(params[3]);

            CLSNetDiagnosis.getInstance().tcpPing(host, port, count, timeout, new CLSNetDiagnosis.Output() {
                @Override
                public void write(String s) {

                }
            }, new CLSNetDiagnosis.Callback() {
                @Override
                public void onComplete(String result) {
                    Utils.log("TencentCloudCLS DoTCPPing Result" + String.format("result: %s", result));
                }
            });
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

    }

    /**
     * Only the first semicolon field is used, as the URL; anything after it is dropped, and
     * nothing here is parsed as a number.
     */
    void DoHttpPing(String eventParam){
        Utils.log("TencentCloudCLS DoHttpPing");
        try{
            String[] params = eventParam.split(";");
            if(params == null || params.length < 1){
                Utils.log("TencentCloudCLS param illegal");
                return;
            }
            String url = params[0];

            CLSNetDiagnosis.getInstance().httpPing(url, new CLSNetDiagnosis.Output() {
                @Override
                public void write(String s) {

                }
            }, new CLSNetDiagnosis.Callback() {
                @Override
                public void onComplete(String result) {
                    Utils.log("TencentCloudCLS DoHttpPing Result" + String.format("result: %s", result));
                }
            });
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * eventParam is host;maxHop;timeout, so "example.com;30;5000" traces up to 30 hops with
     * timeout 5000.
     */
    void DoTraceRoute(String eventParam){
        Utils.log("TencentCloudCLS DoTraceRoute");
        try{
            String[] params = eventParam.split(";");
            if(params == null || params.length < 3){
                Utils.log("TencentCloudCLS param illegal");
                return;
            }
            String host = params[0];
            int maxHop = Integer.parseInt(params[1]);
            int timeout = Integer.parseInt(params[2]);

            CLSNetDiagnosis.getInstance().traceroute(host, maxHop, timeout, new CLSNetDiagnosis.Output() {
                @Override
                public void write(String s) {

                }
            }, new CLSNetDiagnosis.Callback() {
                @Override
                public void onComplete(String result) {
                    Utils.log("TencentCloudCLS DoTraceRoute Result" + String.format("result: %s", result));
                }
            });
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }
}
