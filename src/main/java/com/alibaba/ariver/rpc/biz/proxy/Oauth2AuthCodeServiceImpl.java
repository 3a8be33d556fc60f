/*
 * Adapts the permission layer's auth-code service to a protobuf RPC facade. Each call converts its
 * request model to a PB bean with RpcBeanConverter, gets a facade proxy configured with the
 * calling mini-app's id and a "useh5" header, invokes the remote method, and converts the PB
 * result back to a model. getAuthSkipResult picks between two remote methods according to the
 * "enable" flag in the h5_newGetAuthCodeConfig JSON config. The proxy and the app id it was built
 * for are cached in two fields shared by all calls and touched only inside the synchronized
 * getter.
 */
package com.alibaba.ariver.rpc.biz.proxy;

import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.rpc.RVRpcConfig;
import com.alibaba.ariver.kernel.common.rpc.RVRpcProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.permission.api.proxy.Oauth2AuthCodeService;
import com.alibaba.ariver.permission.openauth.model.request.AuthExecuteRequestModel;
import com.alibaba.ariver.permission.openauth.model.request.AuthSkipRequestModel;
import com.alibaba.ariver.permission.openauth.model.result.AuthExecuteResultModel;
import com.alibaba.ariver.permission.openauth.model.result.AuthSkipResultModel;
import com.alibaba.ariver.rpc.biz.Oauth2AuthCodeFacade;
import com.alibaba.ariver.rpc.biz.RpcBeanConverter;
import com.alibaba.ariver.rpc.biz.oauth.WalletAuthExecuteRequestPB;
import com.alibaba.ariver.rpc.biz.oauth.WalletAuthSkipRequestPB;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class Oauth2AuthCodeServiceImpl implements Oauth2AuthCodeService {

    private static final String TAG ="Ariver:Oauth2AuthCodeServiceImpl";
    /**
     * Cached proxy, replaced whenever a call's tiny app id differs from facadeAppId.
     */
    private Oauth2AuthCodeFacade facade;
    private String facadeAppId;

    /**
     * A fresh config is built per call; its app id is the cache key checked in
     * getOauth2AuthCodeFacade, and the "useh5" header travels with every request made through the
     * proxy built from it.
     */
    private RVRpcConfig initRpcConfig(String appId) {
        Map<String, String> headers = new HashMap<>();
        headers.put("useh5", "true");
        RVRpcConfig config = new RVRpcConfig.Builder().tinyAppId(appId)
                .requestHeader(headers)
                .build();
        return config;
    }

    @Override
    public AuthExecuteResultModel executeAuth(AuthExecuteRequestModel model) {
        WalletAuthExecuteRequestPB pb = RpcBeanConverter.fromModel(model);
        // The proxy is chosen by the model's own app id, and the PB response is converted back
        // into the result model handed to the caller.
        AuthExecuteResultModel result = RpcBeanConverter.fromPB(getOauth2AuthCodeFacade(initRpcConfig(
            model.getAppId())).executeAuth(pb));
        RVLogger.d(TAG, "executeAuth");
        return result;
    }

    @Override
    public AuthSkipResultModel getAuthSkipResult(String publicId, App tinyApp,
        AuthSkipRequestModel request) {
        WalletAuthSkipRequestPB pb = RpcBeanConverter.fromModel(request);
        // A null tinyApp yields an empty app id, so the cached proxy is reused only if it was also
        // built for an empty id.
        RVRpcConfig config = initRpcConfig(tinyApp == null
                ? ""
                : tinyApp.getAppId());
        // Both branches go through the same converter, so callers get the same result type
        // whichever remote method the config switch selects.
        AuthSkipResultModel result = enableNewGetAuthCode()
                ? RpcBeanConverter.fromPB(getOauth2AuthCodeFacade(config).getAuthPreDecision(pb))
                : RpcBeanConverter.fromPB(getOauth2AuthCodeFacade(config).getAuthContentOrAutoAuth(pb));
        RVLogger.d(TAG, "getAuthSkipResult");
        return result;
    }

    /**
     * The config is read again on every call, so a change applies to the next request; a null or
     * empty parsed object, or one without "enable", keeps the older getAuthContentOrAutoAuth path.
     */
    private boolean enableNewGetAuthCode() {
        RVConfigService configService = RVProxy.get(RVConfigService.class);
        JSONObject config = JSONUtils.parseObject(configService.getConfig("h5_newGetAuthCodeConfig", ""));
        if (config == null || config.isEmpty()) {
            return false;
        }
        return JSONUtils.getBoolean(config, "enable", false);
    }

    /**
     * The proxy is created from the config of the first call and reused while calls come from the
     * same mini-app; a call for another app id gets a proxy made from its own config.
     */
    private synchronized Oauth2AuthCodeFacade getOauth2AuthCodeFacade(RVRpcConfig rpcConfig) {
        // TextUtils.equals compares by content and treats two nulls as equal; calls alternating
        // between apps "A" and "B" therefore rebuild the proxy on every call.
        if (facade == null || !TextUtils.equals(facadeAppId, rpcConfig.getTinyAppId())) {
            facade = RVProxy.get(RVRpcProxy.class).getPBRpcProxy(Oauth2AuthCodeFacade.class, rpcConfig);
            facadeAppId = rpcConfig.getTinyAppId();
        }
        return facade;
    }
}
