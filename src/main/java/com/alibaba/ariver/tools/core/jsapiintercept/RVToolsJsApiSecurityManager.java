/*
 * One shared instance answers two questions: whether a call may be reported to the IDE, and what
 * its parameters look like once private headers are taken out. Header filtering runs only for the
 * two HTTP JSAPIs, only when the current role is not INNER_USER, and only when params carry a
 * headers object. In every other case the same params object is handed back.
 */
package com.alibaba.ariver.tools.core.jsapiintercept;

import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.tools.biz.RVToolsJsApiHelper;
import com.alibaba.ariver.tools.core.RVToolsManager;
import com.alibaba.ariver.tools.core.permission.Role;
import com.alibaba.fastjson.JSONObject;

/**
 * What of a JSAPI call the tools may show the IDE: only the calls the mini app's own code made
 * (from its worker), and for users other than inside ones, no cookie or authorization headers.
 */
class RVToolsJsApiSecurityManager {
    /**
     * Matched against header names ignoring case.
     */
    private static final String[] PRIVATE_HEADERS = {"cookie", "set-cookie", "authorization"};
    private static final RVToolsJsApiSecurityManager INSTANCE = new RVToolsJsApiSecurityManager();

    static RVToolsJsApiSecurityManager getInstance() {
        return INSTANCE;
    }

    boolean isUserJsApiCall(NativeCallContext nativeCallContext) {
        return RVToolsJsApiHelper.callFromWorker(nativeCallContext);
    }

    /**
     * Same test as isUserJsApiCall, so only calls from the worker are reported.
     */
    boolean canNotifyIde(NativeCallContext nativeCallContext) {
        return isUserJsApiCall(nativeCallContext);
    }

    /** A copy without the private headers of an HTTP call's "headers" object; others as they are. */
    JSONObject removePrivateHeadersIfNeeded(String jsApiName, JSONObject params) {
        // JSAPI names match ignoring case, so "HttpRequest" is filtered too.
        if (params == null || !("httpRequest".equalsIgnoreCase(jsApiName) || "request".equalsIgnoreCase(jsApiName))) {
            return params;
        }
        RVToolsManager manager = RVProxy.get(RVToolsManager.class);
        // With no manager registered the role is unknown, and headers are filtered.
        if (manager != null && manager.getRole() == Role.INNER_USER) {
            return params;
        }
        JSONObject headers = params.getJSONObject("headers");
        if (headers == null) {
            return params;
        }
        JSONObject copy = new JSONObject(params);
        JSONObject cleanHeaders = new JSONObject();
        // For example, headers Cookie, Accept and Authorization leave only Accept.
        for (String key : headers.keySet()) {
            boolean isPrivate = false;
            for (String privateHeader : PRIVATE_HEADERS) {
                if (privateHeader.equalsIgnoreCase(key)) {
                    isPrivate = true;
                    break;
                }
            }
            if (!isPrivate) {
                cleanHeaders.put(key, headers.get(key));
            }
        }
        // The filtered headers replace the old ones under the same key.
        copy.put("headers", cleanHeaders);
        return copy;
    }
}
