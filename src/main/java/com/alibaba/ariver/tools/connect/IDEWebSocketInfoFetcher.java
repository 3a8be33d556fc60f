/*
 * Builds the tools websocket URL for apps started from the IDE plugin. It uses the link group from
 * the start bundle and a flag that chooses the online (wss) or offline (ws) server. An empty link
 * group produces info holding an empty URL instead of a URL with a blank group.
 */
package com.alibaba.ariver.tools.connect;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

/**
 * fetch websocket info, which is used when the app is launched by the IDE plugin
 */
public class IDEWebSocketInfoFetcher implements WebSocketInfoFetcher {
    private static final String LOG_TAG = "RVTools_IDEWebSocketInfoFetcher";

    private static final String WEB_SOCKET_URL =
        "${SCHEME}://${HOST}/group/connect/${LINK_GROUP}?scene=devMockTool&roleType=TINYAPP&roleId=${LINK_GROUP}";
    private static final String SERVER_HOST_OFFLINE = "openchannel.stable.example";
    private static final String SCHEME_OFFLINE = "ws";
    private static final String SERVER_HOST_ONLINE = "openchannel.example";
    private static final String SCHEME_ONLINE = "wss";

    private String linkGroup;
    private boolean useOnlineServer;

    public IDEWebSocketInfoFetcher(Bundle bundle) {
        linkGroup = BundleUtils.getString(bundle, "RVTools_linkGroup");
        // 默认连接线上服务器
        useOnlineServer = BundleUtils.getBoolean(bundle, "useOnlineServer", true);
    }

    @Override
    public RVToolsWebSocketInfo fetchWebSocketInfo() {
        if (TextUtils.isEmpty(linkGroup)){
            RVLogger.e(LOG_TAG, "empty link group");
            return new RVToolsWebSocketInfo("");
        }
        String webSocketUrl = generateWebSocketUrl();
        return new RVToolsWebSocketInfo(webSocketUrl);
    }

    private String generateWebSocketUrl() {
        return WEB_SOCKET_URL
            .replaceAll("\\$\\{SCHEME\\}",
                        useOnlineServer?SCHEME_ONLINE:SCHEME_OFFLINE)
            .replaceAll("\\$\\{HOST\\}",
                        useOnlineServer?SERVER_HOST_ONLINE:SERVER_HOST_OFFLINE)
            .replaceAll("\\$\\{LINK_GROUP\\}", linkGroup);
    }
}
