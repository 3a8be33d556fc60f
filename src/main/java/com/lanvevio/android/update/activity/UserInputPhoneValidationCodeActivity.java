/*
 * Collects the SMS verification code for three flows chosen by userOperation: login by phone code,
 * password recovery, and password change by phone. initData adapts the shown number, hidden views
 * and countdown length, and for password change it requests the first code itself. The commit
 * click validates the typed code and fires the request for the current flow, and results come back
 * through the on…Result overrides. Success opens the next step with a credential, except for an
 * existing login account, which ends the flow. The code watcher and refreshSubmitButton enable
 * submit only from four characters on.
 */
package com.lanvevio.android.update.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.VolleyError;
import com.lanvevio.android.R;
import com.lanvevio.android.activity.ActivityNavigator;
import com.lanvevio.android.activity.BaseActivity;
import com.lanvevio.android.activity.SessionManager;
import com.lanvevio.android.entity.MyAccountCheckValidateCodeResult;
import com.lanvevio.android.entity.RetrievePasswordResult;
import com.lanvevio.android.entity.SmsLoginResult;
import com.lanvevio.android.util.ClickGuard;
import com.lanvevio.android.util.dialog.AlertDialogBuilder;
import com.lanvevio.android.update.adapter.VerificationCodeAdapter;
import com.lanvevio.android.update.common.CommonTracker;
import com.lanvevio.android.update.common.LoginManager;
import com.lanvevio.android.update.util.PreferenceHelper;
import com.lanvevio.android.view.VerificationCodeView;
import com.tendcloud.appcpa.TalkingDataAppCpa;
import com.ut.mini.UTAnalytics;

import org.json.JSONObject;

/**
 * 用户输入手机验证码 Activity
 *
 */
public class UserInputPhoneValidationCodeActivity extends BaseActivity {

    /**
     * Created in initData and handed to codeView along with the code watcher.
     */
    private VerificationCodeAdapter adapter;

    /**
     * 监听菜单项的行为
     */
    protected Toolbar.OnMenuItemClickListener menuItemClickListener = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // Only the close item is handled, and it leaves the whole flow. This menu is inflated
            // only for the login and recovery flows.
            switch (item.getItemId()) {
                case R.id.action_close:
                    // 关闭
                    CommonTracker.trackPhoneClose(trackingSource, tag);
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
        setContentView(R.layout.activity_user_input_phone_validation_code);

        // The layout is set first so these lookups resolve, and the views are bound before the
        // setup calls.
        tvTitle = (TextView) findView(R.id.tv_title);
        tvPhoneNumber = (TextView) findView(R.id.tv_phone_number);
        tvLeftSeconds = (TextView) findView(R.id.tv_left_seconds);
        tvNotReceive = (TextView) findView(R.id.tv_not_receive);
        codeView = (VerificationCodeView) findView(R.id.vcv_code);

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

        ClickGuard.check(0);
        // 界面初始化
        resetInputState();
        // 设置顶部菜单栏
        toolbar.setOnMenuItemClickListener(menuItemClickListener);

        // Each case fixes the shown number and the countdown. Login keeps the field default of 60
        // 000 ms, and that value feeds the timer started at the end of this method.
        switch (userOperation) {

            case LOGIN_BY_PHONE_VALIDATION_CODE:
                tvPhoneNumber.setText(phoneFormatter.format(phone));
                break;

            case FIND_BACK_PASSWORD:
                otherMethodLayout.setVisibility(View.GONE);// 看不见
                // A recovery account in phone form shows the formatted phone with a 60 000 ms
                // countdown. Any other account is shown as typed with 2 × 60 × 1000 = 120 000 ms.
                AccountError error = validatePhone(phone);
                if (AccountError.ERROR_INFO_NO_ERROR == error) {
                    tvPhoneNumber.setText(phoneFormatter.format(phone));
                    countdownMillis = 60 * 1000;
                } else {
                    tvPhoneNumber.setText(account);
                    countdownMillis = 2 * 60 * 1000;
                }
                break;

            case MODIFY_PASSWORD_BY_PHONE_VALIDATION_CODE:
                tvPhoneNumber.setText(phoneFormatter.format(phone));
                countdownMillis = 60 * 1000;
                // 用户修改密码页面，不显示其他方式登录图标
                otherMethodLayout.setVisibility(View.GONE);
                tvTitle.setText(R.string.user_modify_password_by_phone);
                // Only the password-change flow requests a code when this screen opens. The other
                // two flows send none from here until a resend tap.
                sendModifyPasswordCode();
                break;
        }

        // 设置监听器
        tvLeftSeconds.setOnClickListener(this);
        tvNotReceive.setOnClickListener(this);
        // The watcher attached here drives the button while typing, while validationCode changes
        // only at commit.
        adapter = new VerificationCodeAdapter(this);
        codeView.setAdapter(adapter);
        codeView.setVerificationCodeViewWatcher(codeListener);

        commitLayout.setOnClickListener(this);
        otherMethodView.setOnClickListener(this);
        firstLoginOption.setOnClickListener(this);
        secondLoginOption.setOnClickListener(this);
        thirdLoginOption.setOnClickListener(this);
        fourthLoginOption.setOnClickListener(this);

        // 开始倒计时
        new SmsCountDownTimer(countdownMillis, 1000).start();

    }

