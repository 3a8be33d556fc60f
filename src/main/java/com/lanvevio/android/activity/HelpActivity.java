/*
 * Shows the help center as a web page whose address comes from the server and is cached in
 * preferences under "key_help_url". beforeInitView reads the cached address into helpUrl, and
 * setViewStatus picks the loading path from it. With no cached address, fetchHelpUrl(true)
 * requests it and loads the page when the response arrives. With a cached address, that page loads
 * at once and fetchHelpUrl(false) only refreshes the cache, so a changed address is shown on a
 * later visit.
 */
package com.lanvevio.android.activity;

import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lanvevio.android.R;
import com.lanvevio.android.common.ApiActions;
import com.lanvevio.android.h5.BaseWebViewActivity;
import com.lanvevio.android.http.RequestDispatcher;
import com.lanvevio.android.http.ResponseListener;
import com.lanvevio.android.util.PreferenceUtils;
import com.uc.webview.export.WebSettings;
import com.uc.webview.export.WebView;

import org.json.JSONObject;

/**
 * 帮助中心 Activity
 */
@Route(path = "/personal/HelpActivity")
public class HelpActivity extends BaseWebViewActivity {
    private String helpUrl; // 帮助中心页面的url

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_help);
        // The lookup must follow setContentView, because before the layout is set this view id
        // cannot be found.
        webView = (WebView) findViewById(R.id.help_web_view);
    }

    @Override
    protected void configureWebSettings(WebSettings settings) {
        super.configureWebSettings(settings);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);
    }

    @Override
    protected void setViewStatus() {
        super.setViewStatus();
        // TextUtils.isEmpty treats both null and "" as missing, so a first launch and an empty
        // cached value both take the fetch-and-load path.
        if (TextUtils.isEmpty(helpUrl)) {
            fetchHelpUrl(true);
        } else {
            loadPage(helpUrl);
            // Runs after the cached page has started loading; its result only overwrites the
            // cached address and does not reload the page.
            fetchHelpUrl(false);
        }
    }

    /**
     * 从服务器拉取帮助中心url
     * 
     * @param shouldRefreshWebView 是否需要刷新WebView
     */
    public void fetchHelpUrl(final boolean shouldRefreshWebView) {
        RequestDispatcher.sendGet(ApiActions.ApiApp_GetHelpUrl(), new ResponseListener() {
            @Override
            public void onJsonResponse(JSONObject response) {
                super.onJsonResponse(response);
                String url = response.optString("helpUrl");
                // The fetched value is cached whether or not it is loaded now, so the next visit
                // takes the immediate-load branch.
                PreferenceUtils.putString("key_help_url", url, true);
                if (shouldRefreshWebView) {
                    loadPage(url);
                }
            }
        });
    }

    @Override
    protected void beforeInitView() {
        super.beforeInitView();
        // beforeInitView runs before setViewStatus, since initData picks the loading path from helpUrl.
        helpUrl = PreferenceUtils.getString("key_help_url", "", true);
    }

    @Override
    protected void initToolBar() {
        setToolBar(R.id.toolbar, R.id.toolbar_title, R.string.glamour_help);
        m_vToolBar.setNavigationIcon(R.drawable.action_back);
    }
}
