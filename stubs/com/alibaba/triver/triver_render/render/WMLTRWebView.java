// Stand-in for the Triver render's web view: a WindVane UC WebView (here the system WebView inside), no rendering of its own.
package com.alibaba.triver.triver_render.render;

import android.app.Activity;
import android.content.Context;
import android.taobao.windvane.extra.uc.WVUCWebView;

import com.alibaba.ariver.app.api.Page;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class WMLTRWebView extends WVUCWebView implements WMLWebView {
    private boolean templateRender;
    private boolean preload;
    private Page page;
    private Activity outerCtx;
    private final List<String> earlyJs = new ArrayList<>();
    private final Set<String> alreadyLoadedPluginUrlSet = new HashSet<>();
    private com.alibaba.ariver.engine.api.bridge.model.ScrollChangedCallback scrollListener;
    private android.taobao.windvane.webview.IAttachBottom attachBottomListener;

    public WMLTRWebView(Context context) {
        super(context);
    }

    /** A view made for a page of a mini app. */
    public WMLTRWebView(Context context, Page page) {
        super(context);
        this.page = page;
    }

    /** Sets up the view for the page it shows (the settings a mini-app page needs). */
    public void initRenderSettings(Page page) {
        this.page = page;
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
    }

    @Override
    public android.view.View _getRootView() {
        return this;
    }

    @Override
    public void render(String url) {
        loadUrl(url);
    }

    @Override
    public boolean isAttached() {
        return isAttachedToWindow();
    }

    @Override
    public void destroyWebView() {
        destroy();
    }

    @Override
    public void _onResume() {
        onResume();
    }

    @Override
    public void _onPause() {
        onPause();
    }

    @Override
    public void setScrollListener(com.alibaba.ariver.engine.api.bridge.model.ScrollChangedCallback callback) {
        scrollListener = callback;
    }

    /** Told when the page is scrolled to its bottom. */
    public void setAttachBottomListener(android.taobao.windvane.webview.IAttachBottom listener) {
        attachBottomListener = listener;
    }

    @Override
    public void coreOnScrollChanged(int l, int t, int oldl, int oldt) {
        super.coreOnScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScroll(l - oldl, t - oldt);
        }
        android.webkit.WebView core = getCoreView();
        if (attachBottomListener != null && t > oldt
                && t + core.getHeight() >= (int) (core.getContentHeight() * core.getScale())) {
            attachBottomListener.onAttachBottom();
        }
    }

    public String getUserAgentString() {
        return getCoreView().getSettings().getUserAgentString();
    }

    public boolean isTemplateRender() {
        return templateRender;
    }

    public void setTemplateRender(boolean templateRender) {
        this.templateRender = templateRender;
    }

    /** Whether this view was made ahead of time by the render preload. */
    public boolean isPreload() {
        return preload;
    }

    public void setPreload(boolean preload) {
        this.preload = preload;
    }

    public void setPage(Page page) {
        this.page = page;
    }

    public Page getPage() {
        return page;
    }

    /** The activity the view shows in (it may be made with the application context). */
    public void setOuterCtx(Activity activity) {
        this.outerCtx = activity;
    }

    public Activity getOuterCtx() {
        return outerCtx;
    }

    /** Plug-in script urls already loaded into this page. */
    public Set<String> getAlreadyLoadedPluginUrlSet() {
        return alreadyLoadedPluginUrlSet;
    }

    /** Keeps a script to run in each page this view loads, right after the load starts. */
    public void injectJsEarly(String js) {
        if (js != null) {
            earlyJs.add(js);
        }
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
        for (String js : earlyJs) {
            evaluateJavascript(js, null);
        }
    }
}
