/*
 * Copies a network-layer Response into an RVHttpResponse, carrying over headers and status code
 * and, only when body bytes exist, exposing them as an in-memory input stream.
 */
package com.alibaba.triver.kit.alibaba.utils;

import anetwork.channel.Response;

import com.alibaba.ariver.kernel.common.network.http.RVHttpResponse;

import java.io.ByteArrayInputStream;

public class NetworkUtils {
    public static RVHttpResponse wrapResponse(Response response) {
        RVHttpResponse rvHttpResponse = new RVHttpResponse();
        rvHttpResponse.setHeaders(response.getConnHeadFields());
        rvHttpResponse.setStatusCode(response.getStatusCode());
        if (response.getBytedata() != null) {
            rvHttpResponse.setResStream(new ByteArrayInputStream(response.getBytedata()));
        }
        return rvHttpResponse;
    }
}
