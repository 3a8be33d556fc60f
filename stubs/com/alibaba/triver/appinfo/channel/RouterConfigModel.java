// Stand-in for the Triver app-info module's router config: the channels an app's info can be asked
// from (MTOP or HTTP) and the strategies that pick one.
package com.alibaba.triver.appinfo.channel;

import java.util.List;
import java.util.Map;

public class RouterConfigModel {
    public Map<String, ChannelModel> channels;
    public String deployVersion;
    public String protocolVersion;
    public String defaultChannel;
    public List<PriorityModel> routerStrategies;

    public ChannelModel findChannelByName(String name) {
        return channels == null || name == null ? null : channels.get(name);
    }

    public ChannelModel getDefaultChannel() {
        return findChannelByName(defaultChannel);
    }

    public static class ChannelModel {
        public String name;
        public String type;
        public String api;
        public String version;
        public String preHost;
        public String onlineHost;
        public GuardConfig guardConfig;
    }

    public static class GuardConfig {
        public String channel;
        public List<String> errorCode;
    }

    public static class PriorityModel {
        public String name;
        public List<BasePriority> data;
        public int weight;
    }

    public static class BasePriority {
        public String channelName;
    }

    public static class RatioPriority extends BasePriority {
        public int ratioStart;
        public int ratioEnd;
    }

    public static class WhiteListPriority extends BasePriority {
        public List<String> appIds;
    }

    public static class UrlParamsPriority extends BasePriority {
        public int ratioStart;
        public int ratioEnd;
        public String containsQuery;
    }
}
