// Stand-in for the Triver kit's HTTP transport: the request is made with HttpURLConnection; a connection
// failure answers status -1.
package com.alibaba.triver.kit.alibaba.proxy;

import com.alibaba.ariver.kernel.common.network.RVTransportService;
import com.alibaba.ariver.kernel.common.network.http.RVHttpRequest;
import com.alibaba.ariver.kernel.common.network.http.RVHttpResponse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TriverTransportImpl implements RVTransportService {
    @Override
    public RVHttpResponse httpRequest(RVHttpRequest request) throws Exception {
        RVHttpResponse response = new RVHttpResponse();
        HttpURLConnection connection;
        try {
            connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            connection.setRequestMethod(request.getMethod() == null ? "GET" : request.getMethod());
            if (request.getTimeout() > 0) {
                connection.setConnectTimeout((int) request.getTimeout());
                connection.setReadTimeout((int) request.getTimeout());
            }
            if (request.getHeaders() != null) {
                for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (request.getRequestData() != null) {
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(request.getRequestData());
                out.close();
            }
            response.setStatusCode(connection.getResponseCode());
        } catch (IOException e) {
            response.setStatusCode(-1);
            return response;
        }
        Map<String, List<String>> headers = new HashMap<>();
        for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
            if (header.getKey() != null) {
                headers.put(header.getKey(), header.getValue());
            }
        }
        response.setHeaders(headers);
        InputStream in = response.getStatusCode() >= 400 ? connection.getErrorStream() : connection.getInputStream();
        if (in != null) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                body.write(buffer, 0, n);
            }
            in.close();
            response.setResStream(new ByteArrayInputStream(body.toByteArray()));
        }
        connection.disconnect();
        return response;
    }
}
