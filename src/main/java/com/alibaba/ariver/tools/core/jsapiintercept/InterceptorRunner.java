/*
 * Runs a fixed chain of four callback interceptors over a JSAPI result, in the order JS error,
 * inject test, mock, then execute delay, and records which interceptors were reached. Each
 * interceptor may replace the result, and a null return falls back to the last non-null result.
 * The flag of every interceptor reached is OR-ed into one bitmask, which the query methods read
 * after runInterceptors returns, so those queries only mean something after a run. The walk stops
 * early at the first interceptor whose canIntercept returns true.
 */
package com.alibaba.ariver.tools.core.jsapiintercept;

import android.os.SystemClock;
import android.support.annotation.Keep;

import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.biz.fetchjserror.RVToolsJsErrorInterceptor;
import com.alibaba.ariver.tools.biz.injecttest.InjectTestInterceptor;
import com.alibaba.ariver.tools.biz.jsapiexecutedelay.JsApiExecuteDelayInterceptor;
import com.alibaba.ariver.tools.biz.jsapimock.JsApiMockInterceptor;
import com.alibaba.fastjson.JSONObject;

/**
 * Run interceptor chain
 */
@Keep
class InterceptorRunner {

    private static final String LOG_TAG = "RVTools_InterceptorRunner";

    /**
     * Head of the singly linked chain built in the constructor; runInterceptors walks it through
     * getNextInterceptor until it reaches null or an interceptor stops the chain.
     */
    private JsApiCallbackInterceptor mFirstInterceptor;

    //results of intercepting
    private int mFlags = 0;
    //callback delay time
    private long mCallbackDelayTimeInMills;

    /**
     * Build interceptor chain, the chain as below:
     *
     * RVToolsJsErrorInterceptor(firstInterceptor)
     *            |
     *            |
     *            v
     *InjectTestInterceptor
     *            |
     *            |
     *            v
     *JsApiMockInterceptor
     *            |
     *            |
     *            v
     * JsApiExecuteDelayInterceptor
     *
     */
    InterceptorRunner() {
        mFirstInterceptor = new RVToolsJsErrorInterceptor();

        InjectTestInterceptor injectTestInterceptor = new InjectTestInterceptor();

        JsApiMockInterceptor jsApiMockInterceptor = new JsApiMockInterceptor();

        JsApiExecuteDelayInterceptor jsApiExecuteDelayInterceptor = new JsApiExecuteDelayInterceptor();

        // The wiring order is the execution order, so the delay interceptor runs only if none of
        // the three earlier interceptors reports canIntercept.
        mFirstInterceptor.setNextInterceptor(injectTestInterceptor);
        injectTestInterceptor.setNextInterceptor(jsApiMockInterceptor);
        jsApiMockInterceptor.setNextInterceptor(jsApiExecuteDelayInterceptor);

    }

    /**
     * The flags are only ever OR-ed and never cleared, so each runner should serve a single
     * callback.
     */
    public static InterceptorRunner create(){
        return new InterceptorRunner();
    }

    /**
     * run interceptors
     */
    JSONObject runInterceptors(NativeCallContext nativeCallContext, JSONObject result){
        JsApiCallbackInterceptor headInterceptor = mFirstInterceptor;
        JSONObject tempResult = result;
        JSONObject finalResult = result;
        long startTimeMillis = SystemClock.elapsedRealtime();
        while (headInterceptor != null){
            // finalResult keeps the last non-null result, so an interceptor returning null does
            // not lose the value. For example, if the mock interceptor returns an object and the
            // delay interceptor returns null, tempResult is reset to the mock's object.
            if(tempResult != null){
                finalResult = tempResult;
            }
            tempResult = headInterceptor.interceptCallback(nativeCallContext, tempResult);
            // Flags build up across every interceptor reached, not only the one that stops the
            // chain.
            mFlags |= headInterceptor.getFlag().getFlagInt();
            if(tempResult == null){
                tempResult = finalResult;
            }

            // The delay time is copied only when the accumulated bitmask already has the delay
            // bit, which may have just been set by this interceptor's own flag.
            if(headInterceptor instanceof JsApiExecuteDelayInterceptor){
                JsApiExecuteDelayInterceptor delayInterceptor = (JsApiExecuteDelayInterceptor) headInterceptor;
                if(needCallbackDelay()){
                    mCallbackDelayTimeInMills = delayInterceptor.getDelayTimeInMills();
                }
            }

            if(headInterceptor.canIntercept()){
                RVLogger.d(LOG_TAG, "canIntercept=true" +
                        " , interceptor name= " + headInterceptor.getClass().getName() + ", jsapi name= " + nativeCallContext.getName());
                break;
            }

            headInterceptor = headInterceptor.getNextInterceptor();
        }

        RVLogger.d(LOG_TAG, "runInterceptors cost " + (SystemClock.elapsedRealtime() - startTimeMillis) + "ms");

        // The result is null only if the input was null and every interceptor reached also
        // returned null.
        return tempResult;
    }

    /**
     * does need callback delay(make a weak net test)
     * @return true if needs delay
     */
    boolean needCallbackDelay(){
        // Before runInterceptors has run, the bitmask is 0, so this returns false.
        return (mFlags & InterceptFlag.HANDLE_BY_JSAPI_DELAY.getFlagInt()) > 0;
    }

    /**
     * get delay time when call back delay
     * @return delay time in millisecond
     */
    long getCallbackDelayTimeInMills() {
        return mCallbackDelayTimeInMills;
    }

    /**
     * does need mock result callback to user js
     * @return need mock result or not
     */
    boolean needMockResult(){
        return (mFlags & InterceptFlag.HANDLE_BY_JSAPI_MOCK.getFlagInt()) > 0;
    }


    /**
     * contains js error info or not
     * @return true if contains
     */
    boolean containsJsError(){
        return (mFlags & InterceptFlag.HANDLE_BY_JS_ERROR.getFlagInt()) > 0;
    }

}
