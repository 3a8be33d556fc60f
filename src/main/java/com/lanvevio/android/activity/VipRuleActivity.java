/*
 * Shows a VIP rule page in a web view. The URL comes from an intent extra and is loaded in
 * setViewStatus only when it is non-empty. The close image appears once a page finishes loading,
 * and onClose finishes the activity.
 */
package com.lanvevio.android.activity;

import com.lanvevio.android.R;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lanvevio.android.h5.BaseWebViewActivity;
import com.uc.webview.export.WebView;

@Route(path = "/personal/VipRuleActivity")
public class VipRuleActivity extends BaseWebViewActivity {
    private ImageView closeButton;
    private String ruleUrl;

    @Override
    protected void initIntentParam(Intent intent) {
        super.initIntentParam(intent);
        if (intent != null) {
            ruleUrl = intent.getStringExtra("intent_extra_vip_rule_url");
        }
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_vip_rule);
        // Assigns the inherited webView field to this layout's web view.
        webView = (WebView) findViewById(R.id.vip_rule_web_view);

        closeButton = (ImageView) findViewById(R.id.iv_vip_close);
    }

    @Override
    protected void onPageFinish(WebView view, String url) {
        super.onPageFinish(view, url);
        // The close image is made visible only here, after a page has loaded.
        closeButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected void setViewStatus() {
        super.setViewStatus();
        if (!TextUtils.isEmpty(ruleUrl)) {
            // A missing or empty URL extra leaves the web view without a page.
            loadPage(ruleUrl);
        }
    }

    @Override
    public void onClick(View view) {

    }

    public void onClose(View view) {
        finish();
    }
}
