/*
 * Reads the size-measuring HTML from the launching intent and renders it into one text view.
 * initView must run before setViewStatus, which writes into the view that initView finds.
 */
package com.lanvevio.android.activity;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import com.lanvevio.android.R;

/**
 * Shows how to measure a size: the HTML that the product page passes in intent_extra_size_measure_html.
 */
public class HowMeasureActivity extends BaseActivity {

    private String content;
    private TextView contentView;

    @Override
    protected void initIntentParam(Intent intent) {
        super.initIntentParam(intent);
        content = intent.getStringExtra("intent_extra_size_measure_html");
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_how_measure);
        contentView = (TextView) findViewById(R.id.tv_content);
    }

    @Override
    protected void initToolBar() {
        setToolBar(R.id.toolbar, R.id.toolbar_title, "尺码测量");
    }

    @Override
    protected void setViewStatus() {
        super.setViewStatus();
        // An empty or missing extra shows blank text. Anything else is parsed as HTML, so markup
        // is rendered rather than shown literally.
        contentView.setText(TextUtils.isEmpty(content) ? "" : Html.fromHtml(content));
    }
}
