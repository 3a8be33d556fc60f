/*
 * Loads a URL passed in the intent into a WebView and closes with a slide-down exit animation.
 * initIntentParam stores the URL, setViewStatus loads it, and the close button triggers finish.
 */
package com.lanvevio.android.activity;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.lanvevio.android.R;

public class TariffRuleActivity extends BaseActivity {

    private WebView webView;

    private String tariffUrl;

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_tariff_rule);

        // header
        findViewById(R.id.tariff_rule_close_ib).setOnClickListener(this);

        // web view
        webView = (WebView) findViewById(R.id.tariff_rule_web_view);
    }

    @Override
    protected void initIntentParam(Intent intent) {
        super.initIntentParam(intent);
        if (intent != null) {
            // Left null when the extra is missing; setViewStatus passes it to loadUrl as it is.
            tariffUrl = intent.getStringExtra("intent_extra_tariff_url");
        }
    }

    @Override
    protected void setViewStatus() {
        super.setViewStatus();

        webView.loadUrl(tariffUrl);
    }

    @Override
    public void finish() {
        super.finish();
        // Called right after super.finish so the exit animation replaces the default transition.
        overridePendingTransition(R.anim.push_no_out, R.anim.push_bottom_out);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
