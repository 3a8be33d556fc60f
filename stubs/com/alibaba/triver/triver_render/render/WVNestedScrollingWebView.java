// Stand-in for the Triver render's nested-scrolling web view: a page web view embedded in a scrolling
// Weex container, which hands its vertical scroll on to the parent first (the view's nested scrolling).
package com.alibaba.triver.triver_render.render;

import android.content.Context;

import com.alibaba.ariver.app.api.Page;

public class WVNestedScrollingWebView extends WMLTRWebView {
    public WVNestedScrollingWebView(Context context, Page page) {
        super(context, page);
        setNestedScrollingEnabled(true);
        getCoreView().setNestedScrollingEnabled(true);
    }
}
