/*
 * Hosts a web page whose URL arrives in the intent and hands its link navigations to
 * DeepLinkHandler. The class fills in BaseWebViewActivity's hooks: handleIntent stores the URL,
 * configureWebSettings sets caching, rendering and layout options, and initData runs the
 * registration check and then loads the page. Received page titles go to the header. JavaScript
 * alerts are confirmed at once, without showing a dialog.
 */
package com.lanvevio.android.activity;

import android.content.Intent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.lanvevio.android.R;
import com.lanvevio.android.f.DeepLinkHandler;
import com.lanvevio.android.update.activity.BaseWebViewActivity;
import com.lanvevio.android.update.common.AppConfig;
import com.lanvevio.android.view.HeaderView;

public class WebViewForMgmActivity extends BaseWebViewActivity {

    /**
     * Starts as "", but handleIntent overwrites it with the extra, which may be null;
     * checkRegisterRedirect checks for that null.
     */
    String mgmUrl = "";
    
    /**
     * Never assigned in this class, so it keeps Java's default of false unless set elsewhere; when
     * true, a handled deep link also closes the screen.
     */
    private boolean closeOnSuccess;

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.layout_webviewforjs);

        headerView = (HeaderView) findViewById(R.id.header_view);
        webView = (WebView) findViewById(R.id.webView);
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);

        mgmUrl = intent.getStringExtra("intent_extra_mgm_url");
    }

    @Override
    protected void configureWebSettings(WebSettings webSettings) {
        super.configureWebSettings(webSettings);


        // 2 is WebSettings.LOAD_NO_CACHE, so pages are always fetched from the network; together
        // with the disabled app cache, nothing is served from local storage.
        webSettings.setCacheMode(2);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setAllowContentAccess(true);
        webSettings.setAppCacheEnabled(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setGeolocationEnabled(true);
    }


    /**
     * Returning true tells the WebView that DeepLinkHandler consumed the URL and it must not load
     * it; false lets the WebView load the URL itself. Both branches call the handler exactly once;
     * they differ only in whether a handled link finishes the activity.
     */
    @Override
    protected boolean overrideUrlLoading(WebView view, String url) {

        webView.setVisibility(View.VISIBLE);
        boolean deepLinkHandled = false;
        if (closeOnSuccess) {
            deepLinkHandled = DeepLinkHandler.handle(WebViewForMgmActivity.this, url);
            if (deepLinkHandled) {
                finish();
            }
        } else {
            deepLinkHandled = DeepLinkHandler.handle(WebViewForMgmActivity.this, url);
        }
        return deepLinkHandled;
    }

    @Override
    protected boolean handleJsAlert(WebView view, String url, String message, JsResult result) {
        // confirm() releases the page's script, which stays blocked until the alert is answered;
        // returning true suppresses the WebView's default dialog.
        result.confirm();

        return true;
    }

    @Override
    protected void initData() {
        super.initData();
        // Runs before loadPage, so a registration URL opens the native registration screen and
        // finishes this one.
        checkRegisterRedirect();
        loadPage(mgmUrl);
    }

    public void checkRegisterRedirect(){
        if (mgmUrl != null){
            // Redirects only when the URL starts with the app's base URL and also contains
            // "register" anywhere. For example, base URL plus "/user/register" redirects, while an
            // outside site whose URL contains "register" does not.
            if (mgmUrl.startsWith(AppConfig.getInstance().getBaseUrl()) && mgmUrl.contains("register")){
                ActivityNavigator.openRegister(getActivityContext());
                finish();
            }
        }
    }

    @Override
    protected void onPageLoaded(WebView view, String url) {
        super.onPageLoaded(view, url);
        // Also made visible in overrideUrlLoading, so the view shows as soon as a navigation
        // starts or a page finishes, whichever comes first.
        webView.setVisibility(View.VISIBLE);

    }

    @Override
    protected void onTitleReceived(WebView view, String title) {
        super.onTitleReceived(view, title);

        // The header shows each title the page reports, replacing the previous one.
        headerView.setMidText(title);
    }

    @Override
    protected void release() {
        super.release();
    }

    @Override
    public void onClick(View v) {

    }
}
