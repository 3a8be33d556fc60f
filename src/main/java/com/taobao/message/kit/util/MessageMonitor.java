/*
 * Reports runtime errors only by logging the record's toString at error level.
 */
package com.taobao.message.kit.util;

import com.taobao.message.kit.model.exception.MsgRTExceptionInfo;

/**
 * 运行时错误上报
 */
public class MessageMonitor {
    public static void submitRTError(MsgRTExceptionInfo errorInfo) {
        MessageLog.e("MessageMonitor", "RT error: " + errorInfo);
    }
}
