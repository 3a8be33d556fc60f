/*
 * Looks up a delay for each JSAPI callback through the manager singleton. When the delay is
 * positive, it flags the call as handled by the delay feature and stores the delay for
 * getDelayTimeInMills. The callback result always passes through unchanged.
 */
package com.alibaba.ariver.tools.biz.jsapiexecutedelay;

import android.support.annotation.Keep;

import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.core.jsapiintercept.InterceptFlag;
import com.alibaba.ariver.tools.core.jsapiintercept.JsApiCallbackInterceptorBase;
import com.alibaba.fastjson.JSONObject;

@Keep
public class JsApiExecuteDelayInterceptor extends JsApiCallbackInterceptorBase {

    /**
     * Written only when a positive delay is found, so it keeps the last such value across later
     * calls.
     */
    private long mDelayTimeInMills = 0L;

    @Override
    public JSONObject interceptCallback(NativeCallContext nativeCallContext, JSONObject jsApiResult) {
        JsApiDelayResult result = RVToolsJsApiExecuteDelayManager.getInstance().findJsApiExecuteDelayConfig(nativeCallContext);
        if (result.isNeedDelay() && result.getDelayTimeInMills() > 0) {
            RVLogger.d(getLogTag(),
                    "need delay for jsapi: " +
                            nativeCallContext.getName() +
                            ", DelayTimeInMills = " +
                            result.getDelayTimeInMills());
            setFlag(InterceptFlag.HANDLE_BY_JSAPI_DELAY);
            mDelayTimeInMills = result.getDelayTimeInMills();
        } else if(result.isNeedDelay()) {
            RVLogger.d(getLogTag(), "need delay for jsapi: " +
                    nativeCallContext.getName() + ", but DelayTimeInMills <= 0");
        }
        return jsApiResult;
    }

    public long getDelayTimeInMills() {
        return mDelayTimeInMills;
    }
}
