// Stand-in for the Windmill runtime's native JS engine bridge. There is no JS engine here: it is never
// ready, runs no app, and JS sent to it is dropped.
package com.taobao.windmill.bridge;

import java.util.Map;

public class DefaultWMLBridge implements IWMLBridge {
    public DefaultWMLBridge(boolean isWeex) {
    }

    @Override
    public boolean canRunCurrentApp(String appId) {
        return false;
    }

    @Override
    public void initAppFramework(String appId, String appType, String framework, Map<String, Object> initParams, ExecuteCallback callback) {
    }

    @Override
    public void createAppContext(String appId, String envType, Map<String, Object> config, ExecuteCallback callback) {
    }

    @Override
    public byte[] execJsOnAppWithResult(String appId, String code, Map<String, Object> params, ExecuteCallback callback) {
        return null;
    }

    @Override
    public void execJsOnApp(String appId, String contextId, String method, String data, ExecuteCallback callback) {
    }

    @Override
    public void destroyAppContext(String contextId, ExecuteCallback callback, int autoGC) {
    }

    @Override
    public boolean isBridgeInit() {
        return false;
    }

    @Override
    public void injectAppFramework(long workerId, String appId, String contextId, String type, ExecuteCallback callback) {
    }
}
