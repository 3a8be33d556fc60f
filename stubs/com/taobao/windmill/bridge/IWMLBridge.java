// Stand-in for the Windmill runtime's JS engine bridge (app contexts, running JS in them).
package com.taobao.windmill.bridge;

import java.util.Map;

public interface IWMLBridge {
    boolean canRunCurrentApp(String appId);

    void initAppFramework(String appId, String appType, String framework, Map<String, Object> initParams, ExecuteCallback callback);

    void createAppContext(String appId, String envType, Map<String, Object> config, ExecuteCallback callback);

    byte[] execJsOnAppWithResult(String appId, String code, Map<String, Object> params, ExecuteCallback callback);

    void execJsOnApp(String appId, String contextId, String method, String data, ExecuteCallback callback);

    void destroyAppContext(String contextId, ExecuteCallback callback, int autoGC);

    boolean isBridgeInit();

    void injectAppFramework(long workerId, String appId, String contextId, String type, ExecuteCallback callback);
}
