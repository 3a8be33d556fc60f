/*
 * Runs the account-and-password sign-in page on top of BaseActivity, which supplies the input
 * helpers, button styles, error texts and network calls. Three input helpers copy the account,
 * password and optional image code into fields, toggle the clear icons and recompute the commit
 * button. Commit reads and trims the views, validates them, then calls requestCheckCode;
 * handleCheckCodeResponse shows or hides the image code row and calls requestLogin.
 * handleLoginResponse either stores the signed-in user and closes the page or shows the server's
 * error. The shared isCheckCodeShow flag decides whether the image code takes part in validation,
 * the button state and the login request.
 */
package com.lanvevio.android.update.activity;

import android.content.Intent;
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

import com.b.a.r;
import com.lanvevio.android.R;
import com.lanvevio.android.activity.ActivityNavigator;
import com.lanvevio.android.activity.BaseActivity;
import com.lanvevio.android.activity.SessionManager;
import com.lanvevio.android.entity.User;
import com.lanvevio.android.util.ClickGuard;
import com.lanvevio.android.util.InputValidator;
import com.lanvevio.android.update.common.CommonTracker;
import com.lanvevio.android.update.common.LoginManager;
import com.lanvevio.android.update.util.PreferenceHelper;
import com.tendcloud.appcpa.TalkingDataAppCpa;
import com.ut.mini.UTAnalytics;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邮箱帐号－密码登录
 *
 */
public class UserLoginByAccountActivity extends BaseActivity {

    @Override
    protected void initView() {
        super.initView();

        setContentView(R.layout.activity_user_login_by_account);

        // These view fields must be set here, because initData reads them when it attaches
        // listeners and sets the starting state.
        errorInfoTip = (TextView) findView(R.id.tv_error_info_tip);
        inputInfoLayout = (LinearLayout) findView(R.id.ll_input_info);
        accountLayout = (TextInputLayout) findView(R.id.til_account_layout);
        passwordLayout = (TextInputLayout) findView(R.id.til_password_layout);
        accountDeleteImage = (ImageView) findView(R.id.iv_account_delete);
        passwordDeleteImage = (ImageView) findView(R.id.iv_password_delete);

        accountEdit = (EditText) findView(R.id.et_account);
        passwordEdit = (EditText) findView(R.id.et_password);
        imageValidationCodeView = findView(R.id.v_image_validation_code);
        imageValidationCodeEdit = (EditText) findView(R.id.et_image_validation_code);
        imageValidationCodeImage = (ImageView) findView(R.id.iv_image_validation_code);
        imageValidationCodeLayout = findView(R.id.rl_image_validation_code);

        initHeader();
        initInputViews();
        initFooterViews();
    }

    @Override
    protected void initToolbar() {
        setupToolbar(R.id.toolbar, -1, "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Set after setupToolbar so that this back icon is the one in effect.
        toolbar.setNavigationIcon(R.drawable.action_back);
    }

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
    }

