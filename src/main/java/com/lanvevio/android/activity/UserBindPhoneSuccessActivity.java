/*
 * Shows the confirmation screen after a phone number is bound to a third-party login.
 * initIntentParam reads the login type, union login result and phone from intent extras, and
 * initView inflates the layout and looks up the four views. setViewStatus then fills those views,
 * so it needs both earlier steps to have run. The login type picks the platform icon and a
 * platform title, and that title is formatted into the tip texts along with the masked phone.
 * Tapping the acknowledge button or pressing back both end in navigateAfterLogin.
 */
package com.lanvevio.android.activity;

import com.lanvevio.android.R;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lanvevio.android.entity.LoginUnionResult;
import com.lanvevio.android.util.ClickThrottle;

@Route(path = "/personal/UserBindPhoneSuccessActivity")
public class UserBindPhoneSuccessActivity extends BaseJaqActivity {

    /**
     * Headline text that gets either the formatted success tip or the fixed Taobao-authorization
     * title.
     */
    protected TextView titleText2;

    protected TextView tipText2;

    protected ImageView platformIcon;

    protected RelativeLayout knowButton;

    @Override
    protected void initIntentParam(Intent intent) {
        super.initIntentParam(intent);
        if (intent != null) {
            // These fields are inherited, and a missing extra leaves one null. setViewStatus copes
            // with null in each case: the title stays empty, the masked phone becomes "" and the
            // default texts are used.
            loginInfoType = (LoginInfoType) intent.getSerializableExtra("intent_extra_login_info_type_obj");
            loginUnionResult = (LoginUnionResult) intent.getSerializableExtra("intent_extra_login_union_obj");
            phone = intent.getStringExtra("intent_extra_phone");
        }
    }

    @Override
    protected void beforeInitView() {
        super.beforeInitView();
    }

    @Override
    protected void initView() {
        super.initView();

        setContentView(R.layout.activity_user_bind_phone_success);

        platformIcon = (ImageView) getViewById(R.id.iv_other_platform);

        titleText2 = (TextView) getViewById(R.id.tv_bind_title);

        tipText2 = (TextView) getViewById(R.id.tv_bind_tip);

        knowButton = (RelativeLayout) getViewById(R.id.rl_i_know);

    }

    @Override
    protected void setViewStatus() {
        super.setViewStatus();

        ClickThrottle.isThrottled(0);
        knowButton.setOnClickListener(this);

        String titleText = "";
        // A null or unlisted login type leaves titleText empty and the icon as the layout sets it,
        // so the tips are formatted with an empty platform name.
        if (loginInfoType != null) {
            switch (loginInfoType) {
                case TYPE_TAO_AUTH:
                    titleText = getString(R.string.user_login_bind_phone_success_taobao);
                    platformIcon.setImageResource(R.drawable.platform_taobao);
                    break;
                case TYPE_WECHAT:
                    titleText = getString(R.string.user_login_bind_phone_success_weixin);
                    platformIcon.setImageResource(R.drawable.platform_weixin);
                    break;
                case TYPE_ALI_PAY:
                    titleText = getString(R.string.user_login_bind_phone_success_alipay);
                    platformIcon.setImageResource(R.drawable.platform_alipay);
                    break;
                case TYPE_SINA_WEIBO:
                    titleText = getString(R.string.user_login_bind_phone_success_sina);
                    platformIcon.setImageResource(R.drawable.platform_sina);
                    break;
            }
        }

        // 手机号隐藏中间4位
        String phoneTransform = maskPhone(phone);
        String tipText = getString(R.string.user_login_bind_phone_success_tip,
                titleText, phoneTransform);
        String tip2Text = getString(R.string.user_login_bind_phone_success_tip2, titleText);
        // The server flag "1" replaces both texts with the fixed Taobao-authorization strings, and
        // the formatted texts built above are dropped.
        if (null != loginUnionResult && "1".equals(loginUnionResult.openTaobaoPrivilege)) {
            titleText2.setText(getString(R.string.user_login_bind_phone_success_tip_taobao_auth));
            tipText2.setText(getString(R.string.user_login_bind_phone_success_tip2_taobao_auth));
        } else {
            titleText2.setText(tipText);
            tipText2.setText(tip2Text);
        }
    }

    /**
     * Replaces the characters at indexes 3 to 6 with '*' whatever the length. For example,
     * "13812345678" becomes "138****5678" and a 5-character "12345" becomes "123**". Null or empty
     * input returns "".
     */
    protected String maskPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return "";
        } else {
            StringBuffer temp = new StringBuffer();
            for (int i = 0; i < phone.length(); i++) {
                String eachItem = phone.substring(i, i + 1);

                if (i >= 3 && i <= 6) {
                    temp.append("*");
                } else {
                    temp.append(eachItem);
                }
            }

            return temp.toString();
        }
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        if (view.getId() == R.id.rl_i_know) {
            navigateAfterLogin();
        }
    }

    @Override
    public void onBackPressed() {
        // The superclass back handling runs first and navigateAfterLogin runs after it, so back
        // ends in the same place as the acknowledge button.
        super.onBackPressed();
        navigateAfterLogin();
    }
}
