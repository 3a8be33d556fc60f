/*
 * Policy page shown before return selection. It keeps the launching intent's extras. When the
 * agree button is tapped, it stores a read flag in preferences, opens the return selection page
 * with those same extras and closes itself.
 */
package com.lanvevio.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lanvevio.android.R;
import com.lanvevio.android.util.PreferenceUtils;

/**
 * 退货政策：首次申请退货时展示，阅读后记下已读并进入退货商品选择。
 */
@Route(path = "/trade/ReturningGoodsPolicyActivity")
public class ReturningGoodsPolicyActivity extends BaseActivity {

    private Bundle orderExtras;

    @Override
    protected void initIntentParam(Intent intent) {
        super.initIntentParam(intent);
        if (intent != null) {
            // All extras are kept as one bundle and passed on unchanged, so whatever order data
            // the caller supplied reaches the selection page. The bundle stays null if the intent
            // is null.
            orderExtras = intent.getExtras();
        }
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_returning_goods_policy);
        findViewById(R.id.returning_goods_policy_agree_btn).setOnClickListener(this);
    }

    @Override
    protected void initToolBar() {
        setToolBar(R.id.toolbar, R.id.toolbar_title, R.string.returning_goods_policy_title);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.returning_goods_policy_agree_btn) {
            // This flag under a fixed key is what marks the policy as read. It is written before
            // the next page opens.
            PreferenceUtils.putBoolean("key_returning_goods_policy_read", true, true);
            ActivityRouter.openReturnSelection(this, orderExtras);
            // Finishing removes the policy page from the back stack, so Back from return selection
            // does not land here.
            finish();
        }
    }
}
