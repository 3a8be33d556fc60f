// Stand-in for the Triver render's WMLWebView: the web view a page render drives (load, scripts, clients,
// its life cycle and scroll), whatever kernel is under it.
package com.alibaba.triver.triver_render.render;

import android.view.View;

import com.alibaba.ariver.engine.api.bridge.model.ScrollChangedCallback;
import com.uc.webview.export.WebChromeClient;
import com.uc.webview.export.WebViewClient;

public interface WMLWebView {
    /** The view to put on screen. */
    View _getRootView();

    /** Loads the page's url. */
    void render(String url);

    String getUrl();

    void evaluateJavascript(String script);

    void setWebViewClient(WebViewClient client);

    void setWebChromeClient(WebChromeClient client);

    boolean isAttached();

    void destroyWebView();

    void _onResume();

    void _onPause();

    void setScrollListener(ScrollChangedCallback callback);
}
