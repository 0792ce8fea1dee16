// Stand-in for the Tencent Cloud CLS SDK (not served here): network diagnostics measured for real
// with java.net, on the caller's thread. Timeouts are in seconds. ping asks the host's
// reachability, tcpPing connects sockets, httpPing sends an HTTP GET; traceroute needs raw
// sockets, so it reports the host's reachability as one hop. Each hands its result text to the
// Output and then to the Callback.
package com.tencentcloudapi.cls.plugin.network_diagnosis;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;

public final class CLSNetDiagnosis {
    private static final CLSNetDiagnosis INSTANCE = new CLSNetDiagnosis();

    public interface Output {
        void write(String line);
    }

    public interface Callback {
        void onComplete(String result);
    }

    private CLSNetDiagnosis() {
    }

    public static CLSNetDiagnosis getInstance() {
        return INSTANCE;
    }

    public void ping(String host, int size, int timeout, Output output, Callback callback) {
        finish("ping host=" + host + " size=" + size + " " + reach(host, timeout), output, callback);
    }

    public void tcpPing(String host, int port, int count, int timeout, Output output, Callback callback) {
        int success = 0;
        long total = 0;
        String error = "";
        for (int i = 0; i < count; i++) {
            long start = System.nanoTime();
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress(host, port), timeout * 1000);
                total += millisSince(start);
                success++;
            } catch (IOException e) {
                error = " error=" + e;
            }
        }
        String avg = success > 0 ? (total / success) + "ms" : "-";
        finish("tcpPing host=" + host + " port=" + port + " count=" + count + " success=" + success
                + " avg=" + avg + error, output, callback);
    }

    public void httpPing(String url, Output output, Callback callback) {
        String result;
        long start = System.nanoTime();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            int status = connection.getResponseCode();
            connection.disconnect();
            result = "status=" + status + " time=" + millisSince(start) + "ms";
        } catch (IOException e) {
            result = "error=" + e;
        }
        finish("httpPing url=" + url + " " + result, output, callback);
    }

    public void traceroute(String host, int maxHop, int timeout, Output output, Callback callback) {
        finish("traceroute host=" + host + " maxHop=" + maxHop + " hop 1: " + reach(host, timeout), output, callback);
    }

    private static String reach(String host, int timeout) {
        long start = System.nanoTime();
        try {
            InetAddress address = InetAddress.getByName(host);
            boolean reachable = address.isReachable(timeout * 1000);
            return "ip=" + address.getHostAddress() + " reachable=" + reachable + " time=" + millisSince(start) + "ms";
        } catch (IOException e) {
            return "reachable=false error=" + e;
        }
    }

    private static long millisSince(long start) {
        return (System.nanoTime() - start) / 1000000;
    }

    private static void finish(String result, Output output, Callback callback) {
        output.write(result);
        callback.onComplete(result);
    }
}
