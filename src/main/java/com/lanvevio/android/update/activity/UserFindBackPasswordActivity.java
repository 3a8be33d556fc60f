/*
 * Runs the first step of password recovery. The user types an account, which is checked locally
 * and then by the server. Only if both checks pass is a verification code sent, and a successful
 * send opens the reset-password screen. onClick starts the chain through checkAccount; its success
 * calls sendVerificationCode, and that outcome comes back in onSendCodeResult. The shared account
 * and phone fields carry the typed value from the text listener and the commit click through to
 * the extras for the next screen. The submit button moves between disabled, enabled and loading
 * styles as the text and each response change.
 */
package com.lanvevio.android.update.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lanvevio.android.R;
import com.lanvevio.android.activity.ActivityNavigator;
import com.lanvevio.android.activity.BaseActivity;
import com.lanvevio.android.util.ClickGuard;
import com.lanvevio.android.update.common.ApiUrls;
import com.lanvevio.android.update.common.CommonTracker;
import com.lanvevio.android.update.request.JsonResponseListener;
import com.lanvevio.android.update.util.HttpRequester;

import org.json.JSONObject;

/**
 * 用户操作之找回密码， 操作流程如下
 * 1、用户输入账号提交
 * 2、检查账号，如果失败，则显示失败原因，如果成功，则发送验证码
 * 3、验证码发送成功后跳转到下一步
 */

public class UserFindBackPasswordActivity extends BaseActivity {

