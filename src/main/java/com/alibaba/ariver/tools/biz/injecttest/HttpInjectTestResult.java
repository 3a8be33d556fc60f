/*
 * Value holder for one injected HTTP failure: the request URL, the case number that selected it,
 * and the fake response body that the interceptor returns in place of the real result. The inject
 * test manager creates it, and it is read again when the case is reported to the server.
 */
package com.alibaba.ariver.tools.biz.injecttest;

import com.alibaba.fastjson.JSONObject;

/**
 * 记录http注入的相关信息
 */
public class HttpInjectTestResult {

    /**
     * 注入的url信息
     */
    private final String url;

    /**
     * 当前执行的case数字
     */
    private final int currentExecuteCaseNumber;

    /**
     * 注入的错误信息
     */
    private final JSONObject injectResult;

    public HttpInjectTestResult(String url, int currentExecuteCaseNumber, JSONObject injectResult) {
        this.url = url;
        this.currentExecuteCaseNumber = currentExecuteCaseNumber;
        this.injectResult = injectResult;
    }

    public int getCurrentExecuteCaseNumber() {
        return currentExecuteCaseNumber;
    }

    public JSONObject getInjectResult() {
        return injectResult;
    }

    public String getUrl() {
        return url;
    }
}
