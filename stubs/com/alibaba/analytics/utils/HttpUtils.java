// Stand-in for the UT analytics SDK's HTTP sender: a POST of the packed streams (multipart form, one
// part a stream) to the signed url; answers the body and the time it took.
package com.alibaba.analytics.utils;

import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class HttpUtils {
    public static class HttpResponse {
        public byte[] data;
        public long rt;
        public int httpResponseCode = -1;
    }

    /** method 2 is POST (anything else a GET); the post data's values are byte arrays. */
    public static HttpResponse sendRequest(int method, String url, Map<String, Object> postDatas, boolean retry) {
        HttpResponse response = new HttpResponse();
        long start = SystemClock.elapsedRealtime();
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(30000);
            if (method == 2) {
                String boundary = "GJircTeP";
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                OutputStream out = conn.getOutputStream();
                if (postDatas != null) {
                    for (Map.Entry<String, Object> part : postDatas.entrySet()) {
                        out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + part.getKey()
                                + "\"; filename=\"" + part.getKey() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
                                .getBytes(StandardCharsets.UTF_8));
                        out.write((byte[]) part.getValue());
                        out.write("\r\n".getBytes(StandardCharsets.UTF_8));
                    }
                }
                out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
                out.close();
            }
            response.httpResponseCode = conn.getResponseCode();
            InputStream in = response.httpResponseCode < 400 ? conn.getInputStream() : conn.getErrorStream();
            if (in != null) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) > 0) {
                    body.write(buf, 0, n);
                }
                in.close();
                response.data = body.toByteArray();
            }
        } catch (Exception e) {
            Logger.w("HttpUtils", "request failed", url, e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            response.rt = SystemClock.elapsedRealtime() - start;
        }
        return response;
    }
}
