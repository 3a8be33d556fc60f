/*
 * Bridge extension whose mei_event action takes a JSON string and reads liveDetail.liveUrl from
 * it. It stores the result in PIPVideoService's static liveUrl field, where other code can pick it
 * up later.
 */
package com.alibaba.ariver;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.AutoCallback;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lanvevio.android.log.Logger;
import com.lanvevio.android.service.PIPVideoService;

public class LiveDetailBridgeExtension implements BridgeExtension {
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

    @ActionFilter
    @AutoCallback
    @ThreadType(value = ExecutorType.URGENT_DISPLAY)
    public BridgeResponse mei_event(@BindingParam("params") String params) {
        // The value starts empty so that any parse failure leaves "". For example, "{}" gives a
        // null liveDetail, the getString call then throws, and the catch keeps "". With
        // {"liveDetail":{}}, getString returns null, so null is stored.
        String liveUrl = "";
        try {
            JSONObject jsonObject = JSON.parseObject(params);
            JSONObject liveDetail = jsonObject.getJSONObject("liveDetail");
            liveUrl = liveDetail.getString("liveUrl");
        } catch (Exception e) {
        }

        Logger.getInstance().debug("111", "live url: " + liveUrl);
        // Every call overwrites the shared static value, including with "" or null, and the action
        // always reports success.
        PIPVideoService.liveUrl = liveUrl;
        return BridgeResponse.SUCCESS;
    }
}