    @Override
    protected void onValidateCodeError(VolleyError error) {
        super.onValidateCodeError(error);
        // After a request failure the button returns to enabled so the same code can be resent.
        setButtonStyle(ButtonStyle.STYLE_VERIFICATION_CODE_ENABLE);
    }

    @Override
    protected void onValidateCodeResult(JSONObject json) {
        // A null json is ignored entirely, including the final button refresh.
        if (json != null) {
            try {

                MyAccountCheckValidateCodeResult result = MyAccountCheckValidateCodeResult
                        .getMyAccountCheckValidateCodeResultFromJsonObj(json);

                // A "0" result passes the credential currently held by PreferenceHelper, whereas
                // recovery takes its credential from the response.
                if ("0".equals(result.getErrorNum())) {
                    // 跳转到下一步
                    Bundle extras = new Bundle();
                    extras.putSerializable("intent_extra_user_operation", userOperation);
                    extras.putSerializable("intent_extra_login_success_target", loginSuccessTarget);
                    extras.putString("intent_extra_credential", PreferenceHelper.getCredential());
                    ActivityNavigator.openNextStep(UserInputPhoneValidationCodeActivity.this, extras);
                } else {
                    setButtonStyle(ButtonStyle.STYLE_VERIFICATION_CODE_ENABLE);
                    showError(result.getErrorInfo());
                }
            } catch (Exception e) {
                Log.e(this.tag, e.toString());
                e.printStackTrace();
            }
            // This runs after either branch and after a caught exception. It recomputes the style
            // from validationCode, so a code of four or more characters ends enabled and a shorter
            // one disabled.
            refreshSubmitButton();
        }
    }

    @Override
    protected void onPageResume() {

        super.onPageResume();

        resetInputState();
        refreshSubmitButton();
    }

    @Override
    protected void onPagePause() {
        super.onPagePause();
    }

    @Override
    protected void onSmsLoginError(VolleyError error) {
        super.onSmsLoginError(error);
        setButtonStyle(ButtonStyle.STYLE_VERIFICATION_CODE_ENABLE);
    }

    @Override
    protected void onSmsLoginResult(JSONObject json) {
        if (json != null) {
            try {

                SmsLoginResult result = SmsLoginResult.getSmsLoginResultFromJsonObj(json);

                if ("0".equals(result.getErrorNum())) {
                    // The login type is stored before loginUser and the tracking calls.
                    // TalkingData and the saved login account receive phone, not account.
                    isGuest = false;
                    loginType = LoginType.TYPE_GLAMOUR_SALES;
                    PreferenceHelper.putValue("key_login_type", loginType.getValue(), true);

                    /** 设置用户信息 */
                    user = result.getUser();

                    // Update session for account
                    UTAnalytics.getInstance().updateUserAccount(user.getUserName(), user.getUserId());

                    /** 登录用户，统一处理 */
                    loginUser(user, false);

                    /** 设置其他监控数据 */
                    LoginManager.login(user.getUserId(), user.getUserName());
                    TalkingDataAppCpa.onLogin(phone);
                    SessionManager.startSession();
                    bindPushAlias(UserInputPhoneValidationCodeActivity.this, JPushInterface.getRegistrationID(this),null);

                    // 记录帐号
                    PreferenceHelper.save("key_custom_login_account", phone);

                    // A new account goes on to the next step and reports RESULT_OK to the caller.
                    // An existing account records the success and leaves the flow.
                    if (result.isNewAccount()) {
                        // 如果是新用户，则跳转到下一步
                        Bundle extras = new Bundle();
                        extras.putSerializable("intent_extra_user_operation", userOperation);
                        extras.putSerializable("intent_extra_login_success_target", loginSuccessTarget);
                        extras.putString("intent_extra_credential", PreferenceHelper.getCredential());
                        ActivityNavigator.openNextStep(this, extras);
                        setResult(RESULT_OK);
                    } else {
                        /** 跟踪用户操作 */
                        CommonTracker.trackLoginSuccess(trackingSource, tag);
                        exitFlow();
                    }
                } else {
                    setButtonStyle(ButtonStyle.STYLE_VERIFICATION_CODE_ENABLE);
                    showError(result.getErrorInfo());
                }

            } catch (Exception e) {
                Log.e(tag, e.toString());
                e.printStackTrace();
            }
            // Same final refresh as in onValidateCodeResult, so the button ends up following the
            // length of validationCode.
            refreshSubmitButton();
        }
    }

