/*
 * Static helpers that classify a jsApi call by its name and derive a key that tells network calls
 * apart. generateUniqueJsApiName uses parseUrlIfIsNetWorkJsApi to pull the url, apiName or
 * operationType out of the call parameters and appends it to the jsApi name.
 */
package com.alibaba.ariver.tools.biz;

import android.text.TextUtils;

import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.fastjson.JSONObject;

/**
 * JsApi相关辅助类
 */
public class RVToolsJsApiHelper {

    private RVToolsJsApiHelper() {
    }

    public static boolean callFromWorker(NativeCallContext nativeCallContext) {
        // The constant is the receiver of equals, so a null source gives false rather than an
        // exception.
        return "fromWorker".equals(nativeCallContext.getSource());
    }

    /**
     * JsApi名称 + 特征值
     */
    public static String generateUniqueJsApiName(NativeCallContext nativeCallContext) {
        String name = nativeCallContext.getName();
        // Null for non-network names, so those keep their bare name; e.g. a request call whose url
        // is /api/list becomes request_/api/list.
        String urlOrApiNameOrOperationType = parseUrlIfIsNetWorkJsApi(name, nativeCallContext.getParams());
        // 需要区分网络类型jsApi
        if (!TextUtils.isEmpty(urlOrApiNameOrOperationType)) {
            name += "_" + urlOrApiNameOrOperationType;
        }
        return name;
    }

    /**
     * 是否是请求服务器的接口
     */
    public static boolean isHttpJsApi(NativeCallContext nativeCallContext) {
        String name = nativeCallContext.getName();
        return "httpRequest".equalsIgnoreCase(name) || "request".equalsIgnoreCase(name);
    }

    /**
     * 返回网络类请求url, mtop接口名称, rpc接口operationType
     *
     * @param name   jsapi的名称
     * @param params jsapi的参数
     */
    public static String parseUrlIfIsNetWorkJsApi(String name, JSONObject params) {
        // Names are compared ignoring case; for the network names params must be non-null, since
        // getString is called on it directly.
        boolean isHttpJsApi = "httpRequest".equalsIgnoreCase(name) || "request".equalsIgnoreCase(name);
        boolean isMtopJsApi = "sendMtop".equalsIgnoreCase(name) || "mtop".equalsIgnoreCase(name);
        boolean isRpcJsApi = "rpc".equalsIgnoreCase(name);

        if (isHttpJsApi) {
            return params.getString("url");
        } else if (isMtopJsApi) {
            return params.getString("apiName");
        } else if (isRpcJsApi) {
            return params.getString("operationType");
        }

        return null;
    }
}
