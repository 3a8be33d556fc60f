// Stand-in for the Triver render's bridge from native to a page: it sends events into the page's web view.
package com.alibaba.triver.triver_render.render;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.RenderBridge;
import com.alibaba.fastjson.JSONObject;

public class WVRenderBridge implements RenderBridge {
    private final Page mPage;
    private final WVRenderImpl mRender;

    public WVRenderBridge(Page page, WVRenderImpl render) {
        mPage = page;
        mRender = render;
    }

    public Page getPage() {
        return mPage;
    }

    /** Fires the event with its data in the page (the page's JS bridge dispatches it). */
    public void sendToRender(String action, JSONObject data) {
        mRender.evaluateJavascript("window.AlipayJSBridge&&AlipayJSBridge.call&&document.dispatchEvent(Object.assign("
                + "new Event(" + JSONObject.toJSONString(action) + "),{data:" + (data == null ? "{}" : data.toJSONString()) + "}));");
    }
}
