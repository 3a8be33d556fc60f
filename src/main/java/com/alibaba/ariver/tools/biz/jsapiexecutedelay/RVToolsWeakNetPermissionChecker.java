/*
 * Defines a permission check for native calls. Its default accepts only calls that have a name and
 * params and whose name is httpRequest, request, sendMtop, mtop or rpc, ignoring case.
 */
package com.alibaba.ariver.tools.biz.jsapiexecutedelay;

import android.text.TextUtils;

import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.fastjson.JSONObject;

public interface RVToolsWeakNetPermissionChecker {

    RVToolsWeakNetPermissionChecker DEFAULT = new RVToolsWeakNetPermissionChecker() {
        @Override
        public boolean hasWeakNetPermission(NativeCallContext nativeCallContext) {
            String name = nativeCallContext.getName();
            JSONObject jsApiParams = nativeCallContext.getParams();
            // Unlike the manager's role check, this one also rejects calls with an empty name or
            // null params.
            if (TextUtils.isEmpty(name) || jsApiParams == null) {
                return false;
            }

            boolean isHttp   = "httpRequest".equalsIgnoreCase(name) || "request".equalsIgnoreCase(name);
            boolean isMtop   = "sendMtop".equalsIgnoreCase(name) || "mtop".equalsIgnoreCase(name);
            boolean isRpc    = "rpc".equalsIgnoreCase(name);
            return isHttp || isMtop || isRpc;
        }
    };

    boolean hasWeakNetPermission(NativeCallContext nativeCallContext);
}
