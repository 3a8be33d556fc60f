// Stand-in for the Weex engine's WXBridgeManager: a module's answer to a page callback id. With no JS engine,
// the answers are kept per page instance and callback id, for the page side to take.
package com.taobao.weex.bridge;

import java.util.HashMap;
import java.util.Map;

public class WXBridgeManager {
    private static final WXBridgeManager instance = new WXBridgeManager();
    private final Map<String, Object> answers = new HashMap<>();

    public static WXBridgeManager getInstance() {
        return instance;
    }

    public synchronized void callback(String instanceId, String callbackId, Object data) {
        // The answer is only kept in the map here, not sent to a JS engine as in Weex, and a
        // second answer for the same ids replaces the first.
        answers.put(instanceId + "/" + callbackId, data);
    }

    /** The answer given to callbackId of the page instance, removed once taken; null if none. */
    public synchronized Object takeCallback(String instanceId, String callbackId) {
        return answers.remove(instanceId + "/" + callbackId);
    }
}
