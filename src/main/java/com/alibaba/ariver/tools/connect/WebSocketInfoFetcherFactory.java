/*
 * Chooses how the tools websocket address is found. A non-empty "RVTools_linkGroup" in the start
 * bundle means the app came from the IDE plugin and gets the IDE fetcher. Anything else, including
 * a missing key, falls back to the PC-side fetcher.
 */
package com.alibaba.ariver.tools.connect;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.utils.BundleUtils;

/**
 * To create {@link WebSocketInfoFetcher}
 */
public class WebSocketInfoFetcherFactory {

    public static WebSocketInfoFetcher createWebSocketInfoFetcher(Bundle startParams){
        if (startTinyAppFromIDEPlugin(startParams)) {
            return new IDEWebSocketInfoFetcher(startParams);
        }
        return new PcSideWebSocketInfoFetcher();
    }

    private static boolean startTinyAppFromIDEPlugin(Bundle startParams) {
        return !TextUtils.isEmpty(parseLinkGroup(startParams));
    }

    private static String parseLinkGroup(Bundle bundle) {
        return BundleUtils.getString(bundle, "RVTools_linkGroup");
    }
}
