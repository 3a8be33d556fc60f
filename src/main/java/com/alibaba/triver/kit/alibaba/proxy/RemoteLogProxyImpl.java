/*
 * Forwards trace events from the IRemoteLogProxy interface to the WMLog remote logger. Event and
 * point methods differ only in using buildEvent or buildPoint. Each method creates a log entry for
 * the event name and mapped level, tags it with business name, type and parent id, and copies
 * every extra entry. The error variants also set the error code and message, and all four add the
 * message text last and write the log.
 */
package com.alibaba.triver.kit.alibaba.proxy;

import com.alibaba.triver.trace.IRemoteLogProxy;
import com.taobao.weaver.log.IWMLog;
import com.taobao.weaver.log.WMLog;

import java.util.Map;

public class RemoteLogProxyImpl implements IRemoteLogProxy {
    @Override
    public void eventLog(String logEvent, LogLevel logLevel, String bizName, String parentId, String message, String type,
                         Map<String, Object> extra) {
        // Extras are copied in map iteration order; a null extra map simply adds none.
        WMLog logBuilder = WMLog.getInstance(logEvent, getLogLevel(logLevel)).buildEvent(bizName, type).parentID(parentId);
        if (extra != null) {
            for (Map.Entry<String, Object> entry : extra.entrySet()) {
                logBuilder.extra(entry.getKey(), entry.getValue());
            }
        }
        // The message is added only when non-null, and after the extras, so it is applied last
        // under the "message" key.
        if (message != null) {
            logBuilder.extra("message", message);
        }
        logBuilder.writeLog();
    }

    @Override
    public void eventLogWithError(String logEvent, LogLevel logLevel, String bizName, String parentId, String message, String type,
                                  int errorCode, String errorMessage, Map<String, Object> extra) {
        WMLog logBuilder = WMLog.getInstance(logEvent, getLogLevel(logLevel)).buildEvent(bizName, type).parentID(parentId);
        if (extra != null) {
            for (Map.Entry<String, Object> entry : extra.entrySet()) {
                logBuilder.extra(entry.getKey(), entry.getValue());
            }
        }
        // errorMessage is passed through even when null, unlike message.
        logBuilder.errorCode(errorCode);
        logBuilder.errorMessage(errorMessage);
        if (message != null) {
            logBuilder.extra("message", message);
        }
        logBuilder.writeLog();
    }

    @Override
    public void pointLog(String logEvent, LogLevel logLevel, String bizName, String parentId, String message, String type,
                         Map<String, Object> extra) {
        // Same sequence as eventLog, except the entry is built as a point with buildPoint.
        WMLog wmLog = WMLog.getInstance(logEvent, getLogLevel(logLevel)).buildPoint(bizName, type).parentID(parentId);
        if (extra != null) {
            for (Map.Entry<String, Object> entry : extra.entrySet()) {
                wmLog.extra(entry.getKey(), entry.getValue());
            }
        }

        if (message != null) {
            wmLog.extra("message", message);
        }
        wmLog.writeLog();
    }

    @Override
    public void pointLogWithError(String logEvent, LogLevel logLevel, String bizName, String parentId, String message,
                                  String type, int errorCode, String errorMessage,
                                  Map<String, Object> extra) {
        WMLog wmLog = WMLog.getInstance(logEvent, getLogLevel(logLevel)).buildPoint(bizName, type).parentID(parentId);
        if (extra != null) {
            for (Map.Entry<String, Object> entry : extra.entrySet()) {
                wmLog.extra(entry.getKey(), entry.getValue());
            }
        }
        // The error fields are set after the extras and before the message, the same order as
        // eventLogWithError.
        wmLog.errorCode(errorCode);
        wmLog.errorMessage(errorMessage);
        if (message != null) {
            wmLog.extra("message", message);
        }
        wmLog.writeLog();
    }

    /**
     * Maps Verbose, Info, Warn and Error to their WMLog counterparts; null, Debug and any other
     * constant fall through to WMLogLevelDebug.
     */
    private IWMLog.WMLogLevel getLogLevel(LogLevel logLevel) {
        if (logLevel == null) {
            return IWMLog.WMLogLevel.WMLogLevelDebug;
        }
        switch (logLevel) {
            case Verbose:
                return IWMLog.WMLogLevel.WMLogLevelVerbose;
            case Info:
                return IWMLog.WMLogLevel.WMLogLevelInfo;
            case Warn:
                return IWMLog.WMLogLevel.WMLogLevelWarn;
            case Error:
                return IWMLog.WMLogLevel.WMLogLevelError;
            default:
                break;
        }
        return IWMLog.WMLogLevel.WMLogLevelDebug;
    }
}
