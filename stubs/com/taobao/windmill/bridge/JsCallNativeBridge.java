// Stand-in for the Windmill runtime's JS-to-native bridge: where a mini app's JS calls and messages land.
package com.taobao.windmill.bridge;

public interface JsCallNativeBridge {
    Object dispatchMessage(String appId, String clientId, String params, String callback);

    void postMessage(String appId, String data);
}
