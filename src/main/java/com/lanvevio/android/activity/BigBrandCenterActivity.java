/*
 * Hosts SortPageBigBrandFragment full screen under a fixed toolbar title. It uses the same layout
 * and fl_content container as the single-brand page.
 */
package com.lanvevio.android.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lanvevio.android.R;
import com.lanvevio.android.fragment.SortPageBigBrandFragment;

/**
 * The big-brand center that the home page's first entry opens: the featured brands of
 * SortPageBigBrandFragment on a page of their own.
 */
@Route(path = "/guide/BigBrandCenterActivity")
public class BigBrandCenterActivity extends BaseActivity {

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_brand_main);
    }

    @Override
    protected void initToolBar() {
        setToolBar(R.id.toolbar, R.id.toolbar_title, "大牌中心");
    }

    @Override
    protected void setViewStatus() {
        super.setViewStatus();
        // Fills fl_content, which exists only once initView has set the layout. Using replace
        // keeps a single fragment in the container.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_content, new SortPageBigBrandFragment()).commit();
    }
}
