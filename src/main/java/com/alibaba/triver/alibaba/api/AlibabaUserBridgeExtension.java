/*
 * Answers getUserInfo with the current account's nick, user ID and avatar URL, each read from the
 * account service for the calling app. The bridge action only sends the callback; the protected
 * overload builds the JSON, and subclasses can use it through the protected key names.
 */
package com.alibaba.triver.alibaba.api;

import android.content.Context;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVAccountService;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;

/**
 * 获取用户信息后，注入到JS中，供小程序使用
 */
public class AlibabaUserBridgeExtension implements BridgeExtension {

    private static final String TAG = "AlibabaUserBridgeExtension";
    /**
     * This is assigned from the environment service's application context in onInitialized and is
     * null before then.
     */
    private Context mContext;

    protected static final String NICK_KEY = "nick";
    protected static final String USER_ID_KEY = "userId";
    protected static final String ICON_URL_KEY = "iconUrl";

    @ActionFilter
    public void getUserInfo(@BindingNode(App.class) App app, @BindingCallback BridgeCallback callback) {
        // When the lookup fails the overload returns null, and that null is passed to
        // sendJSONResponse unchanged.
        JSONObject result = getUserInfo(app);
        callback.sendJSONResponse(result);
    }


    protected JSONObject getUserInfo(App app) {
        JSONObject result = null;
        try {
            result = new JSONObject();
            // Each value comes from its own service lookup. An exception from any of them throws
            // away the values already added and returns null rather than a partial object.
            result.put(NICK_KEY, RVProxy.get(RVAccountService.class).getNick(app));
            result.put(USER_ID_KEY, RVProxy.get(RVAccountService.class).getUserId(app));
            result.put(ICON_URL_KEY, RVProxy.get(RVAccountService.class).getUserAvatar(app));
        } catch (Exception e) {
            RVLogger.e(TAG, "getUserInfo exception:", e);
            result = null;
        }
        return result;
    }

    @Override
    public void onInitialized() {
        mContext = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
    }

    @Override
    public void onFinalized() {

    }

    @Override
    public Permission permit() {
        return null;
    }
}
