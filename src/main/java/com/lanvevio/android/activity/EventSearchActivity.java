package com.lanvevio.android.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lanvevio.android.R;
import com.lanvevio.android.entity.SearchSuggestInfo;

/**
 * The search result page that the search box opens, with the typed key in
 * intent_extra_app_search_key or a picked suggestion in intent_extra_app_search_bean. The code
 * holds no request for the result list itself, so the page shows what was searched for.
 */
@Route(path = "/guide/EventSearchActivity")
public class EventSearchActivity extends BaseActivity {

    private String searchKey;

    @Override
    protected void initIntentParam(Intent intent) {
        super.initIntentParam(intent);
        searchKey = intent.getStringExtra("intent_extra_app_search_key");
        Object bean = intent.getSerializableExtra("intent_extra_app_search_bean");
        if (TextUtils.isEmpty(searchKey) && bean instanceof SearchSuggestInfo.SearchSuggestBean) {
            searchKey = ((SearchSuggestInfo.SearchSuggestBean) bean).getName();
        }
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_brand_main);
    }

    @Override
    protected void initToolBar() {
        setToolBar(R.id.toolbar, R.id.toolbar_title, searchKey == null ? "" : searchKey);
    }
}