    @Override
    protected void initData() {
        super.initData();
        updateLoginViews();

        errorInfoTip.setText("");

        passwordLayout.setPasswordVisibilityToggleDrawable(R.drawable.selector_password_eye);
        // The eye toggle stays off until the password field has text; the password listener turns
        // it on and off as text appears or is cleared.
        passwordLayout.setPasswordVisibilityToggleEnabled(false);
        accountDeleteImage.setVisibility(View.GONE);
        passwordDeleteImage.setVisibility(View.GONE);
        toolbar.setOnMenuItemClickListener(closeMenuItemListener);

        // Each helper is bound to its EditText before its listener is attached. The listener keeps
        // account, password or imageValidationCode current, so updateCommitButtonState can read
        // the fields instead of the views.
        accountInputHelper.bind(accountEdit);
        accountInputHelper.setTextChangeListener(new TextChangeListener() {
            @Override
            public void onTextChanged(EditText editText, String text) {
                if (!TextUtils.isEmpty(text)) {
                    accountDeleteImage.setVisibility(View.VISIBLE);
                } else {
                    accountDeleteImage.setVisibility(View.GONE);
                }

                // Only a valid value clears the error tip; an invalid one leaves any earlier
                // message in place instead of raising a new one while the user types.
                AccountError accountError = checkAccount(text);
                if (AccountError.ERROR_INFO_NO_ERROR == accountError) {
                    errorInfoTip.setText("");
                    inputInfoLayout.setBackgroundResource(R.drawable.bg_account_info_normal);
                }

                // This copy is untrimmed; onClick overwrites it with the trimmed text before
                // validating.
                account = text;
            }

            @Override
            public void onFocusChanged(EditText editText, String text, boolean hasFocus) {
                if (hasFocus) {
                    if (!TextUtils.isEmpty(text)) {
                        accountDeleteImage.setVisibility(View.VISIBLE);
                    } else {
                        accountDeleteImage.setVisibility(View.GONE);
                    }
                } else {
                    accountDeleteImage.setVisibility(View.GONE);
                }
            }

            @Override
            public void onButtonStyleChanged(ButtonStyle buttonStyle) {
                // The suggested style is ignored and the state is recomputed from all fields,
                // since enabling depends on account, password and, when shown, the image code
                // together.
                updateCommitButtonState();
            }
        });
        accountEdit.clearFocus();

        passwordInputHelper.bind(passwordEdit);
        passwordInputHelper.setTextChangeListener(new TextChangeListener() {
            @Override
            public void onTextChanged(EditText editText, String text) {
                if (!TextUtils.isEmpty(text)) {
                    passwordDeleteImage.setVisibility(View.VISIBLE);
                    passwordLayout.setPasswordVisibilityToggleEnabled(true);
                } else {
                    passwordDeleteImage.setVisibility(View.GONE);

                    passwordLayout.setPasswordVisibilityToggleEnabled(false);
                }

                AccountError accountError = checkPassword(text);
                if (AccountError.ERROR_INFO_NO_ERROR == accountError) {
                    errorInfoTip.setText("");
                    inputInfoLayout.setBackgroundResource(R.drawable.bg_account_info_normal);
                }

                password = text;
            }

            @Override
            public void onFocusChanged(EditText editText, String text, boolean hasFocus) {
                if (hasFocus) {
                    if (!TextUtils.isEmpty(text)) {
                        passwordDeleteImage.setVisibility(View.VISIBLE);

                        passwordLayout.setPasswordVisibilityToggleEnabled(true);
                    } else {
                        passwordDeleteImage.setVisibility(View.GONE);

                        passwordLayout.setPasswordVisibilityToggleEnabled(false);
                    }
                } else {
                    passwordDeleteImage.setVisibility(View.GONE);
                }
            }

            @Override
            public void onButtonStyleChanged(ButtonStyle buttonStyle) {
                updateCommitButtonState();
            }
        });
        passwordEdit.clearFocus();


        imageCodeInputHelper.bind(imageValidationCodeEdit);
        imageCodeInputHelper.setTextChangeListener(new TextChangeListener() {
            @Override
            public void onTextChanged(EditText editText, String text) {
                AccountError accountError = checkImageValidationCode(text);
                if (AccountError.ERROR_INFO_NO_ERROR == accountError) {
                    errorInfoTip.setText("");
                    inputInfoLayout.setBackgroundResource(R.drawable.bg_account_info_normal);
                }

                imageValidationCode = text;
            }

            // The image code field has no clear icon, so focus changes need no handling.
            @Override
            public void onFocusChanged(EditText editText, String text, boolean hasFocus) {
            }

            @Override
            public void onButtonStyleChanged(ButtonStyle buttonStyle) {
                updateCommitButtonState();
            }
        });
        imageValidationCodeEdit.clearFocus();

        accountDeleteImage.setOnClickListener(this);
        passwordDeleteImage.setOnClickListener(this);
        imageValidationCodeImage.setOnClickListener(this);

        commitView.setOnClickListener(this);
        otherMethodView.setOnClickListener(this);
        registerView.setOnClickListener(this);

        socialLoginFirstView.setOnClickListener(this);
        socialLoginSecondView.setOnClickListener(this);
        socialLoginThirdView.setOnClickListener(this);


        // The image code row starts hidden and is shown only when handleCheckCodeResponse gets "1"
        // for isCheckCodeShow.
        isCheckCodeShow = false;
        imageValidationCodeView.setVisibility(View.GONE);
        imageValidationCodeLayout.setVisibility(View.GONE);

        // Asks the server once on open whether an image code is needed. The reply goes through
        // handleCheckCodeResponse, which also calls requestLogin, but that sends nothing unless
        // InputValidator accepts the fields.
        requestCheckCode("", "0");

        // Runs even while the code row is hidden.
        refreshImageValidationCode();
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();
        // Refreshes the login option views each time the page comes back to the front.
        updateLoginViews();
    }

