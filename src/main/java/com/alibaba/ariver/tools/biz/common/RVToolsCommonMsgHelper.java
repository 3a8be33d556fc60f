/*
 * Tells the connected tools server that the current page has exited or been hidden, by sending a
 * message whose content holds the current page URL. For page exit the caller can choose to send on
 * the current thread straight through the WebSocket. Page hide hands the request to RVToolsManager
 * for dispatch.
 */
package com.alibaba.ariver.tools.biz.common;

import android.support.annotation.Keep;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.core.RVToolsManager;
import com.alibaba.ariver.tools.message.MessageType;
import com.alibaba.ariver.tools.message.OperationRequest;
import com.alibaba.fastjson.JSONObject;

@Keep
public class RVToolsCommonMsgHelper {

    private static final String LOG_TAG = "RVTools_RVToolsCommonMsgHelper";

    public static void notifyServerWhenPageExit(boolean dispatchMsgOnCurrentThread) {
        notifyServer(MessageType.PAGE_EXIT, dispatchMsgOnCurrentThread);
    }

    public static void notifyServerWhenPageHide() {
        notifyServer(MessageType.PAGE_HIDE, false);
    }

    /**
     * 主动通知server
     */
    private static void notifyServer(MessageType type, boolean dispatchMsgOnCurrentThread) {
        // A RVToolsManager must be registered with RVProxy, because the result is dereferenced
        // without a null check.
        RVToolsManager rvToolsManager = RVProxy.get(RVToolsManager.class);

        JSONObject content = new JSONObject();
        String currentPageUrl = rvToolsManager.getCurrentPageUrl();
        content.put("page", currentPageUrl);

        OperationRequest operationRequest = OperationRequest.obtain(type, content);

        // 可以在当前线程立即发送消息, 只能在确保使用了WebSocket方式的情况下使用
        if (dispatchMsgOnCurrentThread) {
            // Any exception from serializing or sending is logged and swallowed, so the caller
            // sees no failure from this path.
            try {
                String msg = operationRequest.toJSONString();
                RVLogger.d(LOG_TAG, "dispatchMsgOnCurrentThread = true, notify server, msg= " + msg);
                rvToolsManager.getWebSocketWrapper().sendMessage(msg);
            } catch (Throwable t) {
                RVLogger.e(LOG_TAG, "dispatchMsgOnCurrentThread found error", t);
            }
        } else {
            // 不在当前线程发, 交给RVToolsManager分发
            RVLogger.d(LOG_TAG, "dispatchMsgOnCurrentThread = false, notify server, msg= " + operationRequest.toJSONString());
            rvToolsManager.dispatchOperationMessage(operationRequest);
        }
    }
}
