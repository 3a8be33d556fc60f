// Stand-in for the Ariver kernel's RPC config: the mini app an RPC is made for and the headers it carries.
package com.alibaba.ariver.kernel.common.rpc;

import java.util.HashMap;
import java.util.Map;

public class RVRpcConfig {
    private final String tinyAppId;
    private final Map<String, String> requestHeaders;

    private RVRpcConfig(Builder builder) {
        tinyAppId = builder.tinyAppId;
        requestHeaders = builder.requestHeaders;
    }

    public String getTinyAppId() {
        return tinyAppId;
    }

    public Map<String, String> getRequestHeaders() {
        return requestHeaders;
    }

    public static class Builder {
        private String tinyAppId;
        private Map<String, String> requestHeaders = new HashMap<>();

        public Builder tinyAppId(String tinyAppId) {
            this.tinyAppId = tinyAppId;
            return this;
        }

        public Builder requestHeader(Map<String, String> headers) {
            if (headers != null) {
                requestHeaders.putAll(headers);
            }
            return this;
        }

        public RVRpcConfig build() {
            return new RVRpcConfig(this);
        }
    }
}
