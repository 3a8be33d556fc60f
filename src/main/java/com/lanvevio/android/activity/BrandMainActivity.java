/*
 * Reads the brand's logo id from the intent and hands it to a new BrandMainSecCategoryFragment
 * placed in fl_content, under an empty toolbar title.
 */
package com.lanvevio.android.activity;

import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lanvevio.android.R;
import com.lanvevio.android.fragment.BrandMainSecCategoryFragment;

/**
 * A brand's page: the brand's products (all second categories) for the logo id in
 * intent_extra_logo_id, shown by BrandMainSecCategoryFragment.
 */
@Route(path = "/guide/BrandMainActivity")
public class BrandMainActivity extends BaseActivity {

    private String logoId;

    @Override
    protected void initIntentParam(Intent intent) {
        super.initIntentParam(intent);
        // Null when the extra is missing; the value reaches the fragment without any check.
        logoId = intent.getStringExtra("intent_extra_logo_id");
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_brand_main);
    }

    @Override
    protected void initToolBar() {
        setToolBar(R.id.toolbar, R.id.toolbar_title, "");
    }

    @Override
    protected void setViewStatus() {
        super.setViewStatus();
        BrandMainSecCategoryFragment fragment = new BrandMainSecCategoryFragment();
        fragment.setLogoId(logoId);
        // Set to an empty string rather than left unset, and it is the only category value this
        // page ever passes.
        fragment.setCategoryId("");
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, fragment).commit();
    }
}
