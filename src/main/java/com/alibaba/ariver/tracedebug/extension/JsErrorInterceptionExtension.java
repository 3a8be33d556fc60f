/*
 * Turns JavaScript errors from the worker and from the JS engine into trace records for the
 * reporter given at construction; both intercept callbacks share one path.
 */
package com.alibaba.ariver.tracedebug.extension;

import com.alibaba.ariver.engine.api.point.JsErrorInterceptPoint;
import com.alibaba.ariver.tracedebug.bean.TraceDataBean;
import com.alibaba.ariver.tracedebug.core.TraceDataReporter;
import com.alibaba.fastjson.JSONObject;

public class JsErrorInterceptionExtension implements JsErrorInterceptPoint{

    private TraceDataReporter mReporter;

    public JsErrorInterceptionExtension(TraceDataReporter reporter) {
        this.mReporter = reporter;
    }

    @Override
    public void onInitialized() {

    }

    @Override
    public void onWorkerErrorIntercept(String page, String message) {
        sendError(page, message);
    }

    @Override
    public void onJsEngineErrorIntercept(String page, String message) {
        sendError(page, message);
    }

    @Override
    public void onFinalized() {

    }

    /**
     * Packs message and page into JSON and wraps it in a trace bean of category J and type SCRIPT,
     * stamped with the current wall-clock time. The reporter is used without a null check, so it
     * must be set.
     */
    private void sendError(String page, String message) {
        JSONObject jsErrorInfo = new JSONObject();
        jsErrorInfo.put("message", message);
        jsErrorInfo.put("page", page);
        TraceDataBean dataBean = TraceDataBean.obtain("","J", "SCRIPT", System.currentTimeMillis(), jsErrorInfo.toJSONString());
        mReporter.sendTraceData(dataBean);
    }


}
