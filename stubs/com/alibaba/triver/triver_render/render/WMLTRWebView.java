// Stand-in for the Triver render's web view (no rendering: a plain WebView holder).
package com.alibaba.triver.triver_render.render;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

public class WMLTRWebView extends WebView {
    public WMLTRWebView(Context context) {
        super(context);
    }

    public String getUserAgentString() {
        return getSettings().getUserAgentString();
    }

    public View getCoreView() {
        return this;
    }

    private boolean templateRender;

    public boolean isTemplateRender() {
        return templateRender;
    }

    public void setTemplateRender(boolean templateRender) {
        this.templateRender = templateRender;
    }
}
