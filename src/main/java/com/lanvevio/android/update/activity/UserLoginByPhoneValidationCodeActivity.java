/*
 * Runs the phone sign-in page: the user enters a number, the page asks the server to send a
 * validation code and, on success, opens the code input page. BaseActivity supplies the phone
 * input helper, checkPhone, button styles and the send call. Commit reads the phone from the
 * helper, checks it, calls sendPhoneValidationCode and shows the loading button.
 * handleSendCodeResponse then either opens the code input page, passing the phone, account,
 * operation and success target, or restores the button and shows the server's error.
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

import com.b.a.r;
import com.lanvevio.android.R;
import com.lanvevio.android.activity.ActivityNavigator;
import com.lanvevio.android.activity.BaseActivity;
import com.lanvevio.android.util.ClickGuard;
import com.lanvevio.android.update.common.CommonTracker;

import org.json.JSONObject;

/**
 * 手机验证码登录
 *
 */
public class UserLoginByPhoneValidationCodeActivity extends BaseActivity {

    private TextInputLayout phoneLayout;

    @Override
    protected void initView() {
        super.initView();

        setContentView(R.layout.activity_user_login_by_phone_validation_code);

        errorInfoTip = (TextView) findView(R.id.tv_error_info_tip);
        inputInfoLayout = (LinearLayout) findView(R.id.ll_input_info);
        phoneInputLayout = (TextInputLayout) findView(R.id.til_phone_layout);
        phoneDeleteImage = (ImageView) findView(R.id.iv_phone_delete);

        phoneEdit = (EditText) findView(R.id.et_phone_number);
        phoneLayout = (TextInputLayout) findView(R.id.til_phone_layout);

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
    }

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
    }

    @Override
    protected void initData() {
        // The tip is cleared and the clear icon hidden before listeners are attached, so the page
        // opens with no error shown.
        errorInfoTip.setText("");
        phoneDeleteImage.setVisibility(View.GONE);

        updateLoginViews();

        toolbar.setOnMenuItemClickListener(closeMenuItemListener);
        phoneInputHelper.bind(phoneEdit);
        phoneInputHelper.setTextChangeListener(new TextChangeListener() {
            @Override
            public void onTextChanged(EditText editText, String text) {
                if (!TextUtils.isEmpty(text)) {
                    phoneDeleteImage.setVisibility(View.VISIBLE);
                } else {
                    phoneDeleteImage.setVisibility(View.GONE);
                }


                AccountError accountError = checkPhone(text);
                // An empty number counts as no error here, so clearing the field also clears the
                // tip.
                if (AccountError.ERROR_INFO_NO_ERROR == accountError || AccountError.ERROR_INFO_PHONE_EMPTY == accountError) {
                    errorInfoTip.setText("");
                    inputInfoLayout.setBackgroundResource(R.drawable.bg_account_info_normal);
                }
            }

            @Override
            public void onFocusChanged(EditText editText, String text, boolean hasFocus) {
                if (hasFocus) {
                    if (!TextUtils.isEmpty(text)) {
                        phoneDeleteImage.setVisibility(View.VISIBLE);
                    } else {
                        phoneDeleteImage.setVisibility(View.GONE);
                    }
                } else {
                    phoneDeleteImage.setVisibility(View.GONE);
                }
            }

            @Override
            public void onButtonStyleChanged(ButtonStyle buttonStyle) {
                // Unlike the account page, the helper's suggested style is applied as given.
                setCommitButtonStyle(buttonStyle);
            }
        });
        phoneEdit.clearFocus();

        phoneDeleteImage.setOnClickListener(this);
        commitView.setOnClickListener(this);
        otherMethodView.setOnClickListener(this);
        registerView.setOnClickListener(this);

        socialLoginFirstView.setOnClickListener(this);
        socialLoginSecondView.setOnClickListener(this);
        socialLoginThirdView.setOnClickListener(this);


        // Starts disabled; onPageResume recomputes the state from the field's text.
        setCommitButtonStyle(ButtonStyle.STYLE_PHONE_DISABLE);
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();
        updateLoginViews();
        // Recomputes from the current text, so returning with a number still typed makes the
        // button enabled again.
        updateCommitButtonState();
    }

    @Override
    protected void onPageDestroy() {
        super.onPageDestroy();
    }

    /****************************************************************/
    /**************************Listener事件***************************/
    /****************************************************************/

    protected Toolbar.OnMenuItemClickListener closeMenuItemListener = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.action_close:
                    // Tracks the close tap before the page is closed.
                    CommonTracker.trackPhoneLoginClose(context, pageName);

                    closePage();
                    break;

                default:
                    break;
            }
            return true;
        }
    };

    @Override
    protected void handleSendCodeError(r error) {
        super.handleSendCodeError(error);

        // A failed send request puts the button back from loading to enabled so the user can
        // retry.
        setCommitButtonStyle(ButtonStyle.STYLE_PHONE_ENABLE);
    }

    @Override
    protected void handleSendCodeResponse(JSONObject json) {
        String errorNum = json.optString("errorNum");
        // errorNum "0" means the code was sent; on this path the button is left in its loading
        // style while the next page opens.
        if (("0").equals(errorNum)) {
            errorInfoTip.setText("");
            inputInfoLayout.setBackgroundResource(R.drawable.bg_account_info_normal);

            Bundle bundle = new Bundle();
            bundle.putSerializable("intent_extra_user_operation", UserOperation.LOGIN_BY_PHONE_VALIDATION_CODE);
            bundle.putSerializable("intent_extra_login_success_target", loginSuccessTarget);
            // phone and account hold the same number, both set in onClick.
            bundle.putSerializable("intent_extra_phone", phone);
            bundle.putSerializable("intent_extra_account", account);
            ActivityNavigator.startValidationCodeInput(this, bundle);
        } else {
            setCommitButtonStyle(ButtonStyle.STYLE_PHONE_ENABLE);
            errorInfoTip.setText(json.optString("errorInfo"));
            inputInfoLayout.setBackgroundResource(R.drawable.bg_account_info_red_tomato);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        switch (view.getId()) {
            case R.id.rl_commit:
                // ClickGuard suppresses a quick repeat tap on the same view id.
                if (!ClickGuard.isFastDoubleClick(view.getId())) {
                    CommonTracker.trackPhoneLoginCommit(context, pageName);


                    phone = phoneInputHelper.getInputText();
                    // account mirrors phone, so the code input page receives the number under both
                    // extras.
                    account = phone;
                    AccountError accountError = checkPhone(phone);
                    if (AccountError.ERROR_INFO_NO_ERROR == accountError) {
                        // The number is sent only after checkPhone passes; otherwise the matching
                        // error text is shown and the box turns red.
                        sendPhoneValidationCode(phone);

                        setCommitButtonStyle(ButtonStyle.STYLE_PHONE_LOADING);
                    } else {
                        errorInfoTip.setText(getErrorInfo(this, accountError));
                        inputInfoLayout.setBackgroundResource(R.drawable.bg_account_info_red_tomato);
                    }
                }
                break;

            case R.id.tv_login_by_other_method:
                if (!ClickGuard.isFastDoubleClick(view.getId())) {
                    CommonTracker.trackPhoneLoginOtherMethod(context, pageName);

                    Bundle bundle = new Bundle();
                    // Passes the login success target on, so the other sign-in page leads to the
                    // same destination.
                    bundle.putSerializable("intent_extra_login_success_target", loginSuccessTarget);
                    ActivityNavigator.startOtherLoginMethodFromPhone(this, bundle);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_user_login_by_phone_validation_code, menu);
        return true;
    }

    public void updateCommitButtonState() {
        // Does nothing if phoneEdit is not set. Any non-empty text enables the button; the
        // number's format is checked only on commit.
        if (phoneEdit != null) {
            if (phoneEdit.length() == 0) {
                setCommitButtonStyle(ButtonStyle.STYLE_PHONE_DISABLE);
            } else {
                setCommitButtonStyle(ButtonStyle.STYLE_PHONE_ENABLE);
            }
        }
    }
}
