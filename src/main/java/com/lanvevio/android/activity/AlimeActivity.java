/*
 * Reads the address from the intent before any views exist and reuses the brand-main layout for
 * its frame. In setViewStatus it either closes itself when the address is empty or puts a
 * WVFragment loaded with that address into fl_content.
 */
package com.lanvevio.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lanvevio.android.R;
import com.lanvevio.android.windVane.WVFragment;

/**
 * The online customer service: the service's page at the address that AlimeHelp got from the
 * server (intent_extra_alime_url), in a web view.
 */
@Route(path = "/personal/AlimeActivity")
public class AlimeActivity extends BaseActivity {

    private String alimeUrl;

    @Override
    protected void initIntentParam(Intent intent) {
        super.initIntentParam(intent);
        // Null when the extra is missing; setViewStatus treats null and empty the same way.
        alimeUrl = intent.getStringExtra("intent_extra_alime_url");
    }

    @Override
    protected void initView() {
        super.initView();
        // The ids used below (toolbar, toolbar_title and fl_content) are looked up in this layout,
        // so it must keep them.
        setContentView(R.layout.activity_brand_main);
    }

    @Override
    protected void initToolBar() {
        setToolBar(R.id.toolbar, R.id.toolbar_title, "在线客服");
    }

    @Override
    protected void setViewStatus() {
        super.setViewStatus();
        if (TextUtils.isEmpty(alimeUrl)) {
            // The server gave no address: there is nothing to show.
            finish();
            return;
        }
        Bundle args = new Bundle();
        args.putString("url", alimeUrl);
        // replace removes any fragment already in fl_content, so running setViewStatus again
        // leaves one page rather than a stack.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_content, WVFragment.Companion.newInstance(args, false)).commit();
    }
}
