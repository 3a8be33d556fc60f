/*
 * Takes the account for password recovery through a local check and two server steps, then opens
 * the SMS code entry screen. Typing updates the account field and the delete icon, and clears any
 * error once the input validates. The commit button is disabled while the account is empty and
 * enabled otherwise. On commit, the trimmed account is validated, checkAccountExist asks the
 * server, and on success sendSmsCode runs; onSendSmsCodeSuccess then passes the operation, target,
 * phone, account and privacy link to the next screen. Each failure path shows error text and makes
 * the button clickable again.
 */
package com.lanvevio.android.activity;

import com.lanvevio.android.R;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.volley.VolleyError;
import com.lanvevio.android.common.ApiActions;
import com.lanvevio.android.common.PageEvent;
import com.lanvevio.android.http.RequestDispatcher;
import com.lanvevio.android.http.ResponseListener;
import com.lanvevio.android.log.Logger;
import com.lanvevio.android.util.ClickThrottle;

import org.json.JSONObject;

@Route(path = "/personal/UserFindBackPasswordActivity")
public class UserFindBackPasswordActivity extends BaseJaqActivity {

    private TextView errorInfoText;
    private ImageView deleteIcon;
    private EditText accountInput;

    /**
     * Handles toolbar menu clicks: the close item records a close event and leaves through
     * navigateAfterLogin. Returning true marks every item click as handled, including items other
     * than close.
     */
    protected Toolbar.OnMenuItemClickListener menuItemClickListener2
            = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            if (item.getItemId() == R.id.action_close) {
                PageEvent.onFindBackPasswordBtnClose(mContext, tag);
                navigateAfterLogin();
            }
            return true;
        }
    };

    @Override
    protected void initIntentParam(Intent intent) {
        super.initIntentParam(intent);
    }

    @Override
    protected void onBeforeClose() {
        super.onBeforeClose();
        // Records the same close event as the toolbar close item when the base class closes the
        // page.
        PageEvent.onFindBackPasswordBtnClose(mContext, tag);
    }

    @Override
    protected void beforeInitView() {
        super.beforeInitView();
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_user_find_back_password);

        errorInfoText = (TextView) getViewById(R.id.tv_error_info_tip);

        inputInfoLayout = (LinearLayout) getViewById(R.id.ll_input_info);

        deleteIcon = (ImageView) getViewById(R.id.iv_account_delete);

        accountInput = (EditText) getViewById(R.id.et_account);

        initOtherLoginViews();

        initCommitViews();

        initUnionLoginViews();

    }

    @Override
    protected void initToolBar() {
        setToolBar(R.id.toolbar, -1, "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the back event before delegating, so the arrow then takes the same path as
                // the hardware back key.
                PageEvent.onFindBackPasswordBtnBack(mContext, tag);
                onBackPressed();
            }
        });

        m_vToolBar.setNavigationIcon(R.drawable.action_back);
    }

    @Override
    protected void setViewStatus() {
        super.setViewStatus();

        // Puts the screen in its starting state: no error text, and no delete icon until there is
        // input.
        errorInfoText.setText("");
        // 删除号码图标, 默认隐藏
        deleteIcon.setVisibility(View.GONE);

        refreshUnionLogin();

        m_vToolBar.setOnMenuItemClickListener(menuItemClickListener2);
        // The watcher reports focus and text changes through the callback below. Focus is cleared
        // afterwards, so the page opens with nothing focused and the delete icon hidden.
        phoneInputWatcher.bindInput(accountInput);
        phoneInputWatcher.setInputCallback(new InputCallback() {
            @Override
            public void onInputFocusChanged(EditText input, String text, boolean hasFocus) {
                if (hasFocus) {
                    if (!TextUtils.isEmpty(text)) {
                        // 输入框有内容, 显示删除号码图标
                        deleteIcon.setVisibility(View.VISIBLE);
                    } else {
                        // 输入框没有内容, 不显示删除号码图标
                        deleteIcon.setVisibility(View.GONE);
                    }
                } else {
                    // 输入框失去焦点, 不显示删除号码图标
                    deleteIcon.setVisibility(View.GONE);
                }
            }

            @Override
            public void onInputChanged(EditText input, String text) {
                if (!TextUtils.isEmpty(text)) {
                    // 输入框有内容, 显示删除号码图标
                    deleteIcon.setVisibility(View.VISIBLE);
                } else {
                    // 输入框没有内容, 不显示删除号码图标
                    deleteIcon.setVisibility(View.GONE);
                }

                // This only clears the error once the text becomes valid; typing invalid text
                // never shows an error, which happens only on commit. account keeps the raw,
                // untrimmed text here.
                if (LoginErrorInfo.ERROR_INFO_NO_ERROR == validateAccount(text)) {
                    errorInfoText.setText("");
                    inputInfoLayout.setBackgroundResource(R.drawable.bg_account_info_normal);
                }
                account = text;
            }

            @Override
            public void onCommitStyleChanged(CommitViewStyle commitViewStyle) {
                updateUnionLoginVisibility();
            }
        });
        accountInput.clearFocus();

        deleteIcon.setOnClickListener(this);
        commitLayout.setOnClickListener(this);
        otherLoginMethodText.setOnClickListener(this);
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();
        // Recomputes the button from account on every resume. This also takes it out of the
        // loading style after returning from the SMS code screen, because the success path leaves
        // it loading.
        refreshUnionLogin();
        updateUnionLoginVisibility();

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        int id = v.getId();
        if (id == R.id.rl_commit) {
            // 判断当前是否在限制时间范围内
            if (!ClickThrottle.isThrottled(v.getId())) {
                PageEvent.onFindBackPasswordBtnNext(mContext, tag);
                // The trimmed text overwrites account. phone is filled only when the account also
                // passes phone validation, so a non-phone account sends an empty phone to the next
                // screen.
                account = accountInput.getText().toString().trim();

                if (LoginErrorInfo.ERROR_INFO_NO_ERROR == validatePhone(account)) {
                    phone = account;
                } else {
                    phone = "";
                }

                // 输入的合法性判断
                LoginErrorInfo accountError = validateAccount(account);
                // The loading style set after the request stays until a failure path or
                // onPageResume resets the button.
                if (LoginErrorInfo.ERROR_INFO_NO_ERROR == accountError) {
                    //检查当前账户是否存在
                    checkAccountExist(account);
                    // 正在验证用户帐号是否存在...
                    updateCommitButton(CommitViewStyle.STYLE_ACCOUNT_LOADING);
                } else {
                    // On a local validation failure the page shows the message for the error code
                    // and a red input background, and no request is sent.
                    errorInfoText.setText(getErrorInfoMessage(this, accountError));
                    inputInfoLayout.setBackgroundResource(R.drawable.bg_account_info_red_tomato);
                }
            }
        } else if (id
                == R.id.tv_login_by_other_method) {
            if (!ClickThrottle.isThrottled(v.getId())) {
                // The phone-login screen opens, and finish removes this one from the back stack.
                ActivityRouter.openPhoneLogin(this);
                finish();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_user_login_by_phone_validation_code, menu);
        return true;
    }

    /**
     * 根据输入的帐号是否为空来更新提交按钮的状态
     */
    public void updateUnionLoginVisibility() {
        // Chooses the commit button style from account alone: null or "" gives
        // STYLE_ACCOUNT_DISABLE, and anything else gives STYLE_ACCOUNT_ENABLE. That includes
        // spaces only, since typing stores untrimmed text.
        if (null == account ||
                account.length() == 0) {
            // 当前的帐号输入为空
            updateCommitButton(CommitViewStyle.STYLE_ACCOUNT_DISABLE);
        } else {
            updateCommitButton(CommitViewStyle.STYLE_ACCOUNT_ENABLE);
        }
    }

    /**
     * 检查用户名是否存在
     */
    public void checkAccountExist(String account) {
        // Network errors do not reach onJsonResponse. On a Volley error the commit button is reset
        // from the current account so the user can retry.
        RequestDispatcher.sendPost(ApiActions.ApiApp_CustomerCheckAccountExist(account),
                new ResponseListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        super.onErrorResponse(error);
                        updateUnionLoginVisibility();
                    }

                    @Override
                    public void onResponse(String s) {
                        super.onResponse(s);
                        Logger.getInstance().info("TAG", "找回密码_验证帐号：" + s);
                    }

                    @Override
                    public void onJsonResponse(JSONObject object) {
                        // optString returns "" for a missing key, so a reply without errorNum
                        // takes the error branch.
                        String errorNum = object.optString("errorNum");
                        if ("0".equals(errorNum)) {
                            // 帐号存在
                            // 清空错误提示信息
                            errorInfoText.setText("");

                            inputInfoLayout.setBackgroundResource(R.drawable.bg_account_info_normal);

                            //发送验证码
                            sendSmsCode(UserFindBackPasswordActivity.this.account);

                        } else {
                            // 错误帐号信息
                            // 显示错误提示信息
                            errorInfoText.setText(object.optString("errorInfo"));

                            inputInfoLayout.setBackgroundResource(R.drawable.bg_account_info_red_tomato);

                            updateUnionLoginVisibility();
                        }
                    }
                });
    }

    @Override
    protected void onSendSmsCodeSuccess(JSONObject jsonObject) {
        String errorNum = jsonObject.optString("errorNum");
        // privacyAgreeUrl is read before the check and is "" when absent; only the success branch
        // passes it on.
        String privacyUrl = jsonObject.optString("privacyAgreeUrl");
        if ("0".equals(errorNum)) {
            // 操作成功, 并且进行到了下一步

            // 清空当前的错误信息文字提示
            errorInfoText.setText("");

            // The next screen reads these keys. phone may be "" when the account was not a phone
            // number.
            Bundle bundle = new Bundle();
            bundle.putSerializable("intent_extra_user_operation",
                    UserOperation.FIND_BACK_PASSWORD);
            bundle.putSerializable("intent_extra_login_success_target",
                    loginSuccessTarget);
            bundle.putSerializable("intent_extra_phone",
                    phone);
            bundle.putSerializable("intent_extra_account",
                    account);
            bundle.putSerializable("intent_extra_privacyagreeurl", privacyUrl);

            ActivityRouter.openPhoneValidationInput(UserFindBackPasswordActivity.this,
                    bundle);
        } else {
            // 发送验证码失败
            updateCommitButton(CommitViewStyle.STYLE_ACCOUNT_ENABLE);

            // 显示错误提示信息
            errorInfoText.setText(jsonObject.optString("errorInfo"));
        }
    }

    @Override
    protected void onSendSmsCodeError(VolleyError error) {
        // The base class handles the error first, then the button becomes clickable again so the
        // user can retry.
        super.onSendSmsCodeError(error);
        // 发送验证码失败
        updateCommitButton(CommitViewStyle.STYLE_ACCOUNT_ENABLE);
    }


}
