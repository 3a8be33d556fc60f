package com.lanvevio.android.update.activity;

import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.lanvevio.android.R;
import com.lanvevio.android.update.common.ApiUrls;
import com.lanvevio.android.update.d.JsonResponseListener;
import com.lanvevio.android.update.i.HttpRequester;
import com.lanvevio.android.update.i.PreferenceHelper;

import org.json.JSONObject;

/**
 * 帮助中心 Activity
 */
public class HelpActivity extends BaseWebViewActivity {
    private String helpUrl; // 帮助中心页面的url

    @Override
    protected void initViews() {
        super.initViews();
        setContentView(R.layout.activity_help);
        webView = (WebView) findViewById(R.id.help_web_view);
    }

    @Override
    protected void configWebSettings(WebSettings settings) {
        super.configWebSettings(settings);
        // These settings are changed on webView, not on the passed-in settings object, so they
        // rely on the two being the same.
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);
    }

    @Override
    protected void initData() {
        super.initData();
        // With no cached URL the page waits for the server; otherwise the cached page shows at
        // once and the server value only updates the cache for next time.
        if (TextUtils.isEmpty(helpUrl)) {
            fetchHelpUrl(true);
        } else {
            loadUrl(helpUrl);
            fetchHelpUrl(false);
        }
    }

    /**
     * 从服务器拉取帮助中心url
     * 
     * @param shouldRefreshWebView 是否需要刷新WebView
     */
    public void fetchHelpUrl(final boolean shouldRefreshWebView) {
        HttpRequester.send(ApiUrls.getHelpUrl(), new JsonResponseListener() {
            @Override
            public void onJsonResponse(JSONObject response) {
                super.onJsonResponse(response);
                String url = response.optString("helpUrl");
                // An empty helpUrl from the server is still stored and overwrites the cached
                // value.
                PreferenceHelper.putString("key_help_url", url, true);
                if (shouldRefreshWebView) {
                    loadUrl(url);
                }
            }
        });
    }

    @Override
    protected void readCache() {
        super.readCache();
        // readCache must run before initData, since initData picks the loading path from helpUrl.
        helpUrl = PreferenceHelper.getString("key_help_url", "", true);
    }

    @Override
    protected void initToolbar() {
        setToolbar(R.id.toolbar, R.id.toolbar_title, R.string.glamour_help);
        toolbar.setNavigationIcon(R.drawable.action_back);
    }
}
