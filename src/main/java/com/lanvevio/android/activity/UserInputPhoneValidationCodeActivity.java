/*
 * Runs the screen where the user types a code received by SMS, for SMS login, binding a phone,
 * recovering a password or changing a password; the inherited userOperation field picks the flow.
 * setViewStatus fills the views for that flow, wires the listeners and starts the resend
 * countdown. The commit click reads the code from the code view and sends the request that matches
 * the flow. Replies arrive through overridden callbacks of the base activity, which mostly either
 * save the user and open the next page or turn the commit button back on and show the server's
 * errorInfo. For login and binding, resends first make a check whose isCheckCodeShow reply decides
 * whether an image code is needed, and the countdown starts from that reply.
 */
package com.lanvevio.android.activity;

import com.lanvevio.android.R;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.volley.VolleyError;
import com.lanvevio.android.adapter.CodeInputAdapter;
import com.lanvevio.android.common.PageEvent;
import com.lanvevio.android.dialog.ImageValidationDialog;
import com.lanvevio.android.dialog.VerificationDialog;
import com.lanvevio.android.entity.LoginUnionResult;
import com.lanvevio.android.entity.MyAccountCheckValidateCodeResult;
import com.lanvevio.android.entity.RetrievePasswordResult;
import com.lanvevio.android.entity.SmsLoginResult;
import com.lanvevio.android.entity.User;
import com.lanvevio.android.log.Logger;
import com.lanvevio.android.tools.CustomDialog.CustomDialogBuilder;
import com.lanvevio.android.util.ClickThrottle;
import com.lanvevio.android.util.PreferenceUtils;
import com.lanvevio.android.view.VerificationCodeView;
import com.ut.mini.UTAnalytics;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 输入手机验证码
 */
@Route(path = "/personal/UserInputPhoneValidationCodeActivity")
public class UserInputPhoneValidationCodeActivity extends BaseJaqActivity {

    private CodeInputAdapter codeAdapter;
    /**
     * Resend countdown length in milliseconds, 60 000 by default. setViewStatus raises it to 120
     * 000 when the recovery account is not a valid phone, and every startCountdown reads the value
     * current at that moment.
     */
    private int countdownMillis = 1 * 60 * 1000;


    @Override
    protected void initIntentParam(Intent intent) {
        super.initIntentParam(intent);
        // getStringExtra gives null when the extra is absent, so bannerUrl may be null.
        bannerUrl = intent.getStringExtra("intent_extra_privacyagreeurl");
    }

    @Override
    protected void beforeInitView() {
        super.beforeInitView();
    }

    @Override
    protected void initView() {
        super.initView();
        // The layout must be set before the lookups below, which search this content view.
        setContentView(R.layout.activity_user_input_phone_validation_code);

        // The inherited fields are bound to ids that differ from their names, and later code goes
        // by the fields: voiceCodeText is the title, sendCodeText shows the number and
        // verifyCodeTextView is the resend control.
        voiceCodeText = (TextView) getViewById(R.id.tv_title);
        sendCodeText = (TextView) getViewById(R.id.tv_phone_number);
        verifyCodeTextView = (TextView) getViewById(R.id.tv_left_seconds);
        loginHintText = (TextView) getViewById(R.id.tv_not_receive);
        imageCodeView = (VerificationCodeView) getViewById(R.id.vcv_code);

        initOtherLoginViews();
        // the "other ways to sign in" label, hidden where the page is not a sign-in
        tipText = otherLoginMethodText;
        initCommitViews();
        initUnionLoginViews();
    }

    @Override
    protected void onBeforeClose() {
        super.onBeforeClose();
        PageEvent.onInputCodeBtnClose(mContext, tag);
    }

