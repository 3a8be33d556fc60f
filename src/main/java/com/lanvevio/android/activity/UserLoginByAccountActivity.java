/*
 * The account-and-password login screen. initView binds the layout's views. setViewStatus then
 * attaches three input watchers (account, password, image code). Their callbacks copy the typed
 * text into inherited fields, toggle the clear icons, drop the red error style once a field passes
 * validation, and re-evaluate whether the commit button is enabled. A commit click trims and
 * validates the fields, then calls checkImageCodeShow. onImageCodeSwitchSuccess decides from a
 * server flag whether an image code is required and then calls onImageCodeShowError, which submits
 * loginByMerge once the needed fields are filled. onLoginSuccess either routes an account without
 * a mobile number to phone binding, or saves the user and navigates on, or shows the server's
 * error, with dialogs for the "warn" and "lock" statuses.
 */
package com.lanvevio.android.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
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
import com.lanvevio.android.entity.LoginUnionResult;
import com.lanvevio.android.entity.User;
import com.lanvevio.android.personal.R;
import com.lanvevio.android.tools.CustomDialog;
import com.lanvevio.android.util.ClickThrottle;
import com.lanvevio.android.util.PreferenceUtils;
import com.lanvevio.android.util.StringUtils2;
import com.ut.mini.UTAnalytics;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reached through the router path above. Most members used here (account, password,
 * imageCodeRequired, the watchers, tag, loginSuccessTarget) are inherited, and setViewStatus
 * dereferences the view fields assigned in initView, so initView must have run first.
 */
@Route(path = "/personal/UserLoginByAccountActivity")
public class UserLoginByAccountActivity extends BaseJaqActivity {

    /**
     * Holds errorStatus from the last failed login response. The negative button of
     * showErrorDialog reads it to choose between the forgot-password click and the hotline dialog;
     * it starts empty, so neither branch matches before a failure.
     */
    protected String errorStatus = "";
    protected TextInputLayout accountInputLayout;
    protected ImageView clearValidationIcon;
    protected EditText accountEditText;

    @Override
    protected void initIntentParam(Intent intent) {
        super.initIntentParam(intent);
    }

    @Override
    protected void beforeInitView() {
        super.beforeInitView();
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_user_login_by_account);

