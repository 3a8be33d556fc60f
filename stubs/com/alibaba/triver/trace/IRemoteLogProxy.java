// Stand-in for the Triver trace module's remote-log proxy.
package com.alibaba.triver.trace;

import java.util.Map;

public interface IRemoteLogProxy {
    enum LogLevel {
        Verbose, Debug, Info, Warn, Error
    }

    void eventLog(String logEvent, LogLevel logLevel, String bizName, String parentId, String message, String type,
                  Map<String, Object> extra);

    void eventLogWithError(String logEvent, LogLevel logLevel, String bizName, String parentId, String message, String type,
                           int errorCode, String errorMessage, Map<String, Object> extra);

    void pointLog(String logEvent, LogLevel logLevel, String bizName, String parentId, String message, String type,
                  Map<String, Object> extra);

    void pointLogWithError(String logEvent, LogLevel logLevel, String bizName, String parentId, String message,
                           String type, int errorCode, String errorMessage, Map<String, Object> extra);
}
