// Stand-in for the Triver render's chrome client: the page's WindVane bridge calls (prompt "hybrid://")
// go on as the WindVane client does; it knows the page, the native bridge and the render's channel.
package com.alibaba.triver.triver_render.render;

import android.os.Handler;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.NativeBridge;
import com.alibaba.ariver.engine.api.bridge.RenderBridge;
import android.taobao.windvane.extra.uc.WVUCWebChromeClient;
import com.uc.webview.export.WebView;

public class WVChromeClientImpl extends WVUCWebChromeClient {
    private final Page mPage;
    private final NativeBridge mNativeBridge;
    private final RenderBridge mRenderBridge;
    private final Handler mRenderChannelHandler;
    private String mTitle;

    public WVChromeClientImpl(Page page, NativeBridge nativeBridge, RenderBridge renderBridge, Handler renderChannelHandler) {
        mPage = page;
        mNativeBridge = nativeBridge;
        mRenderBridge = renderBridge;
        mRenderChannelHandler = renderChannelHandler;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        mTitle = title;
    }

    /** The title the page last set. */
    public String getTitle() {
        return mTitle;
    }
}
