/*
 * Lets a user set a new password after phone-code verification, in one of three flows picked by
 * the user operation passed in the intent. The intent supplies a credential and the operation;
 * setViewStatus sets up the toolbar, tip text and third-party row for that flow, and attaches a
 * watcher to the password field that drives the clear icon, the eye toggle, the error text and the
 * commit button style. Submitting checks the trimmed password locally, then calls findPassword
 * with the credential (login and find-back) or updateNewPassword (modify), and puts the button
 * into a loading state. The response handlers then save the user or simply move on, and they take
 * the button back out of loading. The menu's close action opens a dialog that lets the user skip
 * setting a password.
 */
package com.lanvevio.android.activity;

import com.lanvevio.android.R;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.volley.VolleyError;
import com.lanvevio.android.common.PageEvent;
import com.lanvevio.android.entity.MyAccountUpdatePasswordNewResult;
import com.lanvevio.android.entity.SmsLoginResult;
import com.lanvevio.android.log.Logger;
import com.lanvevio.android.tools.CustomDialog;
import com.lanvevio.android.util.ClickThrottle;
import com.lanvevio.android.util.PreferenceUtils;

import org.json.JSONObject;

/**
 * <p>
 * <p>
 * Description:
 * 设置密码界面
 */
@Route(path = "/personal/UserSettingPasswordActivity")
public class UserSettingPasswordActivity extends BaseJaqActivity {

    /**
     * Credential read from the intent; it is sent with the new password to findPassword in the
     * login and find-back flows.
     */
    private String credential;
    /**
     * The third-party sign-in row, hidden when the password is changed by phone code.
     */
    private View unionLoginLayout;

