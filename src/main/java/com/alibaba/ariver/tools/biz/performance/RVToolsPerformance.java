/*
 * Reports the current page's T2 startup time to the debugging tool once, until the flag is reset.
 * reportT2IfNeeded sets a shared AtomicBoolean and registers a fresh instance as the page's
 * performance callback. When timing data arrives, onReceiveUcPerformanceData subtracts the tools'
 * own init cost and sends a T2 operation message. It sends either straight on the WebSocket in the
 * calling thread or through the manager's dispatch. onError and resetReportT2Status clear the flag
 * so a later call can report again.
 */
package com.alibaba.ariver.tools.biz.performance;

import android.support.annotation.Keep;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.connect.WebSocketWrapper;
import com.alibaba.ariver.tools.core.RVToolsManager;
import com.alibaba.ariver.tools.message.MessageType;
import com.alibaba.ariver.tools.message.OperationRequest;
import com.alibaba.ariver.tools.utils.RVToolsCommonUtil;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * <p>@Description performance tools message sender </p>
 */
@Keep
public class RVToolsPerformance implements RVToolsPerformanceHelper.PagePerformanceCallback {

    private static final String LOG_TAG = "RVTools_RVToolsPerformance";

    /**
     * Process-wide and shared by all instances. It is set before registration, so calls made while
     * a callback is pending do nothing.
     */
    private static final AtomicBoolean sHasReportT2 = new AtomicBoolean(false);

    /**
     * Set only in safe mode; it chooses between a direct WebSocket send and
     * dispatchOperationMessage.
     */
    private boolean mSendMsgInCurrentThread = false;

    public static void resetReportT2Status() {
        setHasReportT2(false);
    }

    private static boolean hasReportT2() {
        return sHasReportT2.get();
    }

    private static void setHasReportT2(boolean value) {
        sHasReportT2.set(value);
    }

    RVToolsPerformance setSendMsgInCurrentThread(boolean sendMsgInCurrentThread) {
        mSendMsgInCurrentThread = sendMsgInCurrentThread;
        return this;
    }

    /**
     * 若已收集t2数据并上报了，则直接返回
     * 否则根据需要计算t2数据，并发消息到调试工具
     */
    public static void reportT2IfNeeded(boolean safeMode) {
        // Once set, this stays true until resetReportT2Status or onError runs. The early returns
        // in registerPagePerformanceCallback for a null page or a non-wallet platform do not call
        // onError, so no report follows until a reset.
        if (hasReportT2()) {
            RVLogger.d(LOG_TAG, "has report t2, just return");
        } else {
            // 先标识为已上报
            setHasReportT2(true);
            RVToolsManager toolsManager = RVProxy.get(RVToolsManager.class);
            RVToolsPerformance performance = new RVToolsPerformance();
            // 是否需要在当前线程发送消息
            if (safeMode) {
                performance.setSendMsgInCurrentThread(true);
            }
            RVToolsPerformanceHelper.registerPagePerformanceCallback(toolsManager.getCurrentPage(), performance);
        }
    }

    public static void reportT2IfNeeded() {
        reportT2IfNeeded(false);
    }

    @Override
    public void onReceiveUcPerformanceData(Page page, long t2InMills, Map<String, String> ucData) {
        RVToolsManager toolsManager = RVProxy.get(RVToolsManager.class);
        // Outside network mode the data is only logged, and the flag stays set.
        if (!toolsManager.getContext().isNetWorkMode()) {
            RVLogger.d(LOG_TAG, "offline mode, not upload");
        } else {
            String pageUrl = RVToolsCommonUtil.getPageUrl(page);
            long toolsInitCostTime = getToolsInitCostTime(toolsManager, -1L);
            JSONObject data = new JSONObject();

            // With t2InMills 1500 and RVToolsInitCostTime 300, the sent t2 is 1200; a missing or
            // non-positive init cost leaves 1500 unchanged.
            data.put("t2", toolsInitCostTime > 0 ? (t2InMills - toolsInitCostTime) : t2InMills);
            data.put("pageUrl", pageUrl);

            OperationRequest request = OperationRequest.obtain(MessageType.T2, data);
            String msg = request.toJSONString();
            RVLogger.d(LOG_TAG, "onReceiveUcPerformanceData: " + msg);
            // 若为安全模式，则需要在当前线程中发数据
            if (mSendMsgInCurrentThread) {
                WebSocketWrapper webSocketWrapper = toolsManager.getWebSocketWrapper();
                try {
                    RVLogger.d(LOG_TAG, "send msg in current thread");
                    webSocketWrapper.sendMessage(msg);
                } catch (Throwable t) {
                    RVLogger.e(LOG_TAG, "send msg in current thread, but found error", t);
                }
            } else {
                // 发送消息给上位机
                toolsManager.dispatchOperationMessage(request);
            }
        }
    }

    @Override
    public void onError(Throwable t) {
        // 如果出错需要重置状态，以便下次还能监听
        setHasReportT2(false);
    }

    /**
     * Any exception while reading RVToolsInitCostTime from the start bundle params, such as a null
     * bundle, yields defaultValue.
     */
    private long getToolsInitCostTime(RVToolsManager toolsManager, long defaultValue) {
        try {
            return toolsManager.getContext().getStartClientBundle().startParams.getLong("RVToolsInitCostTime", defaultValue);
        } catch (Throwable t) {
            RVLogger.e(LOG_TAG, "getToolsInitCostTime found exception", t);
        }
        return defaultValue;
    }
}
