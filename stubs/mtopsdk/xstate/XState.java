// Stand-in for the MTOP SDK's XState: the per-instance key/value state of the gateway client.
package mtopsdk.xstate;

import java.util.concurrent.ConcurrentHashMap;

public class XState {
    private static final ConcurrentHashMap<String, String> STATE = new ConcurrentHashMap<>();

    public static void setValue(String instanceId, String key, String value) {
        if (key == null || value == null) {
            return;
        }
        STATE.put(instanceId + "." + key, value);
    }

    public static String getValue(String instanceId, String key) {
        return STATE.get(instanceId + "." + key);
    }
}
