// Stand-in for the Tencent Cloud CLS SDK (not served here): the network diagnosis plugin that
// CLSAdapter is started with; the measurements themselves are in CLSNetDiagnosis.
package com.tencentcloudapi.cls.plugin.network_diagnosis;

public class CLSNetDiagnosisPlugin {
}
