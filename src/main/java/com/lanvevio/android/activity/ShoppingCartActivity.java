package com.lanvevio.android.activity;

import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lanvevio.android.res.ResourceIds;

/**
 * Cart screen reached through the router path "/trade/ShoppingCartActivity".
 */
@Route(path = "/trade/ShoppingCartActivity")
public class ShoppingCartActivity extends GuideLinkBaseActivity {

    @Override
    protected void initView() {
        super.initView();
        setContentView(ResourceIds.LayoutIds.activity_shopping_cart);
    }

    /**
     * Clicks are ignored on purpose, so the base class click handling does nothing here.
     */
    @Override
    public void onClick(View v) {

    }
}
