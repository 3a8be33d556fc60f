/*
 * Links are joined in one direction through setNextInterceptor, and each reports its flag so the
 * set of tools that handled an answer can be built.
 */
package com.alibaba.ariver.tools.core.jsapiintercept;

import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.fastjson.JSONObject;

/**
 * One link of the chain that may change a JSAPI's answer before the page gets it.
 */
public interface JsApiCallbackInterceptor {
    /** The answer to hand on; null keeps the answer as it was. */
    JSONObject interceptCallback(NativeCallContext nativeCallContext, JSONObject result);

    /**
     * The tool this link stands for, used to mark the answer once the link has handled it.
     */
    InterceptFlag getFlag();

    /** Whether this link handled the answer, so that the links after it are skipped. */
    boolean canIntercept();

    void setNextInterceptor(JsApiCallbackInterceptor next);

    JsApiCallbackInterceptor getNextInterceptor();
}