    @Override
    protected void onPageDestroy() {
        super.onPageDestroy();
    }

    @Override
    protected void handleCheckCodeError(r error) {
        super.handleCheckCodeError(error);

        // After a failed check-code request the button returns from loading to enabled, so the
        // user can tap commit again.
        setCommitButtonStyle(ButtonStyle.STYLE_ACCOUNT_ENABLE);
    }

    /*******************************/
    /**********Listener事件*********/
    /*******************************/

    protected Toolbar.OnMenuItemClickListener closeMenuItemListener = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.action_close:
                    CommonTracker.trackAccountLoginClose(context, pageName);

                    closePage();
                    break;

                default:
                    break;
            }
            // Returning true marks every menu item as handled, including ids other than close,
            // which do nothing.
            return true;
        }
    };

    @Override
    protected void handleCheckCodeResponse(JSONObject json) {
        if (json != null) {
            // optString gives an empty string for a missing key, so a missing flag is treated as
            // "code not required".
            String isCheckCodeShowValue = json.optString("isCheckCodeShow");
            if ("1".equals(isCheckCodeShowValue)) {
                isCheckCodeShow = true;
                imageValidationCodeView.setVisibility(View.VISIBLE);
                imageValidationCodeLayout.setVisibility(View.VISIBLE);

                inputInfoLayout.setBackgroundResource(R.drawable.bg_account_info_normal);

                // The button is disabled when the code row appears; typing in any field recomputes
                // it through updateCommitButtonState.
                setCommitButtonStyle(ButtonStyle.STYLE_ACCOUNT_DISABLE);
            } else {
                isCheckCodeShow = false;
                imageValidationCodeView.setVisibility(View.GONE);
                imageValidationCodeLayout.setVisibility(View.GONE);
            }

            // The login follows straight after the check and uses the flag just set, so the image
            // code and its key are included only when the row is shown.
            requestLogin();
        }
    }

    @Override
    protected AccountError validateInput() {
        // Checks stop at the first failure, in the order account, password, image code. For
        // example, an empty account and an empty password return the account error. The image code
        // is checked only while isCheckCodeShow is true.
        AccountError accountError = AccountError.ERROR_INFO_NO_ERROR;
        accountError = checkAccount(account);
        if (AccountError.ERROR_INFO_NO_ERROR == accountError) {
            accountError = checkPassword(password);

            if (AccountError.ERROR_INFO_NO_ERROR == accountError && isCheckCodeShow) {
                accountError = checkImageValidationCode(imageValidationCode);
                if (AccountError.ERROR_INFO_NO_ERROR != accountError) {
                }
            }
        }

        return accountError;
    }

    @Override
    protected void handleLoginResponse(JSONObject json) {
        if (json != null) {
            try {
                // getString throws JSONException when errorNum or the user object is missing; the
                // catch below only prints it.
                String errorNum = json.getString("errorNum");
                if (errorNum.equals("0")) {
                    isLoginPending = false;

                    loginType = LoginType.TYPE_GLAMOUR_SALES;
                    // The login type is stored before the user is parsed, then the user is saved,
                    // the session is told, and LoginManager and analytics are updated in that
                    // order.
                    PreferenceHelper.putValue("key_login_type", loginType.getValue(), true);
                    user = User.getUserFromJsonObj(json.getJSONObject("user"));
                    UTAnalytics.getInstance().updateUserAccount(user.getUserName(), user.getUserId());
                    saveUser(user, false);
                    SessionManager.onUserLogin();
                    LoginManager.login(user.getUserId(), user.getUserName());
                    TalkingDataAppCpa.onLogin(account);
                    // Sends this device's JPush registration id after login.
                    uploadPushRegistrationId(this, JPushInterface.getRegistrationID(this), null);


                    CommonTracker.trackAccountLoginSuccess(context, pageName);
                    // Remembers the account just used under key_custom_login_account.
                    PreferenceHelper.putString("key_custom_login_account", account);

                    errorInfoTip.setText("");
                    inputInfoLayout.setBackgroundResource(R.drawable.bg_account_info_normal);

                    setCommitButtonStyle(ButtonStyle.STYLE_ACCOUNT_ENABLE);
                    closePage();
                } else {
                    // Shows the server's errorInfo, which is empty if absent, and turns the input
                    // box red.
                    errorInfoTip.setText(json.optString("errorInfo"));
                    inputInfoLayout.setBackgroundResource(R.drawable.bg_account_info_red_tomato);

                    setCommitButtonStyle(ButtonStyle.STYLE_ACCOUNT_ENABLE);
                    // Called right after enabling, so the button drops back to disabled if a
                    // required field is now empty.
                    updateCommitButtonState();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 再发一次登录请求
     */
    @Override
    protected void requestLogin() {
        // With the code row shown, all three values must pass InputValidator and the code key is
        // sent; otherwise empty strings go in their place.
        if (isCheckCodeShow) {
            if (InputValidator.isValid(account) && InputValidator.isValid(password) && InputValidator.isValid(imageValidationCode)) {
                login(account, password, imageValidationCode, imageValidationCodeKey);
            }
        } else {
            if (InputValidator.isValid(account) && InputValidator.isValid(password)) {
                login(account, password, "", "");
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The base class sees each click first; this switch handles only the image code, commit
        // and other-method ids.
        super.onClick(view);

        switch (view.getId()) {
            // Tapping the code image clears the typed code, loads a new image and then runs the
            // commit steps below.
            case R.id.iv_image_validation_code:
                imageValidationCodeEdit.setText("");
                refreshImageValidationCode();
                // falls through

            case R.id.rl_commit:
                // ClickGuard suppresses a quick repeat tap on the same view id.
                if (!ClickGuard.isFastDoubleClick(view.getId())) {
                    CommonTracker.trackAccountLoginCommit(context, pageName);

                    // The fields are re-read from the views and trimmed, so validation and the
                    // login request both use trimmed text.
                    account = accountEdit.getText().toString().trim();
                    password = passwordEdit.getText().toString().trim();
                    imageValidationCode = imageValidationCodeEdit.getText().toString().trim();

                    AccountError error = validateInput();
                    if (AccountError.ERROR_INFO_NO_ERROR == error) {
                        // No login is sent here; this check-code call comes first, and its
                        // response in handleCheckCodeResponse triggers requestLogin.
                        requestCheckCode(account, "1");

                        setCommitButtonStyle(ButtonStyle.STYLE_ACCOUNT_LOADING);
                    } else {
                        errorInfoTip.setText(getErrorInfo(this, error));
                        inputInfoLayout.setBackgroundResource(R.drawable.bg_account_info_red_tomato);
                    }
                }
                break;

            case R.id.tv_login_by_other_method:
                if (!ClickGuard.isFastDoubleClick(view.getId())) {
                    CommonTracker.trackAccountLoginOtherMethod(context, pageName);

                    Bundle bundle = new Bundle();
                    // Passes the login success target on, so the other sign-in page leads to the
                    // same destination.
                    bundle.putSerializable("intent_extra_login_success_target", loginSuccessTarget);

                    ActivityNavigator.startOtherLoginMethodFromAccount(this, bundle);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Uses the phone validation code page's menu resource; its close item is handled by
        // closeMenuItemListener.
        getMenuInflater().inflate(R.menu.menu_user_login_by_phone_validation_code, menu);
        return true;
    }

    /**
     * Enabled only when account and password are non-empty and, while the code row is shown, the
     * image code is too. For example, account "a", password "p", isCheckCodeShow true and code ""
     * give disabled.
     */
    public void updateCommitButtonState() {
        if (account == null || account.length() == 0
                || password == null || password.length() == 0
                || (isCheckCodeShow && (imageValidationCode == null || imageValidationCode.length() == 0))
                ) {

            setCommitButtonStyle(ButtonStyle.STYLE_ACCOUNT_DISABLE);
        } else {

            setCommitButtonStyle(ButtonStyle.STYLE_ACCOUNT_ENABLE);
        }
    }
}
