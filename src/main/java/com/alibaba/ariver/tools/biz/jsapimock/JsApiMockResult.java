/*
 * Immutable pair, made only through its two factories and read through public final fields.
 */
package com.alibaba.ariver.tools.biz.jsapimock;

import com.alibaba.fastjson.JSONObject;

/**
 * Whether a JSAPI's answer is replaced by a mocked one, and that answer.
 */
public class JsApiMockResult {
    public final boolean needMockJsApiResult;
    public final JSONObject jsApiMockResult;

    private JsApiMockResult(boolean needMockJsApiResult, JSONObject jsApiMockResult) {
        this.needMockJsApiResult = needMockJsApiResult;
        this.jsApiMockResult = jsApiMockResult;
    }

    /**
     * Neither flag nor answer, so the real answer is used.
     */
    public static JsApiMockResult doNothing() {
        return new JsApiMockResult(false, null);
    }

    /**
     * The flag is set even when mockResult is null, so readers should test the flag, not the
     * object.
     */
    public static JsApiMockResult mock(JSONObject mockResult) {
        return new JsApiMockResult(true, mockResult);
    }
}