    @Override
    protected void onModifyPasswordCodeResult(JSONObject json) {
        // Success changes nothing on screen; a non-zero or missing errorNum shows the server's
        // errorInfo.
        String errorNum = json.optString("errorNum");
        if ("0".equals(errorNum)) {
        } else {
            showError(json.optString("errorInfo"));
        }
    }

    @Override
    protected void onSendCodeResult(JSONObject json) {

        // As with the password-change code, only a failed send is shown, and success is silent.
        String errorNum = json.optString("errorNum");
        // 失败或者成功
        if ("0".equals(errorNum)) {

        } else {
            showError(json.optString("errorInfo"));
        }
    }

    @Override
    protected void onRetrievePasswordError(VolleyError error) {
        super.onRetrievePasswordError(error);
        // After a failure the button returns to enabled so the code can be resent.
        setButtonStyle(ButtonStyle.STYLE_VERIFICATION_CODE_ENABLE);
    }

    @Override
    protected void onRetrievePasswordResult(JSONObject json) {
        if (json != null) {
            try {

                RetrievePasswordResult result = RetrievePasswordResult.getRetrievePasswordResultFromJsonObj(json);

                if ("0".equals(result.getErrorNum())) {
                    // 跳转到下一步
                    Bundle extras = new Bundle();
                    extras.putSerializable("intent_extra_user_operation", userOperation);
                    extras.putSerializable("intent_extra_login_success_target", loginSuccessTarget);
                    // The next step receives the credential returned by this response, not the
                    // stored one.
                    extras.putString("intent_extra_credential", result.getCredential());
                    ActivityNavigator.openNextStep(UserInputPhoneValidationCodeActivity.this, extras);
                } else {
                    setButtonStyle(ButtonStyle.STYLE_VERIFICATION_CODE_ENABLE);
                    showError(result.getErrorInfo());
                }
            } catch (Exception e) {
                Log.e(tag, e.toString());
                e.printStackTrace();
            }
            refreshSubmitButton();
        }
    }

