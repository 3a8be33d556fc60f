/*
 * Holds a preloaded WMLTRWebView for later page loading, along with its page id, appx deploy
 * version and template version. The template-render flag is read from and written to the WebView
 * itself, not stored in this object. Once releaseResource runs, the WebView is gone and those flag
 * accessors fall back to their no-WebView behaviour.
 */
package com.alibaba.triver.preload.impl.render;

import com.alibaba.triver.triver_render.render.WMLTRWebView;

/**
 * RenderPreloadJob最终生成的预加载资源
 */

public class RenderPreloadResource {
    //用于后续加载
    private WMLTRWebView webView;
    private long         pageId;
    private int          appxDepolyVersion;
    private String       templateVerion;

    public RenderPreloadResource(WMLTRWebView webView, long pageId) {
        this.webView = webView;
        this.pageId = pageId;
    }

    public WMLTRWebView getWebView() {
        return webView;
    }

    public long getPageId() {
        return pageId;
    }

    public void setAppxDepolyVersion(int appxDepolyVersion) {
        this.appxDepolyVersion = appxDepolyVersion;
    }

    public int getAppxDepolyVersion() {
        return appxDepolyVersion;
    }

    /**
     * The field is cleared even if destroy throws, whose exception is only printed. After this,
     * getWebView returns null.
     */
    public void releaseResource() {
        try {
            if (webView != null) {
                webView.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        webView = null;
    }

    public boolean isTemplateRender(){
        // Reads false when there is no WebView, for example after releaseResource.
        return webView==null?false:webView.isTemplateRender();
    }

    public void setTemplateRender(boolean isTemplateRender){
        // Does nothing when there is no WebView, so the flag is lost after release.
        if (webView!=null)
            webView.setTemplateRender(isTemplateRender);
    }

    public String getTemplateVerion() {
        return templateVerion;
    }

    public void setTemplateVerion(String templateVerion) {
        this.templateVerion = templateVerion;
    }
}
