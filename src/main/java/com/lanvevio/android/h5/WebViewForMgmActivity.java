/*
 * Shows one web page in a screen with a header and a WebView, using BaseWebViewActivity's hooks.
 * initIntentParam reads the page URL from the launching intent, initView inflates the layout and
 * binds headerView and webView, and setViewStatus loads that URL. Page titles go to the header.
 * JavaScript alerts are confirmed with no dialog, and each link is offered to UrlDispatcher first.
 */
package com.lanvevio.android.h5;

import com.lanvevio.android.R;
import android.content.Intent;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lanvevio.android.tools.UrlDispatcher;
import com.lanvevio.android.view.HeaderView;
import com.uc.webview.export.JsResult;
import com.uc.webview.export.WebSettings;
import com.uc.webview.export.WebView;

@Route(path = "/base/WebViewForMgmActivity")
public class WebViewForMgmActivity extends BaseWebViewActivity {

    /**
     * Starts empty but is replaced in initIntentParam, which leaves it null when the intent has no
     * "intent_extra_mgm_url" extra.
     */
    String mgmUrl = "";
    private boolean finishOnLoad = false;

    @Override
    public void onClick(View v) {
    }

    /**
     * 初始化webView
     */
    @Override
    protected void configureWebSettings(WebSettings webSettings) {
        super.configureWebSettings(webSettings);
    }

    @Override
    protected void beforeInitView() {
        super.beforeInitView();
    }

    @Override
    protected void initIntentParam(Intent intent) {
        super.initIntentParam(intent);
        // Must run before setViewStatus, which loads this value.
        mgmUrl = intent.getStringExtra("intent_extra_mgm_url");
    }

    @Override
    protected void initView() {
        super.initView();
        // Both views below are looked up only after this call, because findViewById before
        // setContentView finds nothing.
        this.setContentView(R.layout.layout_webviewforjs);
        this.headerView = (HeaderView) this.findViewById(R.id.header_view);
        this.webView = (WebView) this.findViewById(R.id.webView);
    }

    @Override
    protected void setViewStatus() {
        super.setViewStatus();
        loadPage(mgmUrl);
    }

    @Override
    protected void onPageFinish(WebView view, String url) {
        super.onPageFinish(view, url);
        this.webView.setVisibility(View.VISIBLE);
    }

    @Override
    protected boolean shouldOverrideUrl(WebView view, String url) {
        this.webView.setVisibility(View.VISIBLE);
        // When finishOnLoad is true, a URL that UrlDispatcher handles also closes this screen.
        // Returning true tells the WebView the navigation was consumed, and returning false lets
        // it load the URL itself.
        if (finishOnLoad) {
            if (UrlDispatcher.dispatchUrl(this, url)) {
                this.finish();
                return true;
            } else {
                return false;
            }
        } else {
            return UrlDispatcher.dispatchUrl(this, url);
        }
    }

    @Override
    protected boolean onJsAlert2(WebView view, String url, String message, JsResult result) {
        // Confirming at once releases the page's script, and returning true keeps the WebView from
        // showing its own alert.
        result.confirm();
        return true;
    }

    @Override
    protected void onTitleReceived(WebView view, String title) {
        super.onTitleReceived(view, title);
        this.headerView.setMidText(title);
    }
}
