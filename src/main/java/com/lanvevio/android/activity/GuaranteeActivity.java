/*
 * Reads an HTML string from the launching intent, finds a single text view, then renders the
 * string into it. setViewStatus writes into the view that initView finds, so initView has to run
 * first.
 */
package com.lanvevio.android.activity;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lanvevio.android.R;

/**
 * Shows the product's guarantee text that the product page passes in intent_extra_guarantee_content.
 */
@Route(path = "/trade/GuaranteeActivity")
public class GuaranteeActivity extends BaseActivity {

    private String content;
    private TextView contentView;

    @Override
    protected void initIntentParam(Intent intent) {
        super.initIntentParam(intent);
        content = intent.getStringExtra("intent_extra_guarantee_content");
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_guarantee);
        contentView = (TextView) findViewById(R.id.tv_content);
    }

    @Override
    protected void initToolBar() {
        setToolBar(R.id.toolbar, R.id.toolbar_title, "正品保障");
    }

    @Override
    protected void setViewStatus() {
        super.setViewStatus();
        // A null or empty extra shows blank text and is never passed to Html.fromHtml. Any other
        // value is parsed as HTML, so its tags are rendered rather than shown as text.
        contentView.setText(TextUtils.isEmpty(content) ? "" : Html.fromHtml(content));
    }
}
