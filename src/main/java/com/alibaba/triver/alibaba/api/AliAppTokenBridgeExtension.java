/*
 * Answers the getAppToken bridge action with a device identifier that UTDevice reads from the
 * application context supplied by the environment service.
 */
package com.alibaba.triver.alibaba.api;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.fastjson.JSONObject;
import com.ut.device.UTDevice;

public class AliAppTokenBridgeExtension implements BridgeExtension {
    @ActionFilter
    public void getAppToken(@BindingParam("appName") String appName, @BindingParam("appKey") String appKey, @BindingCallback BridgeCallback callback)
    {
        JSONObject jsonObject = new JSONObject();
        try {
            // appToken is the only key. Any exception while looking up the service, reading the
            // identifier or sending the response lands in the catch below.
            jsonObject.put("appToken", UTDevice.getUtdid(RVProxy.get(RVEnvironmentService.class).getApplicationContext()));
            callback.sendJSONResponse(jsonObject, false);
        }catch (Exception exception) {
            // The failure is reported as bridge error code 5 with a fixed message, and the
            // exception itself is neither logged nor forwarded.
            callback.sendBridgeResponse(BridgeResponse.newError(5, "get utdid fail"));
        }
    }

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }

    @Override
    public Permission permit() {
        return null;
    }
}
