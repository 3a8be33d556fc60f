/*
 * Runs a phone-number login screen that asks the server to send an SMS code, sometimes only after
 * an image code is entered. Once the layout's views are found, setViewStatus wires the input
 * watchers and click listeners and starts with the commit button disabled and the image-code row
 * hidden. Tapping commit checks the phone, asks the server through checkCodeShowForSms whether an
 * image code is needed, and shows the button in its loading style. That answer, or its failure,
 * leads to onImageCodeShowError, which sends the SMS request once the needed inputs are non-empty.
 * A successful send opens the code-entry page, and a failed one re-enables the button and shows
 * the error. The fields phone, imageValidationCode and imageCodeRequired carry state between these
 * callbacks.
 */
package com.lanvevio.android.activity;

import com.lanvevio.android.R;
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

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.volley.VolleyError;
import com.lanvevio.android.common.PageEvent;
import com.lanvevio.android.util.ClickThrottle;
import com.lanvevio.android.util.StringUtils2;

import org.json.JSONObject;

/**
 * 验证码登录
 */
@Route(path = "/personal/UserLoginByPhoneValidationCodeActivity")
public class UserLoginByPhoneValidationCodeActivity extends BaseJaqActivity {

    /**
     * Looked up from the same view id as phoneInputLayout, so both fields refer to one view.
     */
    private TextInputLayout phoneLayout;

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
        // The layout is set before any lookup so the ids below resolve against this screen's
        // views.
        setContentView(R.layout.activity_user_login_by_phone_validation_code);

        tipTitleText = (TextView) getViewById(R.id.tv_info_tip);
        nextStepText = (TextView) getViewById(R.id.tv_error_info_tip);
        contentLayout = (LinearLayout) getViewById(R.id.ll_input_info);

        phoneInputLayout = (TextInputLayout) getViewById(R.id.til_phone_layout);
        clearEmailIcon = (ImageView) getViewById(R.id.iv_phone_delete);
        phoneEditText = (EditText) getViewById(R.id.et_phone_number);
        agreementText = (TextView) getViewById(R.id.tv_phone_number_auth_hint);
        phoneLayout = (TextInputLayout) getViewById(R.id.til_phone_layout);

        divider = getViewById(R.id.v_image_validation_code);
        // Despite its name, emailEditText is bound to the image validation code input.
        emailEditText = (EditText) getViewById(R.id.et_image_validation_code);
        validationImage = (ImageView) getViewById(R.id.iv_image_validation_code);
        separatorView = getViewById(R.id.rl_image_validation_code);


        agreementLinkText = (TextView) getViewById(R.id.txt_commit);

        initOtherLoginViews();
        initCommitViews();
        initUnionLoginViews();

