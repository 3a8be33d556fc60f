/*
 * Talks to the mock server with blocking HttpURLConnection calls. It POSTs captured request data
 * and GETs the mock list, mock bodies and fuzz data. Every URL is DisguiserConfig's current host
 * plus a fixed path. Every call funnels into request, which turns any failure into an empty
 * string. Calls block on network I/O, so they must run off the Android main thread.
 */
package com.tmall.wireless.disguiser.main;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;

/**
 * 与 Mock 服务端通信：上传抓包数据、拉取 Mock 数据与 Fuzz 数据
 */
public class MockServerClient {

    private static final String TAG = "TMDisguiser_MockServerClient";

    public static void uploadRequest(String requestInfo) {
        // The server's reply is discarded; a failed upload leaves only a debug log line.
        httpPost(DisguiserConfig.getMockServerHost() + "/api/request/upload", requestInfo);
    }

    public static void fetchOnlineMockList(String deviceId) {
        String list = httpsGet(DisguiserConfig.getMockServerHost() + "/api/mock/list?deviceId=" + deviceId);
        // request returns "" on failure, so this check keeps the previously stored list when a
        // fetch fails. The text is not parsed here; loadMockApis must run afterwards.
        if (list != null && list.length() > 0) {
            DisguiserConfig.setOnlineMockList(list);
        }
    }

    public static String syncMockData(String requestInfo) {
        return httpPost(DisguiserConfig.getMockServerHost() + "/api/mock/sync", requestInfo);
    }

    public static String getMockBodyById(String id) {
        return httpsGet(DisguiserConfig.getMockServerHost() + "/api/mock/body?id=" + encode(id));
    }

    public static String fetchFuzzData(String id, int step) {
        // Parameters are URL-encoded: id "a b" with step 2 gives "/api/fuzz/data?id=a+b&step=2".
        return httpsGet(DisguiserConfig.getMockServerHost() + "/api/fuzz/data?id=" + encode(id) + "&step=" + step);
    }

    /**
     * GET 请求，失败返回空串
     */
    public static String httpsGet(String url) {
        return request(url, "GET", null);
    }

    private static String httpPost(String url, String body) {
        return request(url, "POST", body);
    }

    private static String request(String url, String method, String body) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            // Each connect and each read waits up to 5000 ms before failing with an exception.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            // A body switches the connection to output and marks it as UTF-8 JSON; GET calls pass
            // null and send no body.
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json;charset=utf-8");
                OutputStream out = connection.getOutputStream();
                out.write(body.getBytes(Charset.forName("utf-8")));
                out.close();
            }
            // Any status other than 200, including other 2xx codes such as 204, yields "" exactly
            // like a failure.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "";
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream result = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                result.write(buffer, 0, n);
            }
            in.close();
            // The whole body is buffered before decoding, so multi-byte UTF-8 characters split
            // across reads still decode correctly.
            return new String(result.toByteArray(), Charset.forName("utf-8"));
        } catch (Exception e) {
            // Connection, timeout and stream errors are logged with the URL and answered with "",
            // so callers cannot tell an error from an empty reply.
            Log.d(TAG, "request failed: " + url + " " + e);
            return "";
        } finally {
            if (connection != null) {
                // Runs on every path, success or failure.
                connection.disconnect();
            }
        }
    }

    private static String encode(String value) {
        try {
            // A null value is encoded as empty, so the parameter is still sent, with no value.
            return URLEncoder.encode(value == null ? "" : value, "utf-8");
        } catch (Exception e) {
            return "";
        }
    }
}
