// Stand-in for the MTOP SDK's per-instance configuration.
package mtopsdk.mtop.intf;

import android.content.Context;

import mtopsdk.mtop.domain.EnvModeEnum;

public class MtopConfig {
    public final String instanceId;
    public Context context;
    public String appKey;
    public String appVersion;
    public String ttid;
    public int onlineAppKeyIndex;
    public int dailyAppkeyIndex;
    public volatile EnvModeEnum envMode = EnvModeEnum.ONLINE;
    public final MtopDomain mtopDomain = new MtopDomain();
    public boolean logSwitch;
    public mtopsdk.network.Call.Factory callFactory = mtopsdk.network.Call.DEFAULT_FACTORY;
    public anetwork.a.a.a_2 cacheImpl;

    public MtopConfig(String instanceId) {
        this.instanceId = instanceId;
    }

    /** Gateway host of each environment. */
    public static class MtopDomain {
        private final String[] domains = {"acs.m.taobao.com", "acs.wapa.taobao.com",
                "acs.waptest.taobao.com", "acs.waptest.taobao.com"};

        public String getDomain(EnvModeEnum envMode) {
            return domains[envMode.ordinal()];
        }

        public void updateDomain(EnvModeEnum envMode, String domain) {
            domains[envMode.ordinal()] = domain;
        }
    }
}