    @Override
    protected void initToolBar() {
        // The navigation click goes through onBackPressed, so the toolbar arrow behaves like the
        // system back key.
        setToolBar(R.id.toolbar, -1, "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserInputPhoneValidationCodeActivity.this.onBackPressed();
            }
        });
        m_vToolBar.setNavigationIcon(R.drawable.action_back);
    }

    @Override
    protected void setViewStatus() {
        super.setViewStatus();
        ClickThrottle.isThrottled(0);

        // Also called from onPageResume, so the union-login views are refreshed again whenever the
        // page comes back.
        refreshUnionLogin();

        // Handles the close item that onCreateOptionsMenu inflates for only two flows.
        m_vToolBar.setOnMenuItemClickListener(menuClickListener);

        // Each branch picks what the number line shows and, for the password flows, how long the
        // countdown runs; startCountdown at the end depends on this.
        switch (userOperation) {
            case LOGIN_BY_PHONE_VALIDATION_CODE:
                sendCodeText.setText(phoneFormatWatcher.formatPhone(phone));
                break;
            case BIND_PHONE:
                // 绑定手机号时隐藏label
                tipText.setVisibility(View.GONE);
                sendCodeText.setText(phoneFormatWatcher.formatPhone(phone));
                break;
            case BIND_PHONE_FOR_EMAIL:
                tipText.setVisibility(View.GONE);
                sendCodeText.setText(phoneFormatWatcher.formatPhone(phone));
                break;
            case FIND_BACK_PASSWORD:
                tipText.setVisibility(View.GONE);
                // Example: a valid phone shows the formatted phone and a 60 000 ms countdown; an
                // email-like account fails validatePhone, shows the raw account and gets 120 000
                // ms.
                LoginErrorInfo error = validatePhone(phone);
                if (LoginErrorInfo.ERROR_INFO_NO_ERROR == error) {
                    sendCodeText.setText(phoneFormatWatcher.formatPhone(phone));
                    countdownMillis = 1 * 60 * 1000;
                } else {
                    sendCodeText.setText(account);
                    countdownMillis = 2 * 60 * 1000;
                }
                break;
            case MODIFY_PASSWORD_BY_PHONE_VALIDATION_CODE:
                // 显示修改密码动态码页面的相关文案信息
                sendCodeText.setText(phoneFormatWatcher.formatPhone(phone));
                countdownMillis = 1 * 60 * 1000;
                tipText.setVisibility(View.GONE);
                voiceCodeText.setText(R.string.user_modify_password_by_phone);

                // 请求发送动态码
                sendValidateCode();
                break;
            default:
                break;
        }

        // 监听点击
        verifyCodeTextView.setOnClickListener(this);
        loginHintText.setOnClickListener(this);

        // The watcher turns the commit button on and off as characters are typed into the code
        // view.
        codeAdapter = new CodeInputAdapter(this);
        imageCodeView.setAdapter(codeAdapter);
        imageCodeView.setVerificationCodeViewWatcher(codeWatcher);

        otherLoginMethodText.setOnClickListener(this);
        forgetPasswordText.setOnClickListener(this);
        commitLayout.setOnClickListener(this);

        wechatLoginIcon.setOnClickListener(this);
        weiboLoginIcon.setOnClickListener(this);
        alipayLoginIcon.setOnClickListener(this);

        // Must stay after the switch so the timer uses the duration chosen there.
        startCountdown();
    }

    /**
     * 启动倒计时
     */
    private void startCountdown() {
        // 启动倒计时器
        new VerifyCodeCountDownTimer(countdownMillis, 1000).start();
    }


    @Override
    protected void onPageResume() {
        super.onPageResume();

        // Recomputes the union-login views, then loginWithAlipay resets the commit button from the
        // last code read.
        refreshUnionLogin();

        loginWithAlipay();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Ids not matched here are handled only by super.onClick.
        int i = v.getId();
        if (i == R.id.tv_left_seconds) {
            PageEvent.onInputCodeBtnResend(mContext, tag);

            switch (userOperation) {
                case LOGIN_BY_PHONE_VALIDATION_CODE:
                    // No countdown starts here; it starts in onCheckCodeShowSmsSuccess,
                    // onCheckCodeShowSmsError or when the image-code dialog closes with a message.
                    checkCodeShowForSms(account);
                    break;
                case BIND_PHONE:
                    checkCodeShowForSms(account);
                    break;
                case BIND_PHONE_FOR_EMAIL:
                    checkCodeShowForSms(account);
                    break;
                case FIND_BACK_PASSWORD:
                    // The password flows skip the image-code check, send at once and restart the
                    // countdown right away.
                    sendSmsCode(account);
                    startCountdown();
                    break;
                case MODIFY_PASSWORD_BY_PHONE_VALIDATION_CODE:
                    sendValidateCode();
                    startCountdown();
                    break;
                default:
                    break;
            }
        } else if (i == R.id.tv_not_receive) {
            PageEvent.onInputCodeBtnUnreceive(mContext, tag);

            // A single-button dialog whose button only dismisses it.
            CustomDialogBuilder builder = new CustomDialogBuilder(this);
            builder.setPositiveButton(R.string.user_login_i_know, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            // Four flows use the alternate layout and password change the plain one; any other
            // operation builds the dialog but never shows it.
            switch (userOperation) {
                case LOGIN_BY_PHONE_VALIDATION_CODE:
                case BIND_PHONE:
                case BIND_PHONE_FOR_EMAIL:
                case FIND_BACK_PASSWORD:
                    builder.createPositiveLayoutAlt().show();
                    break;
                case MODIFY_PASSWORD_BY_PHONE_VALIDATION_CODE:
                    builder.createPositiveLayout().show();
                    break;
                default:
                    break;
            }
        } else if (i == R.id.rl_commit) {
            // Throttling by view id keeps rapid double taps from sending two check requests.
            if (!ClickThrottle.isThrottled(v.getId())) {
                PageEvent.onInputCodeBtnNext(mContext, tag);

                // Stored in the validationCode field, which loginWithAlipay and the merge dialog's
                // negative button read later.
                validationCode = imageCodeView.getValidationCode();

                LoginErrorInfo error = validateValidationCode(validationCode);
                if (LoginErrorInfo.ERROR_INFO_NO_ERROR == error) {
                    switch (userOperation) {
                        case LOGIN_BY_PHONE_VALIDATION_CODE:
                            smsLogin(phone, validationCode);
                            break;
                        case BIND_PHONE:
                            // The last argument 0 marks a first merge attempt:
                            // onImageValidationCodeChecked asks about an existing phone only for
                            // type 0, and the dialog's negative button repeats the call with 1.
                            if (loginUnionResult != null) {
                                User user = loginUnionResult.getUser();
                                String credential = user != null ? user.getUserCredentials() : "";
                                checkValidationCodeMerge(credential, phone, validationCode,
                                        loginUnionResult.getNewAccountKey(), 0);
                            }
                            break;
                        case BIND_PHONE_FOR_EMAIL:
                            User user = loginUnionResult.getUser();
                            // A missing user gives an empty credential rather than null.
                            String credential = user != null ? user.getUserCredentials() : "";
                            bindEmailOrPhone(phone, validationCode, credential);
                            break;
                        case FIND_BACK_PASSWORD:
                            checkValidationCodeForFindPwd(account, validationCode);
                            break;
                        case MODIFY_PASSWORD_BY_PHONE_VALIDATION_CODE:
                            checkValidateCode(validationCode);
                            break;
                        default:
                            break;
                    }
                    // Set after the request is dispatched; the result callbacks replace it with
                    // the enabled or disabled style.
                    updateCommitButton(CommitViewStyle.STYLE_VERIFICATION_CODE_LOADING);
                } else {
                    // The button keeps its current style, so the user can correct the code and tap
                    // again.
                    showToast(getErrorInfoMessage(this, error));
                }
            }
        } else if (i == R.id.tv_login_by_other_method) {
            if (!ClickThrottle.isThrottled(v.getId())) {
                PageEvent.onInputCodeBtnSwitchPass(mContext, tag);
                // The success target is passed on so the account-login page can lead to the same
                // destination.
                Bundle bundle = new Bundle();
                bundle.putSerializable("intent_extra_login_success_target", loginSuccessTarget);
                ActivityRouter.openAccountLoginWithArgs(this, bundle);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only SMS login and password recovery get the close item; returning true shows the menu,
        // empty for the other flows.
        switch (userOperation) {
            case LOGIN_BY_PHONE_VALIDATION_CODE:
            case FIND_BACK_PASSWORD:
                getMenuInflater().inflate(R.menu.menu_user_login_by_phone_validation_code, menu);
                break;
            default:
                break;
        }
        return true;
    }

    /* ---------------------------- 回调 ---------------------------- */
    protected Toolbar.OnMenuItemClickListener menuClickListener = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // Close leaves through navigateAfterLogin instead of going back; true is returned for
            // every item, so each click is treated as handled.
            if (item.getItemId() == R.id.action_close) {
                PageEvent.onInputCodeBtnClose(mContext, tag);
                navigateAfterLogin();
            }
            return true;
        }
    };

    private VerificationCodeView.VerificationCodeWatcher codeWatcher = new VerificationCodeView.VerificationCodeWatcher() {
        @Override
        public void onChanged(String code) {
            // Four characters is the threshold: "123" disables the button, "1234" enables it.
            if (code == null || code.length() < 4) {
                updateCommitButton(CommitViewStyle.STYLE_VERIFICATION_CODE_DISABLE);
            } else {
                updateCommitButton(CommitViewStyle.STYLE_VERIFICATION_CODE_ENABLE);
            }
        }

        @Override
        public void onCompleted(String code) {
            // Same rule as onChanged, so the final code sets the button the same way.
            if (code == null || code.length() < 4) {
                updateCommitButton(CommitViewStyle.STYLE_VERIFICATION_CODE_DISABLE);
            } else {
                updateCommitButton(CommitViewStyle.STYLE_VERIFICATION_CODE_ENABLE);
            }
        }
    };

    /**
     * 弹出图形验证码
     */
    private void showCheckCodeDialog(String phone) {
        // Shows the image-code dialog for the given number; the listener decides whether the
        // resend countdown starts.
        new ImageValidationDialog(getActivity())
                .setListener(new VerificationDialog.VerificationListener() {
                    @Override
                    public void onClose(DialogInterface dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onBack(DialogInterface dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onCloseWithMessage(DialogInterface dialog, String message) {
                        // Only closing with a message starts the countdown; plain close or back
                        // leaves the timer as it was.
                        dialog.dismiss();
                        startCountdown();
                    }

                    @Override
                    public void onBackWithMessage(DialogInterface dialog, String message) {
                        // The dialog stays open so the user can try the image code again.
                        showToast(message);
                    }
                })
                .setPhoneNumber(phone)
                .initialize()
                .show();
    }

    /**
     * Two-button dialog shown when the first merge attempt reports the phone already exists: keep
     * the union result's user or merge.
     */
    public void updateUnionLoginVisibility() {
        String title = getString(R.string.user_bind_phone_tip4);
        String positiveText = getString(R.string.user_bind_phone_tip7);
        String negativeText = getString(R.string.user_bind_phone_tip8);

        final CustomDialogBuilder builder = new CustomDialogBuilder(this.getActivity());
        builder.setMessage(title);

        builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                // Positive choice adopts the user from loginUnionResult, saves it with flag true,
                // stores its credentials, refreshes the cart count and push token; navigation
                // happens even if no user came back.
                currentUser = loginUnionResult.getUser();
                if (currentUser != null) {
                    UTAnalytics.getInstance().updateUserAccount(currentUser.getUserName(), currentUser.getUserId());
                    saveUserInfo(currentUser, true);
                    PreferenceUtils.setUserCredentials(currentUser.getUserCredentials());
                    CartCountHelper.updateCartCount();

                    uploadDeviceToken(JPushInterface.getRegistrationID(getActivity()), null);
                }

                navigateAfterLogin();
            }
        });

        builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (loginUnionResult != null) {
                    User user = loginUnionResult.getUser();
                    String credential = user != null ? user.getUserCredentials() : "";
                    // Negative choice repeats the merge with type 1, so the reply goes on to the
                    // bind-success page instead of reopening this dialog.
                    checkValidationCodeMerge(credential, phone, validationCode, loginUnionResult.getNewAccountKey(), 1);
                }
            }
        });

        builder.createTwoButtonLayout().show();
    }

    /**
     * Recomputes the commit button from the stored validationCode with the same four-character
     * rule; called at the end of most result handlers and on resume, so the loading style never
     * stays after a reply.
     */
    public void loginWithAlipay() {
        if (validationCode == null || validationCode.length() < 4) {
            updateCommitButton(CommitViewStyle.STYLE_VERIFICATION_CODE_DISABLE);
        } else {
            updateCommitButton(CommitViewStyle.STYLE_VERIFICATION_CODE_ENABLE);
        }
    }

    @Override
    protected void onSendSmsLoginCodeSuccess(JSONObject jsonObject) {
        // optString returns an empty string for a missing key, so a reply without errorNum counts
        // as failure and shows errorInfo, which may be empty; on "0" nothing is shown and the
        // running countdown continues.
        if (!"0".equals(jsonObject.optString("errorNum"))) {
            // 发送动态验证码失败
            showToast(jsonObject.optString("errorInfo"));
        }
    }

    @Override
    protected void onSendSmsCodeSuccess(JSONObject jsonObject) {
        // Same rule, for the direct send used when recovering a password.
        if (!"0".equals(jsonObject.optString("errorNum"))) {
            // 发送动态验证码失败
            showToast(jsonObject.optString("errorInfo"));
        }
    }

    @Override
    protected void onSmsLoginSuccess(JSONObject jsonObject) {
        // A null reply does nothing, so the button stays in the loading style.
        if (jsonObject != null) {
            try {
                SmsLoginResult smsLoginResult = SmsLoginResult.getSmsLoginResultFromJsonObj(jsonObject);
                if ("0".equals(smsLoginResult.getErrorNum())) {

                    // Marks the session as an own-account login and persists that type before the
                    // user is saved.
                    thirdPartyLogin = false;
                    loginInfoType = LoginInfoType.TYPE_GLAMOUR_SALES;
                    PreferenceUtils.putString("key_login_type", loginInfoType.getName(), true);

                    // 保存用户信息
                    currentUser = smsLoginResult.getUser();
                    // saveUserInfo gets false here, where the union-login paths pass true.
                    UTAnalytics.getInstance().updateUserAccount(currentUser.getUserName(), currentUser.getUserId());
                    saveUserInfo(currentUser, false);

                    CartCountHelper.updateCartCount();

                    // The push registration ID from JPushInterface is uploaded so the server can
                    // reach this device for the new session.
                    uploadDeviceToken(JPushInterface.getRegistrationID(this), null);

                    // 缓存用户名
                    PreferenceUtils.putString("key_custom_login_account", phone);
                    // Both events are posted before either page opens, so listeners update
                    // whichever path follows.
                    EventBus.getDefault().post("event_login_success");
                    EventBus.getDefault().post("event_type_h5_reload");

                    // The credential passed on is read back from PreferenceUtils, not from
                    // smsLoginResult; RESULT_OK is set without finishing this page.
                    if (smsLoginResult.isNewAccount()) {
                        // 新账号，跳转到设置密码页
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("intent_extra_user_operation", userOperation);
                        bundle.putSerializable("intent_extra_login_success_target", loginSuccessTarget);
                        bundle.putString("intent_extra_credential", PreferenceUtils
                                .getUserCredentials());
                        ActivityRouter.openSetPassword(this, bundle);
                        setResult(Activity.RESULT_OK);
                    } else {
                        PageEvent.onLoginSucessPhone(mContext, tag);
                        // A register-success target is downgraded to normal before leaving, as in
                        // the other success paths.
                        if (LoginSuccessTarget.TYPE_REGISTER_SUCCESS == loginSuccessTarget) {
                            loginSuccessTarget = LoginSuccessTarget.TYPE_NORMAL;
                        }
                        navigateAfterLogin();
                    }
                } else {
                    // The button comes back so the user can retry with a corrected code.
                    updateCommitButton(CommitViewStyle.STYLE_VERIFICATION_CODE_ENABLE);
                    showToast(smsLoginResult.getErrorInfo());
                }
            } catch (Exception e) {
                // Any exception, from parsing or from a step such as a missing user, is logged,
                // and the steps after it are skipped.
                Logger.getInstance().error(tag, e.toString());
                e.printStackTrace();
            }

            // Runs after success, server error or exception alike.
            loginWithAlipay();
        }
    }

    /**
     * 登录失败处理
     */
    @Override
    protected void onSmsLoginError(VolleyError error) {
        super.onSmsLoginError(error);
        // The base handler runs first, then the button returns from loading.
        updateCommitButton(BaseJaqActivity.CommitViewStyle.STYLE_VERIFICATION_CODE_ENABLE);
    }

    @Override
    protected void onCheckFindPwdCodeSuccess(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                final RetrievePasswordResult result = RetrievePasswordResult
                        .getRetrievePasswordResultFromJsonObj(jsonObject);
                if ("0".equals(result.getErrorNum())) {

                    if (LoginSuccessTarget.TYPE_REGISTER_SUCCESS == loginSuccessTarget) {
                        loginSuccessTarget = LoginSuccessTarget.TYPE_NORMAL;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("intent_extra_user_operation", userOperation);
                    bundle.putSerializable("intent_extra_login_success_target", loginSuccessTarget);
                    // The credential comes from this reply, unlike the SMS-login and
                    // password-change paths that read PreferenceUtils.
                    bundle.putString("intent_extra_credential", result.getCredential());
                    ActivityRouter.openSetPassword(this, bundle);
                } else {
                    // 找回密码失败
                    updateCommitButton(CommitViewStyle.STYLE_VERIFICATION_CODE_ENABLE);
                    showToast(result.getErrorInfo());
                }
            } catch (Exception e) {
                Logger.getInstance().error(tag, e.toString());
                e.printStackTrace();
            }

            loginWithAlipay();
        }
    }

    @Override
    protected void onCheckFindPwdCodeError(VolleyError error) {
        super.onCheckFindPwdCodeError(error);
        updateCommitButton(CommitViewStyle.STYLE_VERIFICATION_CODE_ENABLE);
    }

    @Override
    protected void onSendValidateCodeSuccess(JSONObject jsonObject) {
        // Missing errorNum again counts as failure.
        if (!"0".equals(jsonObject.optString("errorNum"))) {
            // 发送验证码失败
            showToast(jsonObject.optString("errorInfo"));
        }
    }

    @Override
    protected void onCheckValidateCodeSuccess(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                MyAccountCheckValidateCodeResult result = MyAccountCheckValidateCodeResult
                        .getMyAccountCheckValidateCodeResultFromJsonObj(jsonObject);
                if ("0".equals(result.getErrorNum())) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("intent_extra_user_operation", userOperation);
                    bundle.putSerializable("intent_extra_login_success_target", loginSuccessTarget);
                    // The credential of the session already signed in is used, since this flow
                    // changes the current user's password.
                    bundle.putString("intent_extra_credential", PreferenceUtils
                            .getUserCredentials());
                    ActivityRouter.openSetPassword(this, bundle);
                } else {
                    // 修改密码失败
                    updateCommitButton(CommitViewStyle.STYLE_VERIFICATION_CODE_ENABLE);
                    showToast(result.getErrorInfo());
                }
            } catch (Exception e) {
                Logger.getInstance().error(tag, e.toString());
                e.printStackTrace();
            }

            loginWithAlipay();
        }
    }

    @Override
    protected void onCheckValidateCodeError(VolleyError error) {
        super.onCheckValidateCodeError(error);
        updateCommitButton(CommitViewStyle.STYLE_VERIFICATION_CODE_ENABLE);
    }

    @Override
    protected void onCheckCodeShowSmsSuccess(JSONObject jsonObject) {
        if (jsonObject != null) {
            // Only "1" asks for an image code; any other value, including a missing key, sends the
            // SMS with empty image-code arguments and starts the countdown.
            if ("1".equals(jsonObject.optString("isCheckCodeShow"))) {
                imageCodeRequired = true;
                showCheckCodeDialog(account);
            } else {
                imageCodeRequired = false;
                sendSmsLoginCode(account, "", "");
                startCountdown();
            }
        }
    }

    @Override
    protected void onCheckCodeShowSmsError(VolleyError error) {
        // When the check fails, the code is sent anyway without an image code.
        sendSmsLoginCode(account, "", "");
        startCountdown();
    }

    @Override
    protected void onImageValidationCodeChecked(JSONObject jsonObject, int type) {
        try {
            // type is the last argument given to checkValidationCodeMerge: 0 for the first
            // attempt, 1 after the user chose to merge.
            LoginUnionResult result = LoginUnionResult.getLoginUnionResultFromJsonObj(jsonObject);

            if ("0".equalsIgnoreCase(result.getErrorNum())) {
                // Only a first attempt against a phone that already exists opens the choice
                // dialog; every other success goes to the bind-success page.
                if (type == 0 && result.isTelExist()) {
                    updateUnionLoginVisibility();
                } else {
                    currentUser = result.getUser();
                    if (currentUser != null) {
                        UTAnalytics.getInstance().updateUserAccount(currentUser.getUserName(), currentUser.getUserId());
                        saveUserInfo(currentUser, true);
                        PreferenceUtils.setUserCredentials(currentUser.getUserCredentials());
                        CartCountHelper.updateCartCount();

                        uploadDeviceToken(JPushInterface.getRegistrationID(getActivity()), null);
                    }

                    if (loginUnionResult != null) {
                        // The privilege flag from the earlier union result is copied in, so the
                        // next page receives it with this result.
                        result.openTaobaoPrivilege = loginUnionResult.openTaobaoPrivilege;
                    }

                    // The next page gets the login type, this result, the flow, the target, the
                    // phone and the account.
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("intent_extra_login_info_type_obj", loginInfoType);
                    bundle.putSerializable("intent_extra_login_union_obj", result);
                    bundle.putSerializable("intent_extra_user_operation", userOperation);
                    bundle.putSerializable("intent_extra_login_success_target", loginSuccessTarget);
                    bundle.putSerializable("intent_extra_phone", phone);
                    bundle.putSerializable("intent_extra_account", account);
                    ActivityRouter.openBindPhoneSuccess(this, bundle);

                    EventBus.getDefault().post("event_type_h5_reload");
                }
            } else {
                // Server refusal re-enables the button and shows its message.
                updateCommitButton(CommitViewStyle.STYLE_VERIFICATION_CODE_ENABLE);
                showToast(result.getErrorInfo());
            }

        } catch (Exception e) {
            Logger.getInstance().error(tag, e.toString());
            e.printStackTrace();
        }

        // Runs after every outcome, including exceptions.
        loginWithAlipay();
    }

    @Override
    protected void onBindEmailOrPhoneSuccess(JSONObject jsonObject) {
        // A missing errorNum becomes an empty string and takes the failure branch.
        if (jsonObject.optString("errorNum").equals("0")) {
            currentUser = User.getUserFromJsonObj(jsonObject.optJSONObject("user"));

            loginInfoType = LoginInfoType.TYPE_GLAMOUR_SALES;

            if (currentUser != null) {
                // 获取会员等级
                getUserLevel(false);

                PreferenceUtils.putString("key_login_type", loginInfoType.getName(), true);

                UTAnalytics.getInstance().updateUserAccount(currentUser.getUserName(), currentUser.getUserId());
                saveUserInfo(currentUser, false);

                CartCountHelper.updateCartCount();

                uploadDeviceToken(JPushInterface.getRegistrationID(this), null);

                PageEvent.onLoginSucessAccount(mContext, tag);
                // 缓存用户名
                PreferenceUtils.putString("key_custom_login_account", account);
                if (LoginSuccessTarget.TYPE_REGISTER_SUCCESS == loginSuccessTarget) {
                    loginSuccessTarget = LoginSuccessTarget.TYPE_NORMAL;
                }
                EventBus.getDefault().post("event_login_success");
                navigateAfterLogin();
            } else {
                // Success without a user only re-enables the button, with no message; this handler
                // never calls loginWithAlipay.
                updateCommitButton(CommitViewStyle.STYLE_VERIFICATION_CODE_ENABLE);
            }
        } else {
            updateCommitButton(CommitViewStyle.STYLE_VERIFICATION_CODE_ENABLE);
            showToast(jsonObject.optString("errorInfo"));
        }
    }

    @Override
    protected void onValidationCodeMergeError(VolleyError error) {
        // Only the button is restored: no base handler call and no message.
        updateCommitButton(CommitViewStyle.STYLE_VERIFICATION_CODE_ENABLE);
    }
}
