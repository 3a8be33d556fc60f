/*
 * Swaps a JSAPI call's callback result for a preset mock result when the mock manager has one for
 * the current page and call, and otherwise passes the real result through unchanged. When it
 * mocks, it first sets the HANDLE_BY_JSAPI_MOCK intercept flag.
 */
package com.alibaba.ariver.tools.biz.jsapimock;

import android.support.annotation.Keep;

import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.core.jsapiintercept.InterceptFlag;
import com.alibaba.ariver.tools.core.jsapiintercept.JsApiCallbackInterceptorBase;
import com.alibaba.fastjson.JSONObject;

@Keep
public class JsApiMockInterceptor extends JsApiCallbackInterceptorBase {

    @Override
    public JSONObject interceptCallback(NativeCallContext jsApiContext, JSONObject jsApiResult) {
        // The result is read with no null check; this holds because needMockJsApiResult returns
        // doNothing or mock on every path.
        JsApiMockResult mockResult = JsApiMockManager.getInstance().needMockJsApiResult(jsApiContext);
        if (mockResult.needMockJsApiResult) {
            // 若需要mock结果，就设置拦截标记位为 "被jsapi-mock机制处理"
            setFlag(InterceptFlag.HANDLE_BY_JSAPI_MOCK);
            RVLogger.d(getLogTag(), "need mock for jsapi: " + jsApiContext.getName() + ", mock result= " + mockResult.jsApiMockResult);
            // 返回预置的结果给jsapi调用方
            return mockResult.jsApiMockResult;
        } else {
            return jsApiResult;
        }
    }
}
