/*
 * Wraps a JSAPI's native callback so that the result passes through the interceptor chain before
 * it reaches the original callback, sometimes after an injected delay. After delivery, when not in
 * offline mode, the call is reported to the IDE, or a worker error is sent instead if the chain
 * found JS error info. In offline mode, a performance model is recorded for user JSAPI calls.
 * Start times, mode, page and app id are captured when the wrapper is built, and the callback time
 * is captured in onCallback.
 */
package com.alibaba.ariver.tools.core.jsapiintercept;

import android.os.SystemClock;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.engine.api.bridge.model.SendToNativeCallback;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.biz.fetchjserror.RVToolsJsErrorInterceptor;
import com.alibaba.ariver.tools.core.HandlerManager;
import com.alibaba.ariver.tools.core.RVToolsManager;
import com.alibaba.ariver.tools.core.RVToolsStartMode;
import com.alibaba.ariver.tools.core.jsapimonitor.JsApiPerformanceModel;
import com.alibaba.ariver.tools.core.jsapimonitor.RVToolsJsApiMonitor;
import com.alibaba.ariver.tools.message.MessageType;
import com.alibaba.ariver.tools.message.OperationRequest;
import com.alibaba.ariver.tools.utils.RVToolsCommonUtil;
import com.alibaba.fastjson.JSONObject;

/**
 * Wrapper for SendToNativeCallback
 */
@Keep
class SendToNativeCallbackWrapper implements SendToNativeCallback {

    private static final String LOG_TAG = "RVTools_CallbackWrapper";

    //if RVTools offline start
    private boolean mIsOfflineMode;
    private String mPagePath;
    private String mAppId;

    private NativeCallContext mNativeCallContext;
    private SendToNativeCallback mDelegateCallback;

    //start call jsapi time in milliseconds
    private long mStartCallTimestamp;
    //start call jsapi time by SystemClock.elapsedRealtime()
    private long mStartCallTime;
    //callback time by SystemClock.elapsedRealtime()
    private long mCallbackTime;

