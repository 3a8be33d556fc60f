/*
 * Reuses the coupon list for history coupons: it sets type 4 and the title before the parent
 * builds the empty view and starts loading.
 */
package com.lanvevio.android.activity;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * 历史优惠券
 */
@Route(path = "/personal/CouponHistoryActivity")
public class CouponHistoryActivity extends CouponActivity {

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected void setViewStatus() {
        couponType = 4;
        headerView.setMidText("历史优惠券");
        super.setViewStatus();
    }
}
