// Stand-in for the Ariver integration's base of a native view embedded in a mini-app page: the page and id it is
// bound to, and the life-cycle calls a page makes (no renderer here, so nothing makes them on its own).
package com.alibaba.ariver.integration.embedview;

import android.graphics.Bitmap;
import android.view.View;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.embedview.IEmbedCallback;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public abstract class BaseEmbedView {
    protected Page mOuterPage;
    protected com.alibaba.ariver.app.api.App mOuterApp;
    protected String mViewId;

    /** Binds the view to its page and element id; done by the page before onCreate. */
    public void bind(Page page, String viewId) {
        mOuterPage = page;
        mOuterApp = page == null ? null : page.getApp();
        mViewId = viewId;
    }

    public String getViewId() {
        return mViewId;
    }

    /** The page changed some of the view's attributes (names[i] to values[i]). */
    public void onParamChanged(String[] names, String[] values) {
    }

    public Page getOuterPage() {
        return mOuterPage;
    }

    public void onCreate(Map<String, String> params) {
    }

    public abstract View getView(int viewId, int width, String nbSource, String type, Map<String, String> data);

    public abstract String getType();

    public void onReceivedMessage(String event, JSONObject params, BridgeCallback bridgeCallback) {
    }

    public void onReceivedRender(JSONObject params, BridgeCallback bridgeCallback) {
    }

    public void sendEvent(String event, JSONObject data, IEmbedCallback callback) {
    }

    public void onWebViewResume() {
    }

    public void onWebViewPause() {
    }

    public Bitmap getSnapshot() {
        return null;
    }

    public void onAttachedToWebView() {
    }

    public void onDetachedToWebView() {
    }

    public void onEmbedViewVisibilityChanged(int visibility) {
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onDestroy() {
    }
}
