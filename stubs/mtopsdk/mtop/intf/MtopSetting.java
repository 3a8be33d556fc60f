// Stand-in for the MTOP SDK's settings made before an instance is created.
package mtopsdk.mtop.intf;

import java.util.HashMap;
import java.util.Map;

public class MtopSetting {
    static final Map<String, int[]> APP_KEY_INDEX = new HashMap<>();
    static final Map<String, String> APP_VERSION = new HashMap<>();

    public static synchronized void setAppKeyIndex(String instanceId, int onlineIndex, int dailyIndex) {
        APP_KEY_INDEX.put(instanceId, new int[]{onlineIndex, dailyIndex});
    }

    public static synchronized void setAppVersion(String instanceId, String appVersion) {
        APP_VERSION.put(instanceId, appVersion);
    }
}
