/*
 * Answers the parameterless embedInWeex bridge action by reporting whether the app's scene
 * parameters carry a true embedInWeex flag.
 */
package com.alibaba.triver.alibaba.api;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.fastjson.JSONObject;

/**
 * 标识是否被weex场景内嵌，供JS中使用
 *
 */
public class EmbedInWeexBridgeExtension implements BridgeExtension {

    @Override
    public void onInitialized() {
    }

    @ActionFilter
    public void embedInWeex(@BindingNode(App.class) App app, @BindingCallback BridgeCallback callback) {
        JSONObject result = new JSONObject();
        // The response always contains the embedInWeex key: true only when the scene flag reads
        // true, false otherwise.
        if (app.getSceneParams().getBoolean("embedInWeex")) {
            result.put("embedInWeex", true);
        } else {
            result.put("embedInWeex", false);
        }
        callback.sendJSONResponse(result);
    }

    @Override
    public void onFinalized() {

    }

    @Override
    public Permission permit() {
        return null;
    }
}
