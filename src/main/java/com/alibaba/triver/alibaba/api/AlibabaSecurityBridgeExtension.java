/*
 * Serves the getSecurityFactors bridge action. It validates the request, lazily creates one shared
 * unified-security component through SecurityGuardManager, asks that component for signing
 * factors, and returns a subset of them as a JSON object under "result". initUnifiedSecurity must
 * succeed before any factor request. It is synchronized and caches the component in a field, so
 * the authCode and context of the first successful call set up the component for every later call
 * on this instance. Each failure stage maps to its own error code.
 */
package com.alibaba.triver.alibaba.api;

import android.content.Context;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.AutoCallback;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.proxy.IEnvProxy;
import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.middletier.IUnifiedSecurityComponent;

import java.util.HashMap;
import java.util.Map;

/**
 * 统一密钥获取
 * 密钥列表为：x-sign、x-umt、x-mini-wua、x-sgext、wua
 *
 */
public class AlibabaSecurityBridgeExtension implements BridgeExtension {

    /**
     * 参数定义
     */
    private final static String KEY_DATA = "data";
    private final static String KEY_USE_WUA = "useWua";
    private final static String KEY_API = "api";
    private final static String KEY_ENV = "env";
    private final static String KEY_AUTH_CODE = "authCode";
    private final static String KEY_EXTEND_PARAS = "extendParas";
    /**
     * This key is not a bridge parameter; getSecurityFactors fills it from the environment proxy's
     * appKey value.
     */
    private final static String KEY_APPKEY = "appkey";

    /**
     * 返回信息定义
     */
    private final static String KEY_X_SIGN = "x-sign";
    private final static String KEY_X_UMT = "x-umt";
    private final static String KEY_X_MINI_WUA = "x-mini-wua";
    private final static String KEY_X_SGEXT = "x-sgext";
    private final static String KEY_WUA = "wua";

    /**
     * Null means the component is not yet initialized or its last initialization failed. It is
     * read without locking in getSecurityFactors, but only after initUnifiedSecurity has returned
     * true.
     */
    private IUnifiedSecurityComponent gUnifiedSecurityComp = null;

    @ActionFilter
    @AutoCallback
    public BridgeResponse getSecurityFactors (
            @BindingApiContext(required = true) ApiContext apiContext,
            @BindingParam(value = KEY_DATA) String data,
            @BindingParam(value = KEY_USE_WUA) boolean useWua,
            @BindingParam(value = KEY_API) String api,
            @BindingParam(value = KEY_ENV) int env,
            @BindingParam(value = KEY_AUTH_CODE) String authCode,
            @BindingParam(value = KEY_EXTEND_PARAS) JSONObject extendParas
    ) {
        BridgeResponse response;
        // 参数check
        if (data == null || data.length() == 0) {
            response = BridgeResponse.newError(2, "data不能为空");
        } else if (api == null || api.length() == 0) {
            response = BridgeResponse.newError(2, "api不能为空");
        } else {
            if (!initUnifiedSecurity(authCode, apiContext.getAppContext())) {
                response = BridgeResponse.newError(101, "init Unified Security failed");
            } else {
                // extendMap starts as an empty map, so the component always receives an
                // extendParas entry even when the caller sent none.
                HashMap map = new HashMap();
                Map<String, String> extendMap = map;
                if (extendParas != null) {
                    extendMap = JSONUtils.jsonToMap(extendParas, extendMap);
                }

                HashMap<String, Object> params = new HashMap<>();
                JSONObject result = new JSONObject();
                try {
                    String appKey = RVProxy.get(IEnvProxy.class).getEnvValue("appKey");
                    // A missing or empty appKey ends the request with code 102 before the
                    // component is called.
                    if (appKey == null || appKey.length() == 0) {
                        return BridgeResponse.newError(102, "get appKey failed");
                    }
                    params.put(KEY_APPKEY, appKey);
                    params.put(KEY_DATA, data);
                    params.put(KEY_ENV, env);
                    params.put(KEY_API, api);
                    params.put(KEY_USE_WUA, useWua);
                    params.put(KEY_EXTEND_PARAS, extendMap);
                    HashMap<String, String> securityFactors = gUnifiedSecurityComp.getSecurityFactors(params);
                    // x-mini-wua is the only factor that must be present: without it the call
                    // fails with 2408 even if the others came back. The other values are copied as
                    // returned and may be null.
                    if (securityFactors.get(KEY_X_MINI_WUA) == null) {
                        return BridgeResponse.newError(2408, "get x-mini-wua failed");
                    }
                    result.put(KEY_X_SIGN, securityFactors.get(KEY_X_SIGN));
                    result.put(KEY_X_UMT, securityFactors.get(KEY_X_UMT));
                    result.put(KEY_X_MINI_WUA, securityFactors.get(KEY_X_MINI_WUA));
                    result.put(KEY_X_SGEXT, securityFactors.get(KEY_X_SGEXT));
                    // wua is added only when the caller set useWua; otherwise the key is absent
                    // from the result.
                    if (useWua) {
                        result.put(KEY_WUA, securityFactors.get(KEY_WUA));
                    }
                } catch (SecException secException) {
                    RVLogger.e("getSecurityFactors failed", secException);
                    // A security exception keeps its own error code; any other exception becomes
                    // the generic unknown error.
                    return BridgeResponse.newError(secException.getErrorCode(), "请查看小程序API文档对应错误码说明");
                } catch (Exception exception) {
                    RVLogger.e("getSecurityFactors failed", exception);
                    return BridgeResponse.UNKNOWN_ERROR;
                }
                return BridgeResponse.newValue("result", result);
            }
        }

        return response;
    }

    private synchronized boolean initUnifiedSecurity(String authCode, Context context) {
        boolean isInited;
        try {
            // Once the component is set, the authCode argument is ignored. For example, a first
            // call with authCode A initializes the component, and a later call with authCode B
            // returns true here without initializing again.
            if (gUnifiedSecurityComp != null) {
                return true;
            } else {
                gUnifiedSecurityComp = SecurityGuardManager.getInstance(context).getInterface(IUnifiedSecurityComponent.class);
                HashMap<String, Object> params = new HashMap<>();
                params.put(KEY_AUTH_CODE, authCode);
                gUnifiedSecurityComp.init(params);
                isInited = true;
            }
        } catch (SecException secException) {
            RVLogger.e("initUnifiedSecurity failed", secException);
            // Clearing the field on failure makes the next request retry initialization.
            gUnifiedSecurityComp = null;
            isInited = false;
        } catch (Exception exception) {
            RVLogger.e("initUnifiedSecurity failed", exception);
            gUnifiedSecurityComp = null;
            isInited = false;
        }

        return isInited;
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
