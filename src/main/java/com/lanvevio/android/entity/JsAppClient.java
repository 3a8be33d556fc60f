/*
 * Exposes the app's hybrid bridge to web pages and Weex code by implementing WeexBridgeApi. Every
 * call is forwarded unchanged to one WeexHybridBridge built from the Context. Its only logic of
 * its own is in taobaoAuth, which chooses between a plain login and an authorization that reports
 * back through a callback. Only methods marked @JavascriptInterface can be called from WebView
 * page script. The four getters at the end lack that mark, so they are reachable only from Java
 * callers.
 */
package com.lanvevio.android.entity;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.lanvevio.android.weex.WeexBridgeApi;
import com.lanvevio.android.weex.WeexHybridBridge;
import com.taobao.weex.bridge.JSCallback;
import com.uc.webview.export.WebView;

import org.jetbrains.annotations.NotNull;

public class JsAppClient implements WeexBridgeApi {
    public static final String CLIENT_NAME = "AppClient";
    /**
     * Created once in the constructor and shared by every forwarding method; replacing it
     * redirects all bridge calls.
     */
    public WeexHybridBridge bridgeImpl;

    public JsAppClient(Context context) {
        this.bridgeImpl = new WeexHybridBridge(context);
    }


    public JsAppClient(Context context, WebView view) {
        this.bridgeImpl = new WeexHybridBridge(context);
    }


    @Override
    @JavascriptInterface
    @NotNull
    public String getUserInfo() {
        return this.bridgeImpl.getUserInfo();
    }

    @Override
    @JavascriptInterface
    @NotNull
    public String getNetworkStatus() {
        return this.bridgeImpl.getNetworkStatus();
    }

    @Override
    @JavascriptInterface
    @NotNull
    public Object isMeiApp() {
        return this.bridgeImpl.isMeiApp();
    }

    @Override
    @JavascriptInterface
    public void taobaoAuth(JSCallback jsCallback) {
        // A null callback means no caller waits for a result, so a plain login is started instead
        // of the callback-based authorization.
        if (jsCallback == null) {
            this.bridgeImpl.startTaobaoLogin();
        } else {
            this.bridgeImpl.taobaoAuth(jsCallback);
        }

    }

    /**
     * Overload for script callers that pass no callback; it behaves exactly like the null-callback
     * branch above.
     */
    @JavascriptInterface
    public void taobaoAuth() {
        this.bridgeImpl.startTaobaoLogin();
    }

    @Override
    @JavascriptInterface
    public void showSharePanel(@NotNull String shareInfo) {
        this.bridgeImpl.showSharePanel(shareInfo);
    }

    @Override
    @JavascriptInterface
    public void showShareBtn(boolean show) {
        this.bridgeImpl.showShareBtn(show);
    }

    @Override
    @JavascriptInterface
    public void goTo(@NotNull String url) {
        this.bridgeImpl.goTo(url);
    }

    @Override
    @JavascriptInterface
    public void chooseImage(@NotNull String options, @NotNull JSCallback jsCallback) {
        this.bridgeImpl.chooseImage(options, jsCallback);
    }

    @Override
    @JavascriptInterface
    public void closePage() {
        this.bridgeImpl.closePage();
    }

    @Override
    @JavascriptInterface
    public void subscribeEvent(@NotNull String event) {
        this.bridgeImpl.subscribeEvent(event);
    }

    @Override
    @JavascriptInterface
    public void updatePageTitle(@NotNull String title) {
        this.bridgeImpl.updatePageTitle(title);
    }

    @Override
    @JavascriptInterface
    public void updateSubTitle(@NotNull String subTitle) {
        this.bridgeImpl.updateSubTitle(subTitle);
    }

    @Override
    @JavascriptInterface
    public void pageActionComplete(boolean complete) {
        this.bridgeImpl.pageActionComplete(complete);
    }

    @Override
    @JavascriptInterface
    public void createShareList(@NotNull String shareList) {
        this.bridgeImpl.createShareList(shareList);
    }

    @Override
    @NotNull
    public String getBackPage() {
        return this.bridgeImpl.getBackPage();
    }

    @Override
    @NotNull
    public String getListId() {
        return this.bridgeImpl.getListId();
    }

    @Override
    @NotNull
    public String getUUID() {
        return this.bridgeImpl.getUUID();
    }

    @Override
    @NotNull
    public String getUserId() {
        return this.bridgeImpl.getUserId();
    }
}