    /**
     * 监听菜单项的行为
     */
    protected Toolbar.OnMenuItemClickListener menuItemClickListener = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // Only the close item is handled: it records the close and leaves the whole flow.
            // Returning true for every item marks each click as consumed, including ids with no
            // case.
            switch (item.getItemId()) {
                case R.id.action_close:
                    // 用户点击了关闭
                    CommonTracker.trackFindBackClose(trackingSource, tag);
                    exitFlow();
                    break;
            }
            return true;
        }
    };

    @Override
    protected void initView() {

        super.initView();

        // 设置布局
        setContentView(R.layout.activity_user_find_back_password);

        // The layout is set before these findView lookups so they resolve against it, and the
        // views are bound before the three setup calls that follow.
        tvErrorInfoTip = (TextView) findView(R.id.tv_error_info_tip);
        layoutInputInfo = (LinearLayout) findView(R.id.ll_input_info);
        ivAccountDelete = (ImageView) findView(R.id.iv_account_delete);
        accountEdit = (EditText) findView(R.id.et_account);
        setupComponents();// * 初始化Activity各个组件
        setupListeners();// * 注册监听器
        setupData();// * 初始化页面数据
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
    }

    @Override
    protected void initData() {

        super.initData();

        // 初始化界面
        tvErrorInfoTip.setText("");// 清除错误提示信息
        // The screen starts with no error text and no delete icon. The icon appears only once the
        // field has text while focused.
        ivAccountDelete.setVisibility(View.GONE); // 隐藏删除图片
        resetInputState();

        /** 初始化TOOLBAR */
        toolbar.setOnMenuItemClickListener(menuItemClickListener); // 设置Menu监听器注册事件

        /** 初始化组件 */
        inputHelper.attach(accountEdit);
        // This listener keeps the delete icon, the error tip and the shared account field in step
        // with what is typed.
        inputHelper.setTextChangeListener(new TextChangeListener() {
            @Override
            public void onTextChanged(EditText view, String text) {

                if (!TextUtils.isEmpty(text)) {
                    ivAccountDelete.setVisibility(View.VISIBLE); // 显示删除按钮
                } else {
                    ivAccountDelete.setVisibility(View.GONE); // 隐藏删除按钮
                }

                // An error is cleared only once the text passes validateAccount. An invalid text
                // keeps any earlier message and red background until the next commit rewrites
                // them.
                if (AccountError.ERROR_INFO_NO_ERROR == validateAccount(text)) {
                    tvErrorInfoTip.setText("");
                    layoutInputInfo.setBackgroundResource(R.drawable.bg_account_info_normal);
                }

                // account is stored on every change, valid or not and untrimmed, so
                // refreshSubmitButton works from the raw text until commit trims it.
                account = text;
            }

            @Override
            public void onFocusChanged(EditText view, String text, boolean focus) {

                // With focus the icon follows the text; on losing focus the icon is hidden
                // whatever the text holds.
                if (focus) {
                    if (!TextUtils.isEmpty(text)) {
                        ivAccountDelete.setVisibility(View.VISIBLE); // 显示删除按钮
                    } else {
                        ivAccountDelete.setVisibility(View.GONE); // 隐藏删除按钮
                    }
                } else {
                    // 失去焦点，则隐藏删除按钮
                    ivAccountDelete.setVisibility(View.GONE); // 隐藏删除按钮
                }

            }

            @Override
            public void onRefresh(ButtonStyle styleEnum) {
                // The requested style is ignored, and the style is recomputed from the stored
                // account instead.
                refreshSubmitButton();
            }
        });
        accountEdit.clearFocus();// 处理输入框失去焦点问题

        /** 初始化监听器 */
        ivAccountDelete.setOnClickListener(this);// 删除图标点击
        // All these views route to onClick below. Only the commit and other-method ids have local
        // cases, and every click also passes through super.onClick first.
        commitLayout.setOnClickListener(this);
        otherMethodView.setOnClickListener(this);
        firstLoginOption.setOnClickListener(this);
        secondLoginOption.setOnClickListener(this);
        thirdLoginOption.setOnClickListener(this);
        fourthLoginOption.setOnClickListener(this);
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();
        // Each return to the page resets input state and recomputes the button from account,
        // replacing any loading style left from an earlier submit.
        resetInputState();
        refreshSubmitButton();
    }

    @Override
    protected void onPagePause() {
        super.onPagePause();
    }

    @Override
    protected void initToolbar() {

        // 设置工具条
        setupToolbar(R.id.toolbar, -1, "", new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The back tap is recorded before onBackPressed runs.
                CommonTracker.trackFindBackBack(trackingSource, tag);
                onBackPressed();
            }
        });

        toolbar.setNavigationIcon(R.drawable.action_back);
    }

    @Override
    protected void onSendCodeError(VolleyError error) {
        // After a failed send the button goes back to enabled so the user can submit again.
        super.onSendCodeError(error);
        // 按钮样式，修改为可提交的样式
        setButtonStyle(ButtonStyle.STYLE_ACCOUNT_ENABLE);
    }

    @Override
    protected void onSendCodeResult(JSONObject json) {

        // optString gives an empty string when errorNum is absent, so a missing field takes the
        // failure branch like any non-zero code.
        String errorNum = json.optString("errorNum");
        // 跳转到下一步
        if ("0".equals(errorNum)) {
            tvErrorInfoTip.setText("");

            // 把手机号存储起来
            Bundle extras = new Bundle();
            // Both phone and account go to the next screen. phone is empty when the committed
            // account did not pass validatePhone.
            extras.putSerializable("intent_extra_user_operation", UserOperation.FIND_BACK_PASSWORD);
            extras.putSerializable("intent_extra_login_success_target", loginSuccessTarget);
            extras.putSerializable("intent_extra_phone", phone);
            extras.putSerializable("intent_extra_account", account);

            // 跳转到下一步
            ActivityNavigator.openResetPassword(this, extras);
        }

        // 失败，显示错误信息
        else {
            // On failure the user stays here with an enabled button and the server's errorInfo as
            // the tip.
            setButtonStyle(ButtonStyle.STYLE_ACCOUNT_ENABLE);
            tvErrorInfoTip.setText(json.optString("errorInfo"));
        }

    }

    /*******************************************************
     * 检查用户账号
     *******************************************************
     */

    public void checkAccount(String account) {

        // 检查账号
        HttpRequester.get(ApiUrls.getCheckAccountUrl(account), new JsonResponseListener() {

            // A network failure leaves the error tip untouched and only restores the button from
            // the stored account.
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                // 按钮样式，修改为可提交的样式
                refreshSubmitButton();
            }

            @Override
            public void onJsonResponse(JSONObject jsonObject) {
                // Success chains straight into sending the code for the account field rather than
                // the parameter. Both hold the same value at the moment onClick calls this.
                if ("0".equals(jsonObject.optString("errorNum"))) {
                    tvErrorInfoTip.setText("");
                    // 错误提示框的样式修改为普通
                    layoutInputInfo.setBackgroundResource(R.drawable.bg_account_info_normal);
                    // 账号检查通过，发送验证码
                    sendVerificationCode(UserFindBackPasswordActivity.this.account);
                } else {
                    // 将错误显示在界面上
                    tvErrorInfoTip.setText(jsonObject.optString("errorInfo"));
                    // 错误提示框的样式修改为红色
                    layoutInputInfo.setBackgroundResource(R.drawable.bg_account_info_red_tomato);
                    // 按钮样式，修改为可提交的样式
                    refreshSubmitButton();
                }
            }

            @Override
            public void onResponse(String response) {
                // The raw response body is logged after the superclass handles it.
                super.onResponse(response);
                Log.i("TAG", "找回密码_验证帐号：" + response);
            }
        });
    }

    @Override
    public void onClick(View v) {

        // The superclass handler runs for every click before the local cases.
        super.onClick(v);

        switch (v.getId()) {

            // 提交
            case R.id.rl_commit:

                // 防止重复点击
                if (ClickGuard.check(v.getId())) {
                    // A true result from ClickGuard.check drops this click before tracking or
                    // validation.
                    break;
                }

                /** 跟踪用户操作 */
                CommonTracker.trackFindBackCommit(trackingSource, tag);

                // The trimmed text replaces whatever the text listener stored, so " user1 " is
                // submitted as "user1".
                account = accountEdit.getText().toString().trim();

                // 账号是手机号时记录手机号
                if (AccountError.ERROR_INFO_NO_ERROR == validatePhone(account)) {
                    phone = account;
                } else {
                    phone = "";
                }

                AccountError validateError = validateAccount(account);

                // The loading style is set right after the request is issued. It is later replaced
                // by refreshSubmitButton on check failure, or by the send-code handlers, except on
                // a successful send, which leaves this screen.
                if (AccountError.ERROR_INFO_NO_ERROR == validateError) {
                    // 发送检测账号请求
                    checkAccount(account);
                    // 需要显示loading的样式
                    setButtonStyle(ButtonStyle.STYLE_ACCOUNT_LOADING);

                }

                else {
                    // A local validation failure shows the message and red background without any
                    // request and leaves the button style unchanged.
                    tvErrorInfoTip.setText(getErrorMessage(this, validateError));
                    layoutInputInfo.setBackgroundResource(R.drawable.bg_account_info_red_tomato);
                }

                break;
            // 用其他方式登录
            case R.id.tv_login_by_other_method:
                // 防止重复点击
                if (ClickGuard.check(v.getId())) {
                    break;
                }
                // The login screen opens and this one finishes, so back does not return here.
                ActivityNavigator.openLogin(this);
                finish();
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_user_login_by_phone_validation_code, menu);
        // This menu supplies the close item handled by menuItemClickListener.
        return true;
    }

    public void refreshSubmitButton() {

        // null or empty gives disabled. Any other stored text, even spaces only, gives enabled,
        // because the listener's copy is untrimmed.
        if (account == null || account.length() == 0) {
            setButtonStyle(ButtonStyle.STYLE_ACCOUNT_DISABLE);
        } else {
            setButtonStyle(ButtonStyle.STYLE_ACCOUNT_ENABLE);
        }
    }
}
