/*
 * Routed activity for /trade/ShoppingCartActivity that sets the cart layout after base setup; its
 * click handler does nothing.
 */
package com.lanvevio.android.activity;

import com.lanvevio.android.R;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/trade/ShoppingCartActivity")
public class ShoppingCartActivity extends GuideLinkBaseActivity {

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_shopping_cart);
    }

    @Override
    public void onClick(View v) {

    }
}
