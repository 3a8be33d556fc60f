/*
 * Recognises worker JS errors that arrive as remoteLog jsApi calls and extracts their parameters.
 * containsJsError filters by name and by a seedId prefix, and parseWorkerError returns a copy of
 * the params whenever seedId is non-empty.
 */
package com.alibaba.ariver.tools.biz.fetchjserror;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;

/**
 * js error的解析类
 */
@Keep
public class JsErrorParser {

    private static final String LOG_TAG = "RVTools_JsErrorParser";

    public static final String WORKER_JSERROR_JSAPI = "remoteLog";

    /**
     * 是否包含有jserror信息
     */
    public static boolean containsJsError(NativeCallContext nativeCallContext) {
        // The name check comes first, so params are inspected only for remoteLog calls.
        boolean needHandle = WORKER_JSERROR_JSAPI.equalsIgnoreCase(nativeCallContext.getName()) && containsWorkerJsError(nativeCallContext);
        if (needHandle) {
            RVLogger.d(LOG_TAG, "containsJsError: " + nativeCallContext.getParams().toString());
        }

        return needHandle;
    }

    private static boolean containsWorkerJsError(NativeCallContext nativeCallContext) {
        String seedId = JSONUtils.getString(nativeCallContext.getParams(), "seedId");
        // Only seedIds that begin with the H5_CUSTOM_ERROR prefix count; an empty or absent seedId
        // is rejected.
        return !TextUtils.isEmpty(seedId) && (seedId.startsWith("H5_CUSTOM_ERROR") || seedId.startsWith("H5_CUSTOM_ERROR_TINY"));
    }

    /**
     * 解析Worker中的错误
     */
    public static JsErrorParseResult<JSONObject> parseWorkerError(NativeCallContext nativeCallContext) {
        JSONObject errorJsonObject = nativeCallContext.getParams();
        boolean result = !TextUtils.isEmpty(JSONUtils.getString(errorJsonObject, "seedId"));

        if (result) {
            // Cloned so that later changes to the top-level entries of the call's params do not
            // alter the returned error info.
            return JsErrorParseResult.foundErrorInfo(errorJsonObject.clone());
        }

        return JsErrorParseResult.noErrorInfoFound();
    }
}
