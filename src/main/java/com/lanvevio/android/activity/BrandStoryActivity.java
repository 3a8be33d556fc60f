/*
 * Copies two string extras into fields, then puts the name in the toolbar and the story in
 * tv_content. Each shows as empty text when its extra is missing.
 */
package com.lanvevio.android.activity;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lanvevio.android.R;

/**
 * The brand's story: the text the event product list passes in intent_extra_brand_story, under
 * the brand name from intent_extra_brand_logo.
 */
@Route(path = "/guide/BrandStoryActivity")
public class BrandStoryActivity extends BaseActivity {

    private String brandStory;
    private String brandName;
    private TextView storyView;

    @Override
    protected void initIntentParam(Intent intent) {
        super.initIntentParam(intent);
        brandStory = intent.getStringExtra("intent_extra_brand_story");
        // The name is read from the extra named intent_extra_brand_logo, not from a name key.
        brandName = intent.getStringExtra("intent_extra_brand_logo");
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_brand_story);
        // storyView must be found here, before setViewStatus writes the story into it.
        storyView = (TextView) findViewById(R.id.tv_content);
    }

    @Override
    protected void initToolBar() {
        setToolBar(R.id.toolbar, R.id.toolbar_title, brandName == null ? "" : brandName);
    }

    @Override
    protected void setViewStatus() {
        super.setViewStatus();
        storyView.setText(brandStory == null ? "" : brandStory);
    }
}
