// Stand-in for the DW video player SDK's IDWEventAdapter: the host's actions that a player page asks for (open a URL, a web layer, add to cart).
package com.taobao.avplayer.common;

import com.taobao.weex.WXSDKInstance;

import java.util.Map;

public interface IDWEventAdapter {
    void openUrl(String url);

    void openWebViewLayer(WXSDKInstance instance, String url);

    void addCart(WXSDKInstance instance, Map<String, String> params);
}