        setupAgreementText();
    }

    @Override
    protected void initToolBar() {
        setToolBar(R.id.toolbar, -1, "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void setViewStatus() {

        // The error line starts empty, and the clear icon stays hidden until the phone field has
        // focus and text.
        nextStepText.setText("");
        clearEmailIcon.setVisibility(View.GONE);

        refreshUnionLogin();

        // Routes toolbar menu clicks to menuItemClickListener3, which handles the close action
        // inflated in onCreateOptionsMenu.
        m_vToolBar.setOnMenuItemClickListener(menuItemClickListener3);
        phoneFormatWatcher.bindEditText(phoneEditText);
        phoneFormatWatcher.setCallback(new InputCallback() {
            @Override
            public void onInputFocusChanged(EditText editText, String text, boolean isFocus) {
                // The clear icon shows only while the phone field is focused and non-empty, so
                // losing focus always hides it.
                if (isFocus) {
                    if (!TextUtils.isEmpty(text)) {
                        clearEmailIcon.setVisibility(View.VISIBLE);
                    } else {
                        clearEmailIcon.setVisibility(View.GONE);
                    }
                } else {
                    clearEmailIcon.setVisibility(View.GONE);
                }
            }

            @Override
            public void onInputChanged(EditText editText, String text) {
                if (!TextUtils.isEmpty(text)) {
                    clearEmailIcon.setVisibility(View.VISIBLE);
                } else {
                    clearEmailIcon.setVisibility(View.GONE);
                }

                // 手机号有效或为空时清除错误提示
                LoginErrorInfo errorInfo = validatePhone(text);

                // The error is cleared only for a valid or empty number, so a partly typed invalid
                // number keeps any earlier error and red background until it becomes valid or is
                // erased.
                if (LoginErrorInfo.ERROR_INFO_NO_ERROR == errorInfo
                        || LoginErrorInfo.ERROR_INFO_PHONE_EMPTY == errorInfo) {
                    nextStepText.setText("");
                    contentLayout.setBackgroundResource(R.drawable.bg_account_info_normal);
                }
            }

            @Override
            public void onCommitStyleChanged(CommitViewStyle style) {
                // The phone watcher's style goes straight to the button, while the image-code
                // watcher below recomputes the style from the stored fields instead.
                updateCommitButton(style);
            }
        });
        // Clearing focus after binding means no field starts focused, which keeps the clear icon
        // hidden.
        phoneEditText.clearFocus();

        imageCodeWatcher.bindEditText(emailEditText);
        imageCodeWatcher.setCallback(new InputCallback() {
            @Override
            public void onInputFocusChanged(EditText editText, String text, boolean isFocus) {

            }

            @Override
            public void onInputChanged(EditText editText, String text) {
                LoginErrorInfo errorInfo = validateImageCode(text);

                if (LoginErrorInfo.ERROR_INFO_NO_ERROR == errorInfo) {
                    nextStepText.setText("");
                    contentLayout.setBackgroundResource(R.drawable.bg_account_info_normal);
                }

                // Stored on every change, so checkLoginInfo and onImageCodeShowError read the
                // latest typed code without reading the view.
                imageValidationCode = text;
            }

            @Override
            public void onCommitStyleChanged(CommitViewStyle style) {
                // Ignores the watcher's style and derives enable or disable from phone and
                // imageValidationCode.
                updateUnionLoginVisibility();
            }
        });
        emailEditText.clearFocus();

        clearEmailIcon.setOnClickListener(this);

        validationImage.setOnClickListener(this);
        otherLoginMethodText.setOnClickListener(this);
        forgetPasswordText.setOnClickListener(this);
        commitLayout.setOnClickListener(this);

        wechatLoginIcon.setOnClickListener(this);
        weiboLoginIcon.setOnClickListener(this);
        alipayLoginIcon.setOnClickListener(this);

        // Until the server says otherwise the image code is not required and its rows stay hidden,
        // so checkLoginInfo checks the phone only.
        imageCodeRequired = false;
        divider.setVisibility(View.GONE);
        separatorView.setVisibility(View.GONE);
        tipTitleText.setText("");

        updateCommitButton(CommitViewStyle.STYLE_PHONE_DISABLE);

        getRegisterTips();
        sendEmailValidation();

    }

    @Override
    protected void onPageResume() {
        super.onPageResume();
        refreshUnionLogin();
        // Reloads phone from the watcher so the button state reflects what is typed when the page
        // comes back; otherwise phone changes only on commit.
        phone = phoneFormatWatcher.getPhone();
        updateUnionLoginVisibility();
    }

    @Override
    protected void onBeforeClose() {
        super.onBeforeClose();
        PageEvent.onLoginRegisterBtnClose(mContext, tag);
    }

    @Override
    public void onClick(View v) {


        // The base class handles the click first; the social-login branches below only record page
        // events.
        super.onClick(v);

        int id = v.getId();
        if (id == R.id.iv_log_taobao) {
            PageEvent.onLoginRegisterBtnTaobao(mContext, tag);

        } else if (id == R.id.iv_log_alipay) {
            PageEvent.onLoginRegisterBtnAlipay(mContext, tag);
        } else if (id == R.id.iv_log_weibo) {
            PageEvent.onLoginRegisterBtnWeibo(mContext, tag);

        } else if (id == R.id.tv_forget_password) {
            PageEvent.onAccountLoginBtnForgetPass(mContext, tag);
        } else if (id == R.id.iv_log_wechat) {
            PageEvent.onLoginRegisterBtnWechat(mContext, tag);
        } else if (id == R.id.iv_image_validation_code) {
            // Clearing the typed code before requesting a new image keeps an old code from being
            // paired with the new image.
            emailEditText.setText("");
            sendEmailValidation();
        } else if (id == R.id.rl_commit) {
            // Throttling by view id stops a quick double tap from starting two checks and two SMS
            // requests.
            if (!ClickThrottle.isThrottled(v.getId())) {


                PageEvent.onLoginRegisterBtnNext(mContext, tag);
                phone = phoneFormatWatcher.getPhone();
                // account mirrors phone here and is later passed to the code-entry page under its
                // own extra key.
                account = phone;
                // 开始登录
                LoginErrorInfo errorInfo = checkLoginInfo();

                if (LoginErrorInfo.ERROR_INFO_NO_ERROR == errorInfo) {
                    // 检查
                    checkCodeShowForSms(phone);
                    // The button shows the loading style until onSendSmsLoginCodeSuccess or
                    // onSendSmsLoginCodeError resets it, or until the image-code check disables
                    // it.
                    updateCommitButton(CommitViewStyle.STYLE_PHONE_LOADING);

                } else {
                    // 显示错误信息
                    nextStepText.setText(getErrorInfoMessage(this, errorInfo));
                    contentLayout.setBackgroundResource(R.drawable.bg_account_info_red_tomato);
                }
            }


        } else if (id == R.id.tv_login_by_other_method) {
            if (!ClickThrottle.isThrottled(v.getId())) {
                PageEvent.onLoginRegisterBtnSwitchPass(mContext, tag);

                Bundle bundle = new Bundle();
                // Passes loginSuccessTarget on so the other login page returns to the same
                // destination.
                bundle.putSerializable("intent_extra_login_success_target", loginSuccessTarget);

                ActivityRouter.openAccountLoginWithArgs(this, bundle);
            }

        }

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_user_login_by_phone_validation_code, menu);
        return true;
    }

    /**
     * 验证登录信息
     */
    @Override
    protected LoginErrorInfo checkLoginInfo() {
        // The initial value is overwritten by validatePhone on the next line. The result is the
        // first failing check: a phone error wins, then an image-code error if imageCodeRequired
        // is set. For example, a valid phone with imageCodeRequired true and an empty code returns
        // validateImageCode's error.
        LoginErrorInfo errorInfo = LoginErrorInfo.ERROR_INFO_NO_ERROR;

        errorInfo = validatePhone(phone);
        if (LoginErrorInfo.ERROR_INFO_NO_ERROR == errorInfo) {

            // 如果要验证验证码的话
            if (imageCodeRequired) {
                errorInfo = validateImageCode(imageValidationCode);
                if (LoginErrorInfo.ERROR_INFO_NO_ERROR != errorInfo) {
                    return errorInfo;
                }
            }
        }

        return errorInfo;
    }

    /**
     * This drives the commit button, not the union login views. phone is refreshed when commit is
     * tapped and when the page resumes, so an empty phone disables the button. When an image code
     * is required, an empty code also disables it.
     */
    public void updateUnionLoginVisibility() {
        boolean allEmpty;
        // Null and empty phone count the same. With phone "123", imageCodeRequired true and
        // imageValidationCode "", allEmpty becomes true and the button is disabled; once a code is
        // typed it becomes enabled.
        if (phone == null || phone.length() == 0) {
            allEmpty = true;
        } else {
            allEmpty = false;

            // 如果要验证验证码的话
            if (imageCodeRequired) {
                if (imageValidationCode == null || imageValidationCode.length() == 0) {
                    allEmpty = true;
                }
            }
        }

        if (allEmpty) {
            updateCommitButton(CommitViewStyle.STYLE_PHONE_DISABLE);
        } else {
            updateCommitButton(CommitViewStyle.STYLE_PHONE_ENABLE);
        }
    }

    /**
     * Called after the image-code check, whether it succeeded or failed. When a code is required,
     * nothing is sent until both phone and code are non-empty. The first time a code becomes
     * required the stored code is usually empty, so the user must type it and tap commit again.
     */
    @Override
    protected void onImageCodeShowError() {
        if (imageCodeRequired) {
            if (StringUtils2.isNotEmpty(phone)
                    && StringUtils2.isNotEmpty(imageValidationCode)) {
                // 发送短信验证码
                sendSmsLoginCode(phone, validationKey, imageValidationCode);
            }
        } else {
            // 发送短信验证码
            if (StringUtils2.isNotEmpty(phone)) {
                // With no image code required, the key and code are sent as empty strings.
                sendSmsLoginCode(phone, "", "");
            }
        }
    }

    @Override
    protected void onRegisterTipsSuccess(JSONObject object) {
        // optString returns an empty string for a missing key, so a reply without errorNum leaves
        // the tip title blank.
        String errorNum = object.optString("errorNum");
        String tips = object.optString("tips");
        if ("0".equals(errorNum)) {
            tipTitleText.setText(tips);
        }
    }

    @Override
    protected void onRegisterTipsError(VolleyError e) {

    }

    @Override
    protected void onSendSmsLoginCodeSuccess(JSONObject object) {

        // Only errorNum "0" counts as success; any other value, including a missing one, takes the
        // error branch.
        String errorNum = object.optString("errorNum");

        boolean newAccount = object.optBoolean("newAccount");
        String privacyAgreeUrl = object.optString("privacyAgreeUrl");

        if ("0".equals(errorNum)) {
            nextStepText.setText("");
            contentLayout.setBackgroundResource(R.drawable.bg_account_info_normal);

            // 发送验证码成功
            Bundle bundle = new Bundle();
            bundle.putSerializable("intent_extra_user_operation", UserOperation.LOGIN_BY_PHONE_VALIDATION_CODE);
            bundle.putSerializable("intent_extra_login_success_target", loginSuccessTarget);
            bundle.putSerializable("intent_extra_phone", phone);
            bundle.putSerializable("intent_extra_account", account);
            // privacyAgreeUrl comes from optString, so a missing key passes an empty string to the
            // next page.
            bundle.putSerializable("intent_extra_privacyagreeurl", privacyAgreeUrl);

            // The code-entry page receives the phone, account, login target and operation type it
            // needs to finish this login.
            ActivityRouter.openPhoneValidationInput(this, bundle);


        } else {
            // 发送验证码错误
            updateCommitButton(CommitViewStyle.STYLE_PHONE_ENABLE);

            // 显示错误信息
            nextStepText.setText(object.optString("errorInfo"));
            // The button was put back to enabled above, so the user can correct the input and
            // retry after reading errorInfo.
            contentLayout.setBackgroundResource(R.drawable.bg_account_info_red_tomato);
        }
    }

    @Override
    protected void onSendSmsLoginCodeError(VolleyError e) {
        super.onSendSmsLoginCodeError(e);
        // A network failure also takes the button out of its loading style so commit can be tapped
        // again.
        updateCommitButton(CommitViewStyle.STYLE_PHONE_ENABLE);
    }

    @Override
    protected void onCheckCodeShowSmsSuccess(JSONObject object) {
        // 检查
        if (object != null) {

            // 是否要显示验证码
            String isCheckCodeShow = object.optString("isCheckCodeShow");
            // Only the exact string "1" makes the image code required; any other value or a
            // missing key hides the image-code rows.
            if ("1".equals(isCheckCodeShow)) {
                // Showing the rows and disabling the button makes the user enter a code before the
                // next commit; the image watcher re-enables the button once both inputs are
                // non-empty.
                imageCodeRequired = true;
                divider.setVisibility(View.VISIBLE);
                separatorView.setVisibility(View.VISIBLE);
                contentLayout.setBackgroundResource(R.drawable.bg_account_info_normal);
                updateCommitButton(CommitViewStyle.STYLE_PHONE_DISABLE);
            } else {
                imageCodeRequired = false;
                divider.setVisibility(View.GONE);
                separatorView.setVisibility(View.GONE);
            }

            // 发送短信验证码
            onImageCodeShowError();
        }
    }

    /**
     * On a failed check the SMS is still attempted with whatever imageCodeRequired was already set
     * to.
     */
    @Override
    protected void onCheckCodeShowSmsError(VolleyError e) {
        // 发送短信验证码
        onImageCodeShowError();
    }

    @Override
    public void updateCommitButton(CommitViewStyle style) {
        // Returns without change if any of the three views is missing.
        if (commitLayout == null || commitImage == null || agreementLinkText == null) {
            return;
        }

        // Clearing the animation first stops any loading spin left over from an earlier loading
        // style.
        commitImage.clearAnimation();

        // These two lines are defaults that the phone and verification-code cases override. The
        // account and new-password cases keep them, so the icon stays visible and the agreement
        // text stays hidden.
        commitImage.setVisibility(View.VISIBLE);
        agreementLinkText.setVisibility(View.GONE);

        // Style改变的时候，很多样式不改变
        switch (style) {

            case STYLE_PHONE_DISABLE:
                // 按钮背景色
                commitLayout.setBackgroundColor(getResources().getColor(R.color.primary_grey_invalid));
                // 按钮图标
                commitImage.setImageResource(R.drawable.icon_commit);
                // In the phone and verification-code styles the icon is hidden and the agreement
                // text takes its place in the button.
                commitImage.setVisibility(View.GONE);
                agreementLinkText.setVisibility(View.VISIBLE);
                // 是否可以点击
                commitLayout.setClickable(false);
                break;

            case STYLE_PHONE_ENABLE:
                // 按钮背景色
                commitLayout.setBackgroundColor(getResources().getColor(R.color.primary_black));
                // 按钮图标
                commitImage.setImageResource(R.drawable.icon_commit);
                commitImage.setVisibility(View.GONE);
                agreementLinkText.setVisibility(View.VISIBLE);
                // 是否可以点击
                commitLayout.setClickable(true);
                break;

            case STYLE_PHONE_LOADING:
                // 按钮背景色
                commitLayout.setBackgroundColor(getResources().getColor(R.color.primary_black));
                // 按钮图标
                commitImage.setImageResource(R.drawable.bg_loading);
                // The loading styles keep the icon visible, swap in the loading drawable and spin
                // it until the next style change clears the animation.
                startRotateAnimation(this, commitImage);
                // 是否可以点击
                commitLayout.setClickable(true);
                break;

            case STYLE_VERIFICATION_CODE_DISABLE:
                // 按钮背景色
                commitLayout.setBackgroundColor(getResources().getColor(R.color.primary_grey_invalid));
                // 按钮图标
                commitImage.setImageResource(R.drawable.icon_commit);
                commitImage.setVisibility(View.GONE);
                agreementLinkText.setVisibility(View.VISIBLE);
                // 是否可以点击
                commitLayout.setClickable(false);
                break;

            case STYLE_VERIFICATION_CODE_ENABLE:
                // 按钮背景色
                commitLayout.setBackgroundColor(getResources().getColor(R.color.primary_black));
                // 按钮图标
                commitImage.setImageResource(R.drawable.icon_commit);
                commitImage.setVisibility(View.GONE);
                agreementLinkText.setVisibility(View.VISIBLE);
                // 是否可以点击
                commitLayout.setClickable(true);
                break;

            case STYLE_VERIFICATION_CODE_LOADING:
                // 按钮背景色
                commitLayout.setBackgroundColor(getResources().getColor(R.color.primary_black));
                // 按钮图标
                commitImage.setImageResource(R.drawable.bg_loading);
                startRotateAnimation(this, commitImage);
                // 是否可以点击
                commitLayout.setClickable(true);
                break;

            case STYLE_ACCOUNT_DISABLE:
                // 按钮背景色
                commitLayout.setBackgroundColor(getResources().getColor(R.color.primary_grey_invalid));
                // 按钮图标
                commitImage.setImageResource(R.drawable.check_mark_white);
                // 是否可以点击
                commitLayout.setClickable(false);
                break;

            case STYLE_ACCOUNT_ENABLE:
                // 按钮背景色
                commitLayout.setBackgroundColor(getResources().getColor(R.color.primary_black));
                // 按钮图标
                commitImage.setImageResource(R.drawable.check_mark_white);
                // 是否可以点击
                commitLayout.setClickable(true);
                break;

            case STYLE_ACCOUNT_LOADING:
                // 按钮背景色
                commitLayout.setBackgroundColor(getResources().getColor(R.color.primary_black));
                // 按钮图标
                commitImage.setImageResource(R.drawable.bg_loading);
                startRotateAnimation(this, commitImage);
                // 是否可以点击
                commitLayout.setClickable(true);
                break;

            case STYLE_NEW_PASSWORD_DISABLE:
                // 按钮背景色
                commitLayout.setBackgroundColor(getResources().getColor(R.color.primary_grey_invalid));
                // 按钮图标
                commitImage.setImageResource(R.drawable.check_mark_white);
                // 是否可以点击
                commitLayout.setClickable(false);
                break;

            case STYLE_NEW_PASSWORD_ENABLE:
                // 按钮背景色
                commitLayout.setBackgroundColor(getResources().getColor(R.color.primary_black));
                // 按钮图标
                commitImage.setImageResource(R.drawable.check_mark_white);
                // 是否可以点击
                commitLayout.setClickable(true);
                break;

            case STYLE_NEW_PASSWORD_LOADING:
                // 按钮背景色
                commitLayout.setBackgroundColor(getResources().getColor(R.color.primary_black));
                // 按钮图标
                commitImage.setImageResource(R.drawable.bg_loading);
                startRotateAnimation(this, commitImage);
                // 是否可以点击
                commitLayout.setClickable(true);
                break;

            default:
                break;
        }
    }


    /**
     * Registered on the toolbar in setViewStatus. The close item records the close event and then
     * calls navigateAfterLogin. Returning true for every item marks all menu clicks as handled,
     * including ids other than close.
     */
    protected Toolbar.OnMenuItemClickListener menuItemClickListener3 = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            int i = menuItem.getItemId();
            if (i == R.id.action_close) {
                PageEvent.onLoginRegisterBtnClose(mContext, tag);
                navigateAfterLogin();

            }
            return true;
        }
    };
}