    SendToNativeCallbackWrapper(NativeCallContext nativeCallContext, SendToNativeCallback callback) {
        mNativeCallContext = nativeCallContext;
        mDelegateCallback = callback;

        // These values are snapshots taken at call start and are used by the performance model.
        // The IDE report, by contrast, reads the page url again at report time.
        RVToolsManager rvToolsManager = RVProxy.get(RVToolsManager.class);
        mIsOfflineMode = rvToolsManager.getStartMode() == RVToolsStartMode.OFFLINE;
        mPagePath = rvToolsManager.getCurrentPageUrl();
        mAppId = rvToolsManager.getCurrentAppId();
        // Wall-clock time supplies the reported start timestamp. elapsedRealtime measures the
        // cost, because it does not jump when the system clock changes.
        mStartCallTimestamp = System.currentTimeMillis();
        mStartCallTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void onCallback(JSONObject result, boolean keepCallback) {
        // The reported cost ends here, so it leaves out interceptor time and any injected delay.
        mCallbackTime = SystemClock.elapsedRealtime();

        //chain to run interceptors
        InterceptorRunner interceptorRunner = InterceptorRunner.create();
        // A new runner for each callback keeps flags from earlier callbacks of a keepCallback call
        // out of this one.
        final JSONObject finalResult = interceptorRunner.runInterceptors(mNativeCallContext, result);

        // When a delay is flagged, both the delivery and the IDE report are postponed together, so
        // their order stays the same as in the undelayed branch.
        if(interceptorRunner.needCallbackDelay()){
            proceedJsApiCallbackDelay(new Runnable() {
                @Override
                public void run() {
                    RVLogger.d(LOG_TAG, "start execute delay for jsapi: " + mNativeCallContext.getName());
                    proceedJsApiCallback(mNativeCallContext, finalResult, keepCallback);
                    notifyServerJsApiCallIfNeeded(mNativeCallContext, finalResult, interceptorRunner);
                }
            }, interceptorRunner.getCallbackDelayTimeInMills());

        }else {
            proceedJsApiCallback(mNativeCallContext, finalResult, keepCallback);
            notifyServerJsApiCallIfNeeded(mNativeCallContext, finalResult, interceptorRunner);
        }
    }

    /**
     * The delayed work goes to the same kind of thread the callback arrived on: from the main
     * thread it is posted to the UI thread, and otherwise to a worker thread, each after
     * delayTimeInMills.
     */
    private void proceedJsApiCallbackDelay(final Runnable runnable, long delayTimeInMills){
        if(ExecutorUtils.isMainThread()){
            HandlerManager.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    RVLogger.d(LOG_TAG, "enable weak net test for on main thread");
                    runnable.run();
                }
            }, delayTimeInMills);
        }else {
            HandlerManager.getInstance().runOnWorkerThread(new Runnable() {
                @Override
                public void run() {
                    RVLogger.d(LOG_TAG, "enable weak net test for on worker thread");
                    runnable.run();
                }
            }, delayTimeInMills);
        }
    }

    /**
     * report the jsapi call to the ide when not in offline mode
     */
    private void notifyServerJsApiCallIfNeeded(NativeCallContext nativeCallContext, JSONObject finalResult, InterceptorRunner interceptorRunner){
        // Offline mode sends nothing to the IDE; the offline path records performance in
        // proceedJsApiCallback instead.
        if(mIsOfflineMode){
           return;
        }

        //contains js error info, no need send jsapi intercept call
        if(interceptorRunner.containsJsError()){
            // When JS error info is present, only the worker error is sent and the JSAPI call
            // itself is not reported.
            notifyServerWorkerError(nativeCallContext);
            return;
        }

        // Calls that the security manager rejects are dropped silently.
        if(!RVToolsJsApiSecurityManager.getInstance().canNotifyIde(nativeCallContext)){
            return;
        }

        String jsApiName = nativeCallContext.getName();
        RVToolsManager rvToolsManager = RVProxy.get(RVToolsManager.class);
        // This is the current page at report time, which for a delayed callback may differ from
        // the page captured at construction.
        String pageUrl = rvToolsManager.getCurrentPageUrl();

        //remove private header before send params to ide
        JSONObject callParamParams = RVToolsJsApiSecurityManager.getInstance().removePrivateHeadersIfNeeded(jsApiName, nativeCallContext.getParams());

        //remove private header before send result to ide
        JSONObject callResultParams = RVToolsJsApiSecurityManager.getInstance().removePrivateHeadersIfNeeded(jsApiName, finalResult);

        // The payload carries params and result with private headers removed, plus timing and call
        // mode.
        JSONObject params = new JSONObject();
        params.put("pageUrl", pageUrl);
        params.put("jsApiName", jsApiName);
        params.put("callParams", callParamParams);
        params.put("callResult", callResultParams);
        params.put("callMode", nativeCallContext.getCallMode());
        // This is the elapsed time from construction to onCallback; for example, a start of 1000
        // and a callback at 1250 give 250 ms.
        params.put("costTime", mCallbackTime - mStartCallTime);
        params.put("startCallTimestamp", mStartCallTimestamp);

        // These markers are added only when set, so an absent key means the mock or delay was not
        // flagged.
        if(interceptorRunner.needMockResult()){
            params.put("hitJsApiMock", true);
        }
        if(interceptorRunner.needCallbackDelay()){
            params.put("isDelayExecute", true);
        }

        OperationRequest operationRequest = OperationRequest.obtain(MessageType.JSAPI_CALL, params);
        rvToolsManager.dispatchOperationMessage(operationRequest);
    }

    /**
     * The performance model is built before the delegate gets the result. Its callbackTime is
     * taken at that moment, so for a delayed callback it includes the delay.
     */
    private void proceedJsApiCallback(NativeCallContext nativeCallContext, JSONObject result, boolean keepCallback) {
        createPerformanceModelIfNeeded(nativeCallContext, result);
        mDelegateCallback.onCallback(result, keepCallback);
    }

    /**
     * calculate jsapi performance in offline mode
     */
    private void createPerformanceModelIfNeeded(NativeCallContext nativeCallContext, JSONObject result) {
        // The model is recorded only in offline mode and only for calls the security manager
        // treats as user JSAPI calls.
        if(mIsOfflineMode && RVToolsJsApiSecurityManager.getInstance().isUserJsApiCall(nativeCallContext)){
            JsApiPerformanceModel jsApiPerformanceModel = new JsApiPerformanceModel.Builder()
                    .appId(mAppId)
                    .callId(nativeCallContext.getId())
                    .jsApiName(nativeCallContext.getName())
                    .page(mPagePath)
                    .startCallTime(mStartCallTimestamp)
                    .callMode(nativeCallContext.getCallMode())
                    .callbackTime(System.currentTimeMillis())
                    .callParam(nativeCallContext.getParams())
                    .callResult(result)
                    .build();
            // Stored under the page path captured at construction, not the page that is current
            // now.
            RVToolsJsApiMonitor.getInstance().monitorJsApiPerformance(mPagePath, jsApiPerformanceModel);
            RVLogger.d(LOG_TAG, jsApiPerformanceModel.toString());
        }
    }

    private void notifyServerWorkerError(NativeCallContext nativeCallContext) {
        JSONObject jsErrorInfo = RVToolsJsErrorInterceptor.formatJsError(nativeCallContext);
        RVToolsManager rvToolsManager = RVProxy.get(RVToolsManager.class);

        // Falls back to the manager's current page when the call's node is not a Page or its url
        // comes back empty.
        String targetPageUrl ="";
        Node contextNode = nativeCallContext.getNode();
        if(contextNode instanceof Page){
            targetPageUrl = RVToolsCommonUtil.getPageUrl((Page) contextNode);
        }
        if(TextUtils.isEmpty(targetPageUrl)){
            //failover to get page from rv tools manager
            targetPageUrl = RVToolsCommonUtil.getPageUrl(rvToolsManager.getCurrentPage());
        }

        JSONObject params = new JSONObject();
        params.put("page", targetPageUrl);
        params.put("jsErrorDetail", jsErrorInfo);

        // The page and formatted error detail are sent as a WORKER_ERROR message rather than a
        // JSAPI_CALL one.
        OperationRequest operationRequest = OperationRequest.obtain(MessageType.WORKER_ERROR, params);

        RVLogger.d(LOG_TAG, "js error info: " + operationRequest.toJSONString());

        rvToolsManager.dispatchOperationMessage(operationRequest);
    }
}
