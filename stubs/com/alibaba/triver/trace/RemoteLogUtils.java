// Stand-in for the Triver trace module's remote-log helper: an event goes to the remote-log proxy when one is
// registered, else to the log.
package com.alibaba.triver.trace;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.util.Map;

public class RemoteLogUtils {
    public static void eventLog(String bizName, String logEvent, String parentId, String message, String type,
                                Map<String, Object> extra) {
        IRemoteLogProxy proxy = RVProxy.get(IRemoteLogProxy.class, true);
        if (proxy != null) {
            proxy.eventLog(logEvent, IRemoteLogProxy.LogLevel.Info, bizName, parentId, message, type, extra);
        } else {
            RVLogger.d("RemoteLog", bizName + " " + logEvent + " " + (message == null ? "" : message));
        }
    }
}
