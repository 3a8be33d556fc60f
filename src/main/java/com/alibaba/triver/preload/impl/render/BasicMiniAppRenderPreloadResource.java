/*
 * Basic-render subtype of RenderPreloadResource that only passes the WebView and page id to the
 * parent constructor.
 */
package com.alibaba.triver.preload.impl.render;

import com.alibaba.triver.triver_render.render.WMLTRWebView;

/**
 * 基础小程序的renderPreloadResource
 */
public class BasicMiniAppRenderPreloadResource extends RenderPreloadResource {
    public BasicMiniAppRenderPreloadResource(WMLTRWebView webView, long pageId) {
        super(webView, pageId);
    }
}
