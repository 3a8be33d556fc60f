/*
 * Callback interceptor that marks remoteLog calls carrying worker JS errors as handled by the JS
 * error path. It also provides a helper that turns such a call into a response with a single error
 * field.
 */
package com.alibaba.ariver.tools.biz.fetchjserror;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.core.jsapiintercept.InterceptFlag;
import com.alibaba.ariver.tools.core.jsapiintercept.JsApiCallbackInterceptorBase;
import com.alibaba.fastjson.JSONObject;

/**
 * js error拦截器
 */
@Keep
public class RVToolsJsErrorInterceptor extends JsApiCallbackInterceptorBase {

    private static final String LOG_TAG = "RVTools_RVToolsJsErrorInterceptor";

    @Override
    public JSONObject interceptCallback(NativeCallContext nativeCallContext, JSONObject backRes) {
        if (JsErrorParser.containsJsError(nativeCallContext)) {
            setCanIntercept(true);
            setFlag(InterceptFlag.HANDLE_BY_JS_ERROR);
        }
        // Returns null instead of backRes; the intercept decision is carried only by the flags set
        // above.
        return null;
    }

    public static JSONObject formatJsError(NativeCallContext nativeCallContext) {
        JSONObject backRes;

        JsErrorParseResult<JSONObject> jsErrorParseResult = JsErrorParser.parseWorkerError(nativeCallContext);

        if (!jsErrorParseResult.containsErrorInfo) {
            backRes = new JSONObject();
        } else {
            RVLogger.d(LOG_TAG, "js error: " + jsErrorParseResult.errorInfo.toString());
            // param3 is copied into the error key, and a missing or empty value becomes an empty
            // string, so the key is present whenever error info was found.
            String errorContent = jsErrorParseResult.errorInfo.getString("param3");

            backRes = new JSONObject();
            backRes.put("error", TextUtils.isEmpty(errorContent) ? "" : errorContent);
        }

        return backRes;
    }
}
