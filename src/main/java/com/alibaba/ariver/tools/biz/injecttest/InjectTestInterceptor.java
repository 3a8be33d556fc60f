/*
 * Callback interceptor that, when the inject test manager says an HTTP jsApi should be tested,
 * swaps the callback result for a generated error and reports the case to the server.
 */
package com.alibaba.ariver.tools.biz.injecttest;

import android.support.annotation.Keep;

import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.core.jsapiintercept.InterceptFlag;
import com.alibaba.ariver.tools.core.jsapiintercept.JsApiCallbackInterceptorBase;
import com.alibaba.fastjson.JSONObject;

@Keep
public class InjectTestInterceptor extends JsApiCallbackInterceptorBase {

    @Override
    public JSONObject interceptCallback(NativeCallContext nativeCallContext, JSONObject backRes) {
        if (RVToolsInjectTestManager.getInstance().needDoHttpInjectTest(nativeCallContext)) {
            HttpInjectTestResult injectTestResult = RVToolsInjectTestManager.getInstance().injectHttpError(nativeCallContext);
            // A null result means the current case number has no error mapped, so nothing is
            // flagged and the call keeps its original result.
            if (injectTestResult != null) {
                setCanIntercept(true);
                setFlag(InterceptFlag.HANDLE_BY_INJECT_TEST);

                RVLogger.e(getLogTag(), "inject test for jsapi: " + nativeCallContext.getName());

                // 通知server
                RVToolsInjectTestManager.getInstance().notifyServerInjectTestFinished(injectTestResult);

                return injectTestResult.getInjectResult();
            } else {
                RVLogger.e(getLogTag(), "injectResult=null");
            }
        }

        return backRes;
    }
}
