/*
 * Exposes two bridge calls that open and hide an item's SKU panel through an IEBizProxy extension.
 * Each call creates the proxy, answers NOT_FOUND when none is available, and otherwise hands the
 * request to the proxy. Success and failure both reach the page as a JSON response, with a failure
 * carrying message, errorMessage and error keys.
 */
package com.alibaba.triver.ebiz.api;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingRequest;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.Remote;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.app.TriverAppWrapper;
import com.alibaba.triver.ebiz.utils.EBizUtils;
import com.alibaba.triver.kit.api.proxy.IEBizProxy;

public class SKUBridgeExtension implements BridgeExtension {

    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public void showSku(
            @BindingRequest JSONObject params,
            @BindingNode(Page.class) Page page,
            @BindingApiContext ApiContext apiContext,
            @BindingCallback BridgeCallback callback
    ){
        // A null proxy means no implementation is available, and the call ends with NOT_FOUND.
        IEBizProxy proxy = ExtensionPoint.as(IEBizProxy.class).create();

        if (proxy != null) {
            TriverAppWrapper appWrapper = new TriverAppWrapper(page.getApp());
            // Records the item id and the spm taken from the app's start URL before the panel
            // opens.
            EBizUtils.monitorItem("TRVTbApiPage", "TRVshowSku", apiContext.getAppId(), params.getString("itemId"), EBizUtils.getSpm(appWrapper.getStartUrl()), "/mapp.guide.pdp");
            proxy.openSKU(apiContext.getActivity(), params, new IEBizProxy.IEBizCallback() {
                @Override
                public void onSuccess(JSONObject params) {
                    callback.sendJSONResponse(params);
                }

                @Override
                public void onFail(String errorCode, String errorMessage, JSONObject data) {
                    // Failure is sent as a normal JSON response, not an error response; the error
                    // fields are added to the provider's data, or to a new object when it is null,
                    // and the message goes under both message and errorMessage.
                    if(data == null) {
                        data = new JSONObject();
                    }
                    data.put("message", errorMessage);
                    data.put("errorMessage", errorMessage);
                    data.put("error", errorCode);
                    callback.sendJSONResponse(data);
                }
            });
        } else {
            callback.sendBridgeResponse(BridgeResponse.NOT_FOUND);
        }
    }

    @ActionFilter
    @Remote
    @ThreadType(ExecutorType.UI)
    public void hideSku(
            @BindingNode(Page.class) Page page,
            @BindingCallback BridgeCallback callback
    ){
        IEBizProxy proxy = ExtensionPoint.as(IEBizProxy.class).create();
        if (proxy != null) {
            // Passes the application context rather than an Activity, matching the @Remote marking
            // of this call.
            proxy.hideSKU(RVProxy.get(RVEnvironmentService.class).getApplicationContext(), new IEBizProxy.IEBizCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    callback.sendJSONResponse(response);
                }

                @Override
                public void onFail(String errorCode, String errorMessage, JSONObject data) {
                    // Unlike showSku, any data from the provider is dropped and only the three
                    // error fields are sent.
                    JSONObject result = new JSONObject();
                    result.put("message", errorMessage);
                    result.put("errorMessage", errorMessage);
                    result.put("error", errorCode);
                    callback.sendJSONResponse(result);
                }
            });
        }else {
            callback.sendBridgeResponse(BridgeResponse.NOT_FOUND);
        }

    }

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }

    /**
     * Null means these calls declare no extra permission of their own.
     */
    @Override
    public Permission permit() {
        return null;
    }
}
