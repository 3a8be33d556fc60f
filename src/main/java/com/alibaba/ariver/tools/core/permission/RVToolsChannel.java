/*
 * Each channel carries a name as sent and a Chinese description for display. START_BY_OTHER_TOOLS
 * is described as the offline mode, the one RVToolsOfflineModeInitializer sets up.
 */
package com.alibaba.ariver.tools.core.permission;

/**
 * How a mini app came to be started with the tools.
 */
public enum RVToolsChannel {
    UNKNOWN("unknown", "未知渠道"),
    START_BY_OTHER_TOOLS("startByOtherTools", "其他工具启动(离线模式)"),
    ALIPAY_HOME_SCAN("alipayHomeScan", "首页扫码"),
    ASSISTANT_SCAN("assistantScan", "助手扫码");

    private final String channel;
    private final String description;

    RVToolsChannel(String channel, String description) {
        this.channel = channel;
        this.description = description;
    }

    public String getChannel() {
        return channel;
    }

    public String getDescription() {
        return description;
    }
}
