/*
 * Builds network-mode start parameters for tools launched by a scan. The link group comes from the
 * "linkGroup" start param for ALIPAY_HOME_SCAN or from stored config for ASSISTANT_SCAN; without
 * one, null is returned and RVTools treats the start as not possible. With one, the link group and
 * a "useOnlineServer" flag are written into the given bundle and a NETWORK-mode start param is
 * built, with the role chosen by channel.
 */
package com.alibaba.ariver.tools;

import android.os.Bundle;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.activity.StartClientBundle;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.tools.core.RVToolsStartMode;
import com.alibaba.ariver.tools.core.RVToolsStartParam;
import com.alibaba.ariver.tools.core.permission.RVToolsChannel;
import com.alibaba.ariver.tools.core.permission.Role;
import com.alibaba.ariver.tools.utils.RVToolsCommonUtil;

@Keep
class RVToolsOnlineModeInitializer {

    private static final String TAG = "RVTools_OnlineModeInitializer";

    static RVToolsStartParam parseStartParam(App app, RVToolsChannel channel, StartClientBundle startClientBundle) {
        RVToolsStartParam toolsStartParam = null;
        String linkGroup = getLinkGroup(channel, startClientBundle);
        if (TextUtils.isEmpty(linkGroup)) {
            RVLogger.d(TAG, "channel=" + channel.getDescription() + ", linkGroup is empty");
        } else {
            // Only the two scan channels can yield a link group, so here ALIPAY_HOME_SCAN is the
            // case that maps to the third-party role.
            Role role = channel == RVToolsChannel.ASSISTANT_SCAN ? Role.INNER_USER : Role.THIRD_PART_USER;
            // This writes into the bundle passed in, which RVTools supplies as its deep copy, so
            // the app's original start params stay untouched.
            startClientBundle.startParams.putString(RVToolsConstant.RVTOOLS_PARAM_LINK_GROUP, linkGroup);
            startClientBundle.startParams.putBoolean("useOnlineServer", true);
            AppModel appModel = app.getData(AppModel.class, false);
            toolsStartParam = new RVToolsStartParam.Builder()
                .appModel(appModel)
                .role(role)
                .startMode(RVToolsStartMode.NETWORK)
                .startClientBundle(startClientBundle).build();
        }
        return toolsStartParam;
    }

    private static String getLinkGroup(RVToolsChannel channel, StartClientBundle startClientBundle) {
        // Channels other than the two scan types keep this empty string and so produce no start
        // param.
        String linkGroup = "";
        switch (channel) {
            case ALIPAY_HOME_SCAN:
                linkGroup = getLinkGroupFromStartParam(startClientBundle);
                break;
            case ASSISTANT_SCAN:
                linkGroup = getLinkGroupFromConfigService();
                break;
            default:
                break;
        }
        if (TextUtils.isEmpty(linkGroup)) {
            RVLogger.d(TAG, "linkGroup=null");
        } else {
            RVLogger.d(TAG, "linkGroup=" + linkGroup);
        }
        return linkGroup;
    }

    private static String getLinkGroupFromConfigService() {
        RVConfigService configService = RVProxy.get(RVConfigService.class);
        String requestTimeValue = configService.getConfig("rvtools_ide_link_group_request_time", "-1");
        // The default "-1" parses to -1, which fails the requestTime > 0 check below, so an absent
        // request time always discards the stored link group.
        long requestTime = RVToolsCommonUtil.safeParseLong(requestTimeValue, -1);
        String linkGroup = configService.getConfig("rvtools_ide_link_group", "");
        // only reuse a stored link group that has not expired yet
        if (!TextUtils.isEmpty(linkGroup) && requestTime > 0 && (System.currentTimeMillis() - requestTime <= RVToolsConstant.LINK_GROUP_EXPIRED_TIME_IN_MILLS)) {
            // Example: a request time stored 10 minutes ago gives 600000 ms, within 900000 ms, so
            // the link group is reused; at 16 minutes (960000 ms) it is dropped.
            RVLogger.d(TAG, "use memory link group, linkGroup=" + linkGroup);
        } else {
            linkGroup = "";
        }
        return linkGroup;
    }

    private static String getLinkGroupFromStartParam(StartClientBundle startClientBundle) {
        Bundle startParams = startClientBundle.startParams;
        return BundleUtils.getString(startParams, "linkGroup", "");
    }
}
