// Stand-in for the MTOP SDK's gateway client instance: one per instance id, with its config,
// environment, ttid and the user it calls for. The gateway itself is not reachable here (see
// MtopBuilder).
package mtopsdk.mtop.intf;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.EnvModeEnum;

public class Mtop {
    public static final String DEFAULT_INSTANCE_ID = "INNER";
    private static final Map<String, Mtop> INSTANCES = new HashMap<>();

    private final String instanceId;
    private final MtopConfig mtopConfig;
    private String userId;
    private String utdid;

    private Mtop(String instanceId) {
        this.instanceId = instanceId;
        this.mtopConfig = new MtopConfig(instanceId);
        int[] index = MtopSetting.APP_KEY_INDEX.get(instanceId);
        if (index != null) {
            mtopConfig.onlineAppKeyIndex = index[0];
            mtopConfig.dailyAppkeyIndex = index[1];
        }
        mtopConfig.appVersion = MtopSetting.APP_VERSION.get(instanceId);
    }

    public static Mtop instance(Context context) {
        return instance(DEFAULT_INSTANCE_ID, context, null);
    }

    public static Mtop instance(Context context, String ttid) {
        return instance(DEFAULT_INSTANCE_ID, context, ttid);
    }

    public static Mtop instance(String instanceId, Context context) {
        return instance(instanceId, context, null);
    }

    public static synchronized Mtop instance(String instanceId, Context context, String ttid) {
        String id = instanceId == null ? DEFAULT_INSTANCE_ID : instanceId;
        Mtop mtop = INSTANCES.get(id);
        if (mtop == null) {
            mtop = new Mtop(id);
            INSTANCES.put(id, mtop);
        }
        if (context != null && mtop.mtopConfig.context == null) {
            mtop.mtopConfig.context = context.getApplicationContext();
        }
        if (ttid != null) {
            mtop.mtopConfig.ttid = ttid;
        }
        return mtop;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public MtopConfig getMtopConfig() {
        return mtopConfig;
    }

    public Mtop logSwitch(boolean open) {
        mtopConfig.logSwitch = open;
        return this;
    }

    public Mtop switchEnvMode(EnvModeEnum envMode) {
        if (envMode != null) {
            mtopConfig.envMode = envMode;
        }
        return this;
    }

    public Mtop registerTtid(String ttid) {
        mtopConfig.ttid = ttid;
        return this;
    }

    public Mtop registerUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public String getUserId() {
        return userId;
    }

    public String getUtdid() {
        return utdid;
    }

    public String getTtid() {
        return mtopConfig.ttid;
    }
}