    @Override
    protected void initToolbar() {

        // 设置工具条
        setupToolbar(R.id.toolbar, -1, "", new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // 直接退出
                onBackPressed();
            }
        });

        toolbar.setNavigationIcon(R.drawable.action_back);
    }

    @Override
    public void onClick(View v) {

        super.onClick(v);

        switch (v.getId()) {

            // 提交
            case R.id.rl_commit:

                // 防止重复点击
                if (ClickGuard.check(v.getId())) {
                    // A true result from ClickGuard.check drops this click before tracking or
                    // reading the code.
                    break;
                }

                CommonTracker.trackPhoneCommit(trackingSource, tag);
                // The code is copied into the field that refreshSubmitButton reads, before
                // validateCode checks it.
                validationCode = codeView.getValidationCode();
                AccountError validateError = validateCode(validationCode);

                // 检测成功
                if (AccountError.ERROR_INFO_NO_ERROR == validateError) {

                    switch (userOperation) {

                        case LOGIN_BY_PHONE_VALIDATION_CODE:
                            // Login sends phone with the code, whereas recovery below sends
                            // account.
                            loginByPhoneCode(phone, validationCode);
                            break;

                        case FIND_BACK_PASSWORD:
                            findBackPassword(account, validationCode);
                            break;

                        case MODIFY_PASSWORD_BY_PHONE_VALIDATION_CODE:
                            modifyPassword(validationCode);
                            break;
                    }

                    // The loading style is applied after whichever request the flow fired.
                    setButtonStyle(ButtonStyle.STYLE_VERIFICATION_CODE_LOADING);

                } else {
                    // 显示错误信息
                    showError(getErrorMessage(this, validateError));
                }
                break;

            // 用户点击了其他方式登录
            case R.id.tv_login_by_other_method:

                // 防止重复点击
                if (ClickGuard.check(v.getId())) {
                    break;
                }

                CommonTracker.trackPhoneOtherMethod(trackingSource, tag);

                // 打开其他登录方式
                Bundle extras = new Bundle();
                // Only the login success target is forwarded to the other-method screen.
                extras.putSerializable("intent_extra_login_success_target", loginSuccessTarget);
                ActivityNavigator.openLoginByOtherMethod(this, extras);
                break;

            // 重发验证码
            case R.id.tv_left_seconds: {

                // The resend tap is recorded before the request. After the request, a new timer of
                // the same countdownMillis length is started.
                CommonTracker.trackResendCode(trackingSource, tag);

                // Login and recovery resend to account, and password change uses its own code
                // request.
                switch (userOperation) {
                    case LOGIN_BY_PHONE_VALIDATION_CODE:
                    case FIND_BACK_PASSWORD:
                        // 重发验证码
                        sendVerificationCode(account);
                        break;

                    case MODIFY_PASSWORD_BY_PHONE_VALIDATION_CODE:
                        sendModifyPasswordCode();
                        break;

                }

                // 开始倒计时
                new SmsCountDownTimer(countdownMillis, 1000).start();
            }
            break;

            // 收不到
            case R.id.tv_not_receive: {

                CommonTracker.trackNotReceive(trackingSource, tag);

                // The dialog's single button only dismisses it. Which message builder is used
                // depends on the flow.
                AlertDialogBuilder builder = new AlertDialogBuilder(this);
                builder.setButton(R.string.user_login_i_know, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                switch (userOperation) {

                    case LOGIN_BY_PHONE_VALIDATION_CODE:
                    case FIND_BACK_PASSWORD:
                        // Login and recovery share one dialog, and password change gets a separate
                        // one.
                        builder.buildLoginDialog().show();
                        break;

                    case MODIFY_PASSWORD_BY_PHONE_VALIDATION_CODE:
                        builder.buildPasswordDialog().show();
                        break;
                }
            }
            break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        switch (userOperation) {

            // Only login and recovery get the close menu. Password change inflates nothing, yet
            // true is still returned.
            case LOGIN_BY_PHONE_VALIDATION_CODE:
            case FIND_BACK_PASSWORD:
                getMenuInflater().inflate(R.menu.menu_user_login_by_phone_validation_code, menu);
                break;

            case MODIFY_PASSWORD_BY_PHONE_VALIDATION_CODE:
                break;
        }

        return true;
    }

    public void refreshSubmitButton() {

        // null counts as empty. "123" gives disabled, while "1234" or longer gives enabled.
        if (validationCode == null || validationCode.length() < 4) {
            setButtonStyle(ButtonStyle.STYLE_VERIFICATION_CODE_DISABLE);
        } else {
            setButtonStyle(ButtonStyle.STYLE_VERIFICATION_CODE_ENABLE);
        }
    }

    /**
     * The field initializer sets 60 000 ms before any lifecycle call. initData overrides it for
     * recovery and password change before the first timer starts.
     */
    private int countdownMillis = 60 * 1000;

    /**
     * The watcher applies the same four-character rule as refreshSubmitButton, but to the code it
     * is handed, and it leaves validationCode unchanged.
     */
    private VerificationCodeView.VerificationCodeWatcher codeListener = new VerificationCodeView.VerificationCodeWatcher() {

        @Override
        public void onChanged(String code) {
            if (code == null || code.length() < 4) {
                setButtonStyle(ButtonStyle.STYLE_VERIFICATION_CODE_DISABLE);
            } else {
                setButtonStyle(ButtonStyle.STYLE_VERIFICATION_CODE_ENABLE);
            }
        }

        @Override
        public void onCompleted(String verificationCode) {
            // Completion uses the same rule as a change, so a completed code shorter than four
            // characters still disables submit.
            if (verificationCode == null || verificationCode.length() < 4) {
                setButtonStyle(ButtonStyle.STYLE_VERIFICATION_CODE_DISABLE);
            } else {
                setButtonStyle(ButtonStyle.STYLE_VERIFICATION_CODE_ENABLE);
            }
        }
    };
}
