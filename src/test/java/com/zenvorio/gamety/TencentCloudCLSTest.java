/*
 * Checks the TencentCloudCLS plug-in. It starts from manifest meta-data when the activity is
 * created, and it refuses to start when a setting is empty. It also runs the network diagnostics
 * that Unity triggers through onEvent, each of which logs its result under "gamety". Parameters
 * arrive as one string with fields separated by ";".
 */
package com.zenvorio.gamety;

import static com.zenvorio.gamety.SDKTest.logged;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The CLS plug-in: its start from the manifest and the diagnostics that Unity's events run. */
@RunWith(RobolectricTestRunner.class)
public class TencentCloudCLSTest {

    @Test
    public void startReadsManifestAndMasksSecret() {
        Robolectric.buildActivity(GameActivity.class).setup();
        assertTrue(logged("CLSAdapter", "CLS started endpoint=localhost topicId=YOUR_TOPIC_ID"));
        // The config is logged with the secret replaced by ***, and the raw value never appears.
        assertTrue(logged("gamety", "accessKeySecret=***"));
        assertFalse(logged("gamety", "YOUR_ACCESS_KEY_SECRET"));
    }

    @Test
    public void emptySettingStartsNothing() {
        Application app = RuntimeEnvironment.getApplication();
        // Blanks CLS_TOPIC_ID in the installed package's meta-data before the activity starts, so
        // the plug-in reads the empty value.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("CLS_TOPIC_ID", "");
        Robolectric.buildActivity(GameActivity.class).setup();
        assertTrue(logged("gamety", "TencentCloudCLS get config fail"));
        assertTrue(ShadowLog.getLogsForTag("CLSAdapter").isEmpty());
    }

    @Test
    public void diagnosticsMeasureThisMachine() throws Exception {
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        // Port 0 lets the system pick a free port. The handler answers 200 with no body, as the -1
        // length says.
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        http.start();
        int closedPort;
        // The socket closes at once, leaving a port that nothing listens on, so the one TCP ping
        // there gets success=0.
        try (ServerSocket closed = new ServerSocket(0)) {
            closedPort = closed.getLocalPort();
        }
        // A bound ServerSocket accepts connections into its backlog even without calling accept,
        // so both pings to it succeed.
        try (ServerSocket server = new ServerSocket(0)) {
            activity.onEvent("CLS_TCPPing", "127.0.0.1;" + server.getLocalPort() + ";2;2");
            activity.onEvent("CLS_TCPPing", "127.0.0.1;" + closedPort + ";1;2");
            activity.onEvent("CLS_HttpPing", "http://127.0.0.1:" + http.getAddress().getPort() + "/");
            // Ping takes the host and then the size; traceroute takes the host and then the hop
            // limit.
            activity.onEvent("CLS_Ping", "localhost;32;2");
            activity.onEvent("CLS_TraceRoute", "localhost;30;2");
        } finally {
            http.stop(0);
        }
        assertTrue(logged("gamety", "DoTCPPing Resultresult: tcpPing host=127.0.0.1 port=" + closedPort + " count=1 success=0"));
        // count=2 success=2 can only come from the listening port.
        assertTrue(logged("gamety", "count=2 success=2"));
        assertTrue(logged("gamety", "DoHttpPing Resultresult: httpPing url=http://127.0.0.1:"));
        assertTrue(logged("gamety", "status=200"));
        assertTrue(logged("gamety", "DoPing Resultresult: ping host=localhost size=32 ip=127.0.0.1 reachable=true"));
        assertTrue(logged("gamety", "DoTraceRoute Resultresult: traceroute host=localhost maxHop=30 hop 1: ip=127.0.0.1 reachable=true"));
    }

    @Test
    public void badParametersRunNothing() {
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        // Two fields are too few for a ping, so it logs the illegal-parameter line.
        activity.onEvent("CLS_Ping", "localhost;32");
        assertTrue(logged("gamety", "TencentCloudCLS param illegal"));
        // A non-numeric port and an unknown CLS key run nothing, so no Result line appears.
        activity.onEvent("CLS_TCPPing", "localhost;http;1;1");
        activity.onEvent("CLS_Other", "localhost;32;1");
        assertFalse(logged("gamety", "Result"));
    }
}