    /**
     * Only the close item does anything: it logs the close event and opens the skip dialog.
     * Returning true marks every item as handled.
     */
    protected Toolbar.OnMenuItemClickListener menuItemClickListener6 = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            if (item.getItemId() == R.id.action_close) {
                PageEvent.onSetPasswordBtnClose(mContext, tag);
                updateUnionLoginVisibility();
            }
            return true;
        }
    };

    @Override
    protected void initIntentParam(Intent intent) {
        super.initIntentParam(intent);
        // setViewStatus switches on userOperation, so the launching intent must carry the
        // operation extra.
        if (intent != null) {
            credential = intent.getStringExtra("intent_extra_credential");
            userOperation = (UserOperation) intent.getSerializableExtra("intent_extra_user_operation");
        }
    }

    @Override
    protected void beforeInitView() {
        super.beforeInitView();
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_user_setting_password);
        voiceCodeText = (TextView) getViewById(R.id.tv_title);
        tipTitleText = (TextView) getViewById(R.id.tv_info_tip);
        nextStepText = (TextView) getViewById(R.id.tv_error_info_tip);
        contentLayout = (LinearLayout) getViewById(R.id.ll_input_info);
        passwordInputLayout = (TextInputLayout) getViewById(R.id.til_password_layout);
        clearImageCodeIcon = (ImageView) getViewById(R.id.iv_password_delete);
        passwordEditText = (EditText) getViewById(R.id.et_password);
        unionLoginLayout = getViewById(R.id.ll_union_login);
        initOtherLoginViews();
        initCommitViews();
        initUnionLoginViews();
    }

    @Override
    protected void initToolBar() {
        // Tapping the toolbar navigation goes through onBackPressed, so any back handling in the
        // base class also applies here.
        setToolBar(R.id.toolbar, -1, "", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onBeforeClose() {
        super.onBeforeClose();
        // Logs the same close event that the menu's close action logs.
        PageEvent.onSetPasswordBtnClose(mContext, tag);
    }

    @Override
    protected void setViewStatus() {
        super.setViewStatus();
        ClickThrottle.isThrottled(0);
        // Starts with empty tip and error text, a hidden clear icon and the eye toggle off; the
        // watcher turns the icon and toggle on once text is entered.
        tipTitleText.setText("");
        nextStepText.setText("");
        clearImageCodeIcon.setVisibility(View.GONE);
        passwordInputLayout.setPasswordVisibilityToggleDrawable(R.drawable.selector_password_eye);
        passwordInputLayout.setPasswordVisibilityToggleEnabled(false);

        // Login by code fetches register tips, which onRegisterTipsSuccess puts in the tip view.
        // The other two flows get a back arrow, and the modify flow also hides the third-party
        // row.
        switch (userOperation) {
            case LOGIN_BY_PHONE_VALIDATION_CODE:
                getRegisterTips();
                break;
            case FIND_BACK_PASSWORD:
                //找回密码
                m_vToolBar.setNavigationIcon(R.drawable.action_back);
                break;
            case MODIFY_PASSWORD_BY_PHONE_VALIDATION_CODE:
                //修改或重设密码
                m_vToolBar.setNavigationIcon(R.drawable.action_back);
                unionLoginLayout.setVisibility(View.GONE); //隐藏三方登录
                break;
            default:
                break;
        }
        refreshUnionLogin();
        m_vToolBar.setOnMenuItemClickListener(menuItemClickListener6);
        // 新建的密码
        newPasswordWatcher.bindEditText(passwordEditText);
        newPasswordWatcher.setCallback(new InputCallback() {
            @Override
            public void onInputFocusChanged(EditText editText, String content, boolean focused) {
                // With focus, the icon and eye toggle follow whether the field has text. Losing
                // focus hides only the icon and leaves the eye toggle as it was.
                if (focused) {
                    if (!TextUtils.isEmpty(content)) {
                        clearImageCodeIcon.setVisibility(View.VISIBLE);
                        passwordInputLayout.setPasswordVisibilityToggleEnabled(true);
                    } else {
                        clearImageCodeIcon.setVisibility(View.GONE);
                        passwordInputLayout.setPasswordVisibilityToggleEnabled(false);
                    }
                } else {
                    clearImageCodeIcon.setVisibility(View.GONE);
                }
            }

            @Override
            public void onInputChanged(EditText editText, String content) {
                if (!TextUtils.isEmpty(content)) {
                    clearImageCodeIcon.setVisibility(View.VISIBLE);
                    passwordInputLayout.setPasswordVisibilityToggleEnabled(true);
                } else {
                    clearImageCodeIcon.setVisibility(View.GONE);
                    passwordInputLayout.setPasswordVisibilityToggleEnabled(false);
                }
                // Clears the error text and red background only once the content passes
                // validation, so an error shown after submit stays until the input becomes valid.
                if (LoginErrorInfo.ERROR_INFO_NO_ERROR == validateNewPassword(content)) {
                    nextStepText.setText("");
                    contentLayout.setBackgroundResource(R.drawable.bg_account_info_normal);
                }
            }

            @Override
            public void onCommitStyleChanged(CommitViewStyle style) {
                // The watcher decides the commit style; this callback only applies it.
                updateCommitButton(style);
            }
        });
        passwordEditText.clearFocus();

        // These clicks reach onClick below, which handles only the commit and other-login ids
        // after super.onClick.
        clearImageCodeIcon.setOnClickListener(this);
        otherLoginMethodText.setOnClickListener(this);
        forgetPasswordText.setOnClickListener(this);
        commitLayout.setOnClickListener(this);

        wechatLoginIcon.setOnClickListener(this);
        weiboLoginIcon.setOnClickListener(this);
        alipayLoginIcon.setOnClickListener(this);
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();
        // Each resume refreshes the third-party row and sets the commit button by whether the
        // field is empty.
        refreshUnionLogin();
        loginWithAlipay();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int vId = view.getId();
        // Throttled per view id. The text is trimmed before validation, so "  abc  " is checked
        // and sent as "abc". A valid password starts the request for the current flow and sets the
        // loading style. An invalid one shows the error message and a red outline instead.
        if (vId == R.id.rl_commit) {
            if (!ClickThrottle.isThrottled(view.getId())) {
                PageEvent.onSetPasswordBtnNext(mContext, tag);
                password = passwordEditText.getText().toString().trim();
                LoginErrorInfo errorInfo = validateNewPassword(password);
                if (LoginErrorInfo.ERROR_INFO_NO_ERROR == errorInfo) {
                    //登录或者找回密码
                    switch (userOperation) {
                        case LOGIN_BY_PHONE_VALIDATION_CODE:
                        case FIND_BACK_PASSWORD:
                            findPassword(credential, password);
                            break;
                        case MODIFY_PASSWORD_BY_PHONE_VALIDATION_CODE:
                            updateNewPassword(password);
                            break;
                    }
                    updateCommitButton(CommitViewStyle.STYLE_VERIFICATION_CODE_LOADING);
                } else {
                    nextStepText.setText(getErrorInfoMessage(this, errorInfo));
                    contentLayout.setBackgroundResource(R.drawable.bg_account_info_red_tomato);
                }
            }
        } else if (vId == R.id.tv_login_by_other_method) {
            if (!ClickThrottle.isThrottled(view.getId())) {
                // 点击其他登录方式
                ActivityRouter.openAccountLogin(this);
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
     * 弹出确认对话框，可选择跳过设置密码
     */
    public void updateUnionLoginVisibility() {
        // The positive button only dismisses the dialog and keeps the user here. The negative
        // button dismisses it and moves on through navigateAfterLogin with no password set.
        CustomDialog.CustomDialogBuilder builder = new CustomDialog.CustomDialogBuilder(getActivity());
        builder.setPositiveButton(R.string.user_login_set_new_password_ok2, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.user_login_set_new_password_skip2, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                navigateAfterLogin();
            }
        });
        builder.createTwoButtonLayoutAlt().show();
    }

    /**
     * 根据密码输入框是否为空更新提交按钮状态
     */
    public void loginWithAlipay() {
        // Guards against the field not being assigned yet. An empty field disables the commit
        // button, and any text enables it.
        if (passwordEditText != null) {
            if (passwordEditText.length() == 0) {
                updateCommitButton(CommitViewStyle.STYLE_NEW_PASSWORD_DISABLE);
            } else {
                updateCommitButton(CommitViewStyle.STYLE_NEW_PASSWORD_ENABLE);
            }
        }
    }

    @Override
    protected void onRegisterTipsSuccess(JSONObject response) {
        if (response != null) {
            // optString returns an empty string for a missing key, so a missing errorNum fails the
            // "0" check and no tips are shown.
            String errorNum = response.optString("errorNum");
            String tips = response.optString("tips");
            if ("0".equals(errorNum)) {
                tipTitleText.setText(tips);
            }
        }
    }

    @Override
    protected void onFindPasswordSuccess(JSONObject response) {
        if (response != null) {
            try {
                // errorNum "0" marks the session as a non-third-party login, stores the login
                // type, saves the user, refreshes the cart count and uploads the JPush
                // registration ID before moving on.
                SmsLoginResult smsLoginResult = SmsLoginResult.getSmsLoginResultFromJsonObj(response);
                if ("0".equals(smsLoginResult.getErrorNum())) {
                    // 登录成功
                    thirdPartyLogin = false;
                    loginInfoType = LoginInfoType.TYPE_GLAMOUR_SALES;
                    PreferenceUtils.putString("key_login_type", loginInfoType.getName(), true);

                    currentUser = smsLoginResult.getUser();
                    saveUserInfo(currentUser, false);
                    CartCountHelper.updateCartCount();
                    // 设置极光的token
                    uploadDeviceToken(JPushInterface.getRegistrationID(this), null);
                    contentLayout.setBackgroundResource(R.drawable.bg_account_info_normal);
                    updateCommitButton(CommitViewStyle.STYLE_NEW_PASSWORD_ENABLE);
                    navigateAfterLogin();
                } else {
                    // 登录失败
                    nextStepText.setText(response.optString("errorInfo"));
                    contentLayout.setBackgroundResource(R.drawable.bg_account_info_red_tomato);
                    updateCommitButton(CommitViewStyle.STYLE_NEW_PASSWORD_ENABLE);
                }
            } catch (Exception e) {
                Logger.getInstance().error(tag, e.toString());
                e.printStackTrace();
            }
            // Runs after both branches and after a caught exception. The button therefore ends up
            // enabled or disabled by whether the field has text, which overrides the ENABLE style
            // set above.
            loginWithAlipay();
        }
    }

    @Override
    protected void onFindPasswordError(VolleyError error) {
        // Network failure: the base handling runs, then the button leaves its loading state.
        super.onFindPasswordError(error);
        updateCommitButton(CommitViewStyle.STYLE_NEW_PASSWORD_ENABLE);
    }

    @Override
    protected void onUpdateNewPasswordSuccess(JSONObject response) {
        if (response != null) {
            try {
                MyAccountUpdatePasswordNewResult updatePasswordResult = MyAccountUpdatePasswordNewResult.getMyAccountUpdatePasswordNewResultFromJsonObj(response);
                // Modify flow: no user data is saved here, and success only moves on through
                // navigateAfterLogin.
                if ("0".equals(updatePasswordResult.getErrorNum())) {
                    // 重写密码成功
                    contentLayout.setBackgroundResource(R.drawable.bg_account_info_normal);
                    updateCommitButton(CommitViewStyle.STYLE_NEW_PASSWORD_ENABLE);
                    navigateAfterLogin();
                } else {
                    // 重写密码失败
                    nextStepText.setText(response.optString("errorInfo"));
                    contentLayout.setBackgroundResource(R.drawable.bg_account_info_red_tomato);
                    updateCommitButton(CommitViewStyle.STYLE_NEW_PASSWORD_ENABLE);
                }
            } catch (Exception e) {
                Logger.getInstance().error(tag, e.toString());
                e.printStackTrace();
            }
            loginWithAlipay();
        }
    }

    @Override
    protected void onUpdateNewPasswordError(VolleyError error) {
        super.onUpdateNewPasswordError(error);
        // Takes the button out of loading after the base class handles the network error.
        updateCommitButton(CommitViewStyle.STYLE_NEW_PASSWORD_ENABLE);
    }

}
