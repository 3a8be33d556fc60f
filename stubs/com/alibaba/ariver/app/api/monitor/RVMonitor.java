// Stand-in for the Ariver app API's monitor (the host registers one at TRiverSDK.init; it logs).
package com.alibaba.ariver.app.api.monitor;

import java.util.Map;

public interface RVMonitor {
    void flowLog(String event, String log, String bizType, String appId, String pageUrl, Map<String, Object> ext);

    void errorLog(String event, String log, String bizType, String appId, String pageUrl, Map<String, Object> ext);

    void error(Object node, String errorType, String errorCode, String message, Map<String, String> params, Map<String, Object> ext);
}
