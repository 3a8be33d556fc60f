/*
 * Classifies how a mini app launch reached the debug tools, checking in a fixed order. The order
 * is: the offline-mode flag, then a non-empty linkGroup start parameter, then a configured IDE
 * link group; if none match, the result is UNKNOWN. The first match wins, so a launch with both
 * the offline flag and a linkGroup counts as START_BY_OTHER_TOOLS.
 */
package com.alibaba.ariver.tools.core;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.activity.StartClientBundle;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.tools.core.permission.RVToolsChannel;

/**
 * 判断小程序的启动渠道
 */
public class RVToolsChannelParser {
    /**
     * Private constructor; the class is used only through its static methods.
     */
    private RVToolsChannelParser() {
    }

    public static RVToolsChannel parseChannel(StartClientBundle tinyAppStartClientBundle) {
        Bundle startParams = tinyAppStartClientBundle.startParams;
        if (startFromOfflineMode(startParams)) {
            return RVToolsChannel.START_BY_OTHER_TOOLS;
        }

        if (startFromAlipayHomeScan(startParams)) {
            return RVToolsChannel.ALIPAY_HOME_SCAN;
        }

        if (startFromAssistantScan()) {
            return RVToolsChannel.ASSISTANT_SCAN;
        }

        return RVToolsChannel.UNKNOWN;
    }

    /**
     * 判断是否为离线模式启动（启动参数或配置开关）
     */
    private static boolean startFromOfflineMode(Bundle bundle) {
        RVConfigService configService = RVProxy.get(RVConfigService.class);
        // The start parameter is checked first. The remote config key with the same name is
        // consulted only when the bundle value is not a case-insensitive "true".
        boolean isTargetForRVTools = "true".equalsIgnoreCase(bundle.getString("rvtoolsEnableOfflineMode"));
        if (!isTargetForRVTools) {
            isTargetForRVTools = "true".equalsIgnoreCase(configService.getConfig("rvtoolsEnableOfflineMode", ""));
        }
        return isTargetForRVTools;
    }

    /**
     * 判断是否为支付宝首页扫码方式启动
     */
    private static boolean startFromAlipayHomeScan(Bundle bundle) {
        // The empty default means a missing key counts as no match.
        final String linkGroup = BundleUtils.getString(bundle, "linkGroup", "");
        return !TextUtils.isEmpty(linkGroup);
    }

    /**
     * 判断是否为助手扫码方式启动
     */
    private static boolean startFromAssistantScan() {
        final RVConfigService configService = RVProxy.get(RVConfigService.class);
        // Depends only on global config, not on the launch bundle. Any non-empty value makes every
        // launch that reaches this check ASSISTANT_SCAN.
        String groupId = configService.getConfig("rvtools_ide_link_group", "");
        return !TextUtils.isEmpty(groupId);
    }
}