        tipTitleText = (TextView) getViewById(R.id.tv_info_tip);
        nextStepText = (TextView) getViewById(R.id.tv_error_info_tip);
        contentLayout = (LinearLayout) getViewById(R.id.ll_input_info);
        accountInputLayout = (TextInputLayout) getViewById(R.id.til_account_layout);
        passwordInputLayout = (TextInputLayout) getViewById(R.id.til_password_layout);
        // The account field's delete icon is stored in clearValidationIcon and the password
        // field's delete icon in clearImageCodeIcon.
        clearValidationIcon = (ImageView) getViewById(R.id.iv_account_delete);
        clearImageCodeIcon = (ImageView) getViewById(R.id.iv_password_delete);
        accountEditText = (EditText) getViewById(R.id.et_account);
        passwordEditText = (EditText) getViewById(R.id.et_password);
        divider = getViewById(R.id.v_image_validation_code);
        // emailEditText is bound to the image validation code input. divider and separatorView
        // belong to that code row and stay hidden until imageCodeRequired turns true.
        emailEditText = (EditText) getViewById(R.id.et_image_validation_code);
        validationImage = (ImageView) getViewById(R.id.iv_image_validation_code);
        separatorView = getViewById(R.id.rl_image_validation_code);
        initOtherLoginViews();
        initCommitViews();
        initUnionLoginViews();
    }

    @Override
    protected void initToolBar() {
        setToolBar(R.id.toolbar, -1, "", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        m_vToolBar.setNavigationIcon(R.drawable.action_back);
    }

    @Override
    protected void onBeforeClose() {
        super.onBeforeClose();
        PageEvent.onAccountLoginBtnClose(mContext, tag);
    }

    /**
     * The close item logs the close event and calls navigateAfterLogin instead of finishing the
     * screen. The listener returns true for every item, so no menu click falls through to other
     * handlers.
     */
    protected Toolbar.OnMenuItemClickListener toolbarMenuClickListener = new Toolbar.OnMenuItemClickListener() {

        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            if (menuItem.getItemId() == R.id.action_close) {
                PageEvent.onAccountLoginBtnClose(mContext, tag);
                navigateAfterLogin();
            }
            return true;
        }
    };

    @Override
    protected void setViewStatus() {
        super.setViewStatus();
        refreshUnionLogin();

        nextStepText.setText("");
        passwordInputLayout.setPasswordVisibilityToggleDrawable(R.drawable.selector_password_eye);
        // The password eye toggle stays disabled until the password field has text; the password
        // watcher turns it on and off from then on.
        passwordInputLayout.setPasswordVisibilityToggleEnabled(false);
        clearValidationIcon.setVisibility(View.GONE);
        clearImageCodeIcon.setVisibility(View.GONE);
        m_vToolBar.setOnMenuItemClickListener(toolbarMenuClickListener);
        // The account watcher's callbacks show the clear icon only while the field has focus and
        // text. Each change is stored in the account field untrimmed; the commit click re-reads
        // and trims it.
        phoneInputWatcher.bindEditText(accountEditText);
        phoneInputWatcher.setCallback(new InputCallback() {
            @Override
            public void onInputFocusChanged(final EditText et, String input, boolean hasFocus) {
                if (hasFocus) {
                    if (!TextUtils.isEmpty(input)) {
                        clearValidationIcon.setVisibility(View.VISIBLE);
                    } else {
                        clearValidationIcon.setVisibility(View.GONE);
                    }
                } else {
                    clearValidationIcon.setVisibility(View.GONE);
                }
            }

            @Override
            public void onInputChanged(final EditText et, String account) {
                if (!TextUtils.isEmpty(account)) {
                    clearValidationIcon.setVisibility(View.VISIBLE);
                } else {
                    clearValidationIcon.setVisibility(View.GONE);
                }
                //账号校验通过时，清除错误提示并恢复内容背景
                LoginErrorInfo info = validateAccount(account);
                if (LoginErrorInfo.ERROR_INFO_NO_ERROR == info) {
                    nextStepText.setText("");
                    contentLayout.setBackgroundResource(R.drawable.bg_account_info_normal);
                }
                UserLoginByAccountActivity.this.account = account;
            }

            @Override
            public void onCommitStyleChanged(CommitViewStyle style) {
                // The style the watcher reports is ignored; the button state is recomputed from
                // the stored account, password and image code.
                loginWithAlipay();
            }
        });
        accountEditText.clearFocus();

        newPasswordWatcher.bindEditText(passwordEditText);
        newPasswordWatcher.setCallback(new InputCallback() {
            @Override
            public void onInputFocusChanged(EditText et, String input, boolean hasFocus) {
                if (hasFocus) {
                    if (!TextUtils.isEmpty(input)) {
                        clearImageCodeIcon.setVisibility(View.VISIBLE);
                        // On focus loss only the clear icon is hidden; the eye toggle keeps
                        // whatever state it already had.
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
            public void onInputChanged(final EditText editText, String input) {
                if (!TextUtils.isEmpty(input)) {
                    clearImageCodeIcon.setVisibility(View.VISIBLE);
                    passwordInputLayout.setPasswordVisibilityToggleEnabled(true);
                } else {
                    clearImageCodeIcon.setVisibility(View.GONE);
                    passwordInputLayout.setPasswordVisibilityToggleEnabled(false);
                }
                //密码校验通过时，清除错误提示并恢复内容背景
                LoginErrorInfo info = validatePassword(input);
                if (LoginErrorInfo.ERROR_INFO_NO_ERROR == info) {
                    nextStepText.setText("");
                    contentLayout.setBackgroundResource(R.drawable.bg_account_info_normal);
                }
                UserLoginByAccountActivity.this.password = input;
            }

            @Override
            public void onCommitStyleChanged(CommitViewStyle style) {
                loginWithAlipay();
            }
        });
        passwordEditText.clearFocus();

        imageCodeWatcher.bindEditText(emailEditText);
        imageCodeWatcher.setCallback(new InputCallback() {
            // The image code field has no clear icon, so focus changes need no handling.
            @Override
            public void onInputFocusChanged(EditText et, String input, boolean hasFocus) {

            }

            @Override
            public void onInputChanged(final EditText editText, String imageValidationCode) {
                //图片验证码校验通过时，清除错误提示并恢复内容背景
                LoginErrorInfo info = validateImageCode(imageValidationCode);
                if (LoginErrorInfo.ERROR_INFO_NO_ERROR == info) {
                    nextStepText.setText("");
                    contentLayout.setBackgroundResource(R.drawable.bg_account_info_normal);
                }
                UserLoginByAccountActivity.this.imageValidationCode = imageValidationCode;
            }

            @Override
            public void onCommitStyleChanged(CommitViewStyle style) {
                loginWithAlipay();
            }
        });
        emailEditText.clearFocus();

        // All these clicks land in onClick below, which first calls super.onClick and then
        // branches on the view id.
        clearValidationIcon.setOnClickListener(this);
        clearImageCodeIcon.setOnClickListener(this);
        validationImage.setOnClickListener(this);
        otherLoginMethodText.setOnClickListener(this);
        forgetPasswordText.setOnClickListener(this);
        commitLayout.setOnClickListener(this);

        wechatLoginIcon.setOnClickListener(this);
        weiboLoginIcon.setOnClickListener(this);
        alipayLoginIcon.setOnClickListener(this);

        // The screen starts with the image code row hidden and not required. checkImageCodeShow is
        // called here with an empty account and "0". Even if onImageCodeShowError runs after it,
        // the empty account keeps it from calling loginByMerge.
        imageCodeRequired = false;
        divider.setVisibility(View.GONE);
        separatorView.setVisibility(View.GONE);
        tipTitleText.setText("");
        checkImageCodeShow("", "0");

        sendEmailValidation();
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();
        // The union-login views are refreshed on every resume as well as in setViewStatus.
        refreshUnionLogin();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        // The social icons only log an analytics event here; any further login handling comes from
        // super.onClick.
        if (id == R.id.iv_log_taobao) {
            PageEvent.onAccountLoginBtnTaobao(mContext, tag);
        } else if (id == R.id.iv_log_alipay) {
            PageEvent.onAccountLoginBtnAliPay(mContext, tag);
        } else if (id == R.id.iv_log_weibo) {
            PageEvent.onAccountLoginBtnWeibo(mContext, tag);
        } else if (id == R.id.iv_log_wechat) {
            PageEvent.onAccountLoginBtnWechat(mContext, tag);
        } else if (id == R.id.iv_image_validation_code) {
            // Tapping the code image clears the typed code and calls sendEmailValidation. It then
            // runs the same throttled validation path as the commit button, so the code read below
            // is the empty text just set.
            emailEditText.setText("");
            sendEmailValidation();
            // Throttling is keyed by view id, so rapid repeat taps on the same view are dropped.
            if (!ClickThrottle.isThrottled(view.getId())) {
                PageEvent.onAccountLoginBtnNext(mContext, tag);
                account = accountEditText.getText().toString().trim();
                password = passwordEditText.getText().toString().trim();
                imageValidationCode = emailEditText.getText().toString().trim();
                LoginErrorInfo info = checkLoginInfo();
                if (LoginErrorInfo.ERROR_INFO_NO_ERROR == info) {
                    // When validation passes, checkImageCodeShow is asked with the real account
                    // and "1", and the button switches to its loading style. On failure the
                    // message and red background are shown, and the button style is left
                    // unchanged.
                    checkImageCodeShow(account, "1");
                    updateCommitButton(CommitViewStyle.STYLE_ACCOUNT_LOADING);
                } else {
                    nextStepText.setText(getErrorInfoMessage(this, info));
                    contentLayout.setBackgroundResource(R.drawable.bg_account_info_red_tomato);
                }
            }
        } else if (id == R.id.rl_commit) {
            if (!ClickThrottle.isThrottled(view.getId())) {
                PageEvent.onAccountLoginBtnNext(mContext, tag);
                account = accountEditText.getText().toString().trim();
                password = passwordEditText.getText().toString().trim();
                imageValidationCode = emailEditText.getText().toString().trim();
                LoginErrorInfo info = checkLoginInfo();
                if (LoginErrorInfo.ERROR_INFO_NO_ERROR == info) {
                    checkImageCodeShow(account, "1");
                    updateCommitButton(CommitViewStyle.STYLE_ACCOUNT_LOADING);
                } else {
                    nextStepText.setText(getErrorInfoMessage(this, info));
                    contentLayout.setBackgroundResource(R.drawable.bg_account_info_red_tomato);
                }
            }
        } else if (id == R.id.tv_login_by_other_method) {
            if (!ClickThrottle.isThrottled(view.getId())) {
                PageEvent.onAccountLoginBtnSwitchCode(mContext, tag);
                Bundle bundle = new Bundle();
                // The success target is forwarded, so the phone-login screen finishes to the same
                // destination.
                bundle.putSerializable("intent_extra_login_success_target", loginSuccessTarget);
                ActivityRouter.openPhoneLoginWithArgs(this, bundle);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // This menu supplies the action_close item handled by toolbarMenuClickListener.
        getMenuInflater().inflate(R.menu.menu_user_login_by_phone_validation_code, menu);
        return true;
    }

    /**
     * The positive button only dismisses. The negative button dismisses and then acts on
     * errorStatus as it is at click time, not at the time the dialog was shown.
     */
    public void showErrorDialog(String msg, String buttonText1, String buttonText2) {
        CustomDialog.CustomDialogBuilder dialog = new CustomDialog.CustomDialogBuilder(getActivity());
        dialog.setMessage(msg);
        dialog.setPositiveButton(buttonText1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        dialog.setNegativeButton(buttonText2, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if ("warn".equalsIgnoreCase(errorStatus)) {
                    forgetPasswordText.callOnClick();
                } else if ("lock".equalsIgnoreCase(errorStatus)) {
                    updateUnionLoginVisibility();
                }
            }
        });
        dialog.createTitledTwoButtonLayout().show();
    }

    /**
     * Shows the customer-service hotline dialog. OK dismisses it and opens the dialer; cancel only
     * dismisses.
     */
    public void updateUnionLoginVisibility() {
        final CustomDialog.CustomDialogBuilder dialog = new CustomDialog.CustomDialogBuilder(getActivity());
        dialog.setTitle(R.string.glamour_customer_service_hotline_title);
        dialog.setMessage(R.string.glamour_customer_service_hotline_number);
        dialog.setNegativeButton(R.string.ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                        // ACTION_DIAL opens the dialer with the number filled in but does not
                        // place the call. FLAG_ACTIVITY_NEW_TASK is set before starting it.
                        Intent phoneIntent = new Intent("android.intent.action.DIAL", Uri.parse("tel:4000000000"));
                        phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(phoneIntent);
                    }
                });
        dialog.setPositiveButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                    }
                });

        dialog.createTitledLayout().show();
    }

    /**
     * 检测用户输入值是否有效
     *
     * @return 返回LoginErrorInfo.ERROR_INFO_NO_ERROR说明无错误，否则有错误。
     */
    @Override
    protected LoginErrorInfo checkLoginInfo() {
        // Checks run in order and stop at the first error: account, then password, then the image
        // code only when imageCodeRequired is true. For example, with a valid account and an empty
        // password, the password error is returned and the code is never checked. The empty
        // branches do nothing.
        LoginErrorInfo info = LoginErrorInfo.ERROR_INFO_NO_ERROR;
        info = validateAccount(account);
        if (LoginErrorInfo.ERROR_INFO_NO_ERROR == info) {
            info = validatePassword(password);
            if (LoginErrorInfo.ERROR_INFO_NO_ERROR == info && imageCodeRequired) {
                info = validateImageCode(imageValidationCode);
                if (LoginErrorInfo.ERROR_INFO_NO_ERROR == info) {
                } else {
                }
            } else {
            }
        } else {
        }
        return info;
    }

    public void loginWithAlipay() {
        // Only emptiness is tested here, not format. For example, with account "a", password "b",
        // imageCodeRequired true and code "", the button is disabled. Once the code has any
        // character, the button is enabled.
        if (account == null || account.length() == 0 || password == null || password.length() == 0
                || (imageCodeRequired && (imageValidationCode == null || imageValidationCode.length() == 0))) {
            updateCommitButton(CommitViewStyle.STYLE_ACCOUNT_DISABLE);
        } else {
            updateCommitButton(CommitViewStyle.STYLE_ACCOUNT_ENABLE);
        }
    }

    @Override
    protected void onImageCodeShowError() {
        // Submits the login once the needed fields are non-empty. When no code is required, empty
        // strings are passed for both the code and validationKey. When a required field is empty,
        // nothing is sent.
        if (imageCodeRequired) {
            if (StringUtils2.isNotEmpty(account) && StringUtils2.isNotEmpty(password) && StringUtils2.isNotEmpty(imageValidationCode)) {
                loginByMerge(account, password, imageValidationCode, validationKey);
            }
        } else {
            if (StringUtils2.isNotEmpty(account) && StringUtils2.isNotEmpty(password)) {
                loginByMerge(account, password, "", "");
            }
        }
    }

    @Override
    protected void onRegisterTipsSuccess(JSONObject response) {
        // optString returns "" for a missing key, so a response without errorNum leaves the tip
        // text unchanged. Only "0" shows the tips.
        String errorNum = response.optString("errorNum");
        String tips = response.optString("tips");
        if ("0".equals(errorNum)) {
            tipTitleText.setText(tips);
        }
    }


    /**
     * Failures are ignored; the tip keeps whatever text it had, which setViewStatus cleared to
     * empty.
     */
    @Override
    protected void onRegisterTipsError(VolleyError error) {

    }

    @Override
    protected void onImageCodeSwitchSuccess(JSONObject response) {
        // A null response changes nothing. Only "1" makes the code required and disables the
        // button until a code is typed; any other value hides the row. Both branches then call
        // onImageCodeShowError, which may submit immediately.
        if (response != null) {
            if ("1".equals(response.optString("isCheckCodeShow"))) {
                imageCodeRequired = true;
                divider.setVisibility(View.VISIBLE);
                separatorView.setVisibility(View.VISIBLE);
                contentLayout.setBackgroundResource(R.drawable.bg_account_info_normal);
                //立即登录按钮为不可用状态
                updateCommitButton(CommitViewStyle.STYLE_ACCOUNT_DISABLE);
            } else {
                imageCodeRequired = false;
                separatorView.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
            }
            onImageCodeShowError();
        }
    }

    @Override
    protected void onLoginSuccess(JSONObject response) {
        if (response != null) {
            try {
                String errNum = response.optString("errorNum");
                // optString never returns null, so equals is safe to call; a missing errorNum
                // counts as a failure.
                if (errNum.equals("0")) {
                    thirdPartyLogin = false;
                    loginInfoType = LoginInfoType.TYPE_GLAMOUR_SALES;
                    //获取用户信息
                    currentUser = User.getUserFromJsonObj(response.getJSONObject("user"));
                    if (StringUtils2.isEmpty(currentUser.getMobileNumber())) {
                        // An account without a mobile number is routed to phone binding with the
                        // login type, a union result and the success target. No user info is saved
                        // on this path.
                        LoginUnionResult loginUnionResult = new LoginUnionResult();
                        loginUnionResult.setUser(currentUser);
                        loginUnionResult.setBindSwitch(false);
                        loginUnionResult.setTelExist(false);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("intent_extra_login_info_type_obj", loginInfoType);
                        bundle.putSerializable("intent_extra_login_union_obj", loginUnionResult);
                        bundle.putSerializable("intent_extra_login_success_target", loginSuccessTarget);
                        ActivityRouter.openBindPhoneByEmail(getActivity(), bundle);
                    } else {
                        //point.保存登录方式
                        PreferenceUtils.putObject("key_login_type", loginInfoType.getName(), true);

                        UTAnalytics.getInstance().updateUserAccount(currentUser.getUserName(), currentUser.getUserId());
                        //point.保存用户信息
                        saveUserInfo(currentUser, false);
                        //更新购物车Tab的logo标记
                        CartCountHelper.updateCartCount();
                        //更新设备号
                        uploadDeviceToken(JPushInterface.getRegistrationID(this), null);

                        PageEvent.onLoginSucessAccount(mContext, tag);

                        // The trimmed account from the last commit is remembered under this
                        // preference key.
                        PreferenceUtils.putString("key_custom_login_account", account);

                        nextStepText.setText("");
                        contentLayout.setBackgroundResource(R.drawable.bg_account_info_normal);
                        //立即登录按钮为可用状态
                        updateCommitButton(CommitViewStyle.STYLE_ACCOUNT_ENABLE);

                        // A register-success target is reset to normal before navigating, so
                        // navigateAfterLogin sees TYPE_NORMAL.
                        if (LoginSuccessTarget.TYPE_REGISTER_SUCCESS == loginSuccessTarget) {
                            loginSuccessTarget = LoginSuccessTarget.TYPE_NORMAL;
                        }

                        // A plain string event is posted on the default EventBus; subscribers must
                        // match this exact string.
                        EventBus.getDefault().post("event_login_success");

                        navigateAfterLogin();
                    }
                } else {
                    String errorInfo = response.optString("errorInfo");
                    // Kept in the field so the dialog's negative button can act on it later.
                    errorStatus = response.optString("errorStatus");
                    if ("warn".equalsIgnoreCase(errorStatus)) {
                        nextStepText.setText(R.string.user_login_account_tip03);
                        showErrorDialog(errorInfo, getString(R.string.user_login_account_i_know),
                                getString(R.string.user_login_account_find_back_password));
                    } else if ("lock".equalsIgnoreCase(errorStatus)) {
                        nextStepText.setText(R.string.user_login_account_tip04);
                        showErrorDialog(errorInfo, getString(R.string.user_login_account_i_know),
                                getString(R.string.user_login_account_contact_ccr));
                    } else {
                        nextStepText.setText(response.optString("errorInfo"));
                    }

                    //登录失败时，设置内容背景为错误样式
                    contentLayout.setBackgroundResource(R.drawable.bg_account_info_red_tomato);
                    //立即登录按钮为可用状态
                    updateCommitButton(CommitViewStyle.STYLE_ACCOUNT_ENABLE);
                    // loginWithAlipay runs right after the button is enabled, so the button is
                    // disabled again when a required field, such as a required image code, is
                    // still empty.
                    loginWithAlipay();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    protected void onLoginError(VolleyError error) {
        // Apart from the superclass handling, only the button is re-enabled; the error text and
        // background are left unchanged.
        super.onLoginError(error);
        //立即登录按钮为可用状态
        updateCommitButton(CommitViewStyle.STYLE_ACCOUNT_ENABLE);
    }
}
