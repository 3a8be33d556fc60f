/*
 * Lets the user set a new password after a phone-code sign-in, an account recovery or a phone-code
 * password change, as chosen by the inherited userOperation. handleIntent reads the credential
 * that the set-password request needs. setupListeners adapts the toolbar to the operation and
 * wires one password field, whose watcher toggles the delete icon and eye toggle. A commit click
 * trims and checks the password, then sends either requestSetPassword with the credential or
 * requestModifyPasswordByPhone. The reply handlers show the server's error text or move on through
 * goNext, and the close item offers a dialog whose skip choice also calls goNext.
 */
package com.lanvevio.android.update.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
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
import com.lanvevio.android.entity.MyAccountUpdatePasswordNewResult;
import com.lanvevio.android.entity.SmsLoginResult;
import com.lanvevio.android.utils.ClickGuard;
import com.lanvevio.android.utils.dialog.AlertDialogBuilder;
import com.lanvevio.android.update.common.CommonTracker;
import com.lanvevio.android.update.common.LoginManager;
import com.lanvevio.android.update.utils.PreferenceHelper;
import com.tendcloud.appcpa.TalkingDataAppCpa;

import org.json.JSONObject;

/**
 *
 包名                        com.lanvevio.android.update.activity

 类说明                    设置密码
 1.直接登陆（验证码登陆）的用户，跳转到该页面，提示用户可以设置密码
 2.找回密码时，验证身份成功后跳转到该页面，设置新密码

 */

public class UserSettingPasswordActivity extends BaseActivity {
    // ==========================================================================
    // Fields
    // ==========================================================================
    /**
     * 凭证
     */
    private String credential;

    // ==========================================================================
    // Methods for/from SuperClass/Interfaces
    // ==========================================================================
    protected Toolbar.OnMenuItemClickListener menuItemClickListener = new Toolbar.OnMenuItemClickListener() {
        // Only the close item is handled: the close is tracked, then the dialog lets the user stay
        // or skip; every item click is reported as consumed.
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            int itemId = item.getItemId();
            switch (itemId) {
                case R.id.action_close:
                    CommonTracker.trackClose(trackingId, pageName);
                    showSetPasswordDialog();
                    break;
                default:
                    break;
            }
            return true;
        }
    };

    @Override
    protected void initViews() {
        super.initViews();
        // The content view is set first so the views bound below come from it; initTitle,
        // initInputViews and initExtras then run on the bound fields.
        setContentView(R.layout.activity_user_setting_password);
        titleView = (TextView) findView(R.id.tv_title);
        errorInfoTip = (TextView) findView(R.id.tv_error_info_tip);
        inputInfoLayout = (LinearLayout) findView(R.id.ll_input_info);
        passwordLayout = (TextInputLayout) findView(R.id.til_password_layout);
        passwordDeleteIcon = (ImageView) findView(R.id.iv_password_delete);
        passwordEdit = (EditText) findView(R.id.et_password);
        initTitle();
        initInputViews();
        initExtras();
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // Without an intent the credential stays null, and that null is what requestSetPassword
        // receives on commit.
        if (intent != null) {
            credential = intent.getStringExtra("intent_extra_credential");
        }
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        ClickGuard.isFastClick(0);
        errorInfoTip.setText("");
        passwordDeleteIcon.setVisibility(View.GONE);
        passwordLayout.setPasswordVisibilityToggleDrawable(R.drawable.selector_password_eye);
        passwordLayout.setPasswordVisibilityToggleEnabled(false);
        // Only recovery and phone-code change get a back arrow here, and the change case also
        // hides the bottom tip; any other operation, such as phone-code login, gets no navigation
        // icon from this class.
        switch (userOperation) {
            case FIND_BACK_PASSWORD://找回密码
                toolbar.setNavigationIcon(R.drawable.action_back);
                break;
            case MODIFY_PASSWORD_BY_PHONE_VALIDATION_CODE://通过手机(验证码方式)修改密码
                toolbar.setNavigationIcon(R.drawable.action_back);
                bottomTipView.setVisibility(View.GONE);
                break;
        }
        clearErrors();
        toolbar.setOnMenuItemClickListener(menuItemClickListener);
        passwordWatcher.attach(passwordEdit);
        passwordWatcher.setTextChangeListener(new TextChangeListener() {
            @Override
            public void onTextChanged(EditText v, String text) {
                if (!TextUtils.isEmpty(text)) {
                    passwordDeleteIcon.setVisibility(View.VISIBLE);
                    passwordLayout.setPasswordVisibilityToggleEnabled(true);
                } else {
                    passwordDeleteIcon.setVisibility(View.GONE);
                    passwordLayout.setPasswordVisibilityToggleEnabled(false);
                }
                // Applies checkNewPassword, the same rule used on commit, and only ever clears the
                // tip; the text is not stored, because onClick reads the field directly.
                if (AccountError.ERROR_INFO_NO_ERROR == checkNewPassword(text)) {
                    errorInfoTip.setText("");
                    inputInfoLayout.setBackgroundResource(R.drawable.bg_account_info_normal);
                }
            }

            @Override
            public void onFocusChanged(EditText v, String text, boolean hasFocus) {
                if (hasFocus) {
                    if (!TextUtils.isEmpty(text)) {
                        passwordDeleteIcon.setVisibility(View.VISIBLE);
                        passwordLayout.setPasswordVisibilityToggleEnabled(true);
                    } else {
                        passwordDeleteIcon.setVisibility(View.GONE);
                        passwordLayout.setPasswordVisibilityToggleEnabled(false);
                    }
                } else {
                    // On focus loss only the delete icon is hidden; the eye toggle keeps its
                    // state.
                    passwordDeleteIcon.setVisibility(View.GONE);
                }
            }

            @Override
            public void onStyleChanged(ButtonStyle style) {
                // The style the watcher reports is applied as is, instead of being recomputed
                // through updateCommitState.
                setButtonStyle(style);
            }
        });
        passwordEdit.clearFocus();
        passwordDeleteIcon.setOnClickListener(this);
        // The inherited new and confirm icons get the same click routing; onClick handles only the
        // commit and other-method ids, so these clicks reach only super.onClick.
        newPasswordDeleteIcon.setOnClickListener(this);
        confirmPasswordDeleteIcon.setOnClickListener(this);
        loginByOtherMethodView.setOnClickListener(this);
        commitView.setOnClickListener(this);
        optionView.setOnClickListener(this);
        secondaryOptionView.setOnClickListener(this);
    }

    @Override
    protected void refreshState() {
        super.refreshState();
        // Recomputes the commit button from the field's current length on every refresh.
        clearErrors();
        updateCommitState();
    }

    @Override
    protected void onRequestError(r error) {
        super.onRequestError(error);
        // A failed request leaves the loading style so the user can send again.
        setButtonStyle(ButtonStyle.STYLE_NEW_PASSWORD_ENABLE);
    }

    @Override
    protected void onRequestSuccess(JSONObject object) {
        if (object != null) {
            try {
                // errorNum comes from the typed result while the error text is read from the raw
                // object; only "0" counts as success.
                MyAccountUpdatePasswordNewResult myAccountUpdatePasswordNewResult = MyAccountUpdatePasswordNewResult.getMyAccountUpdatePasswordNewResultFromJsonObj(object);
                String errorNum = myAccountUpdatePasswordNewResult.getErrorNum();
                if ("0".equals(errorNum)) {
                    inputInfoLayout.setBackgroundResource(R.drawable.bg_account_info_normal);
                    setButtonStyle(ButtonStyle.STYLE_NEW_PASSWORD_ENABLE);
                    goNext();
                } else {
                    errorInfoTip.setText(object.optString("errorInfo"));
                    inputInfoLayout.setBackgroundResource(R.drawable.bg_account_info_red_tomato);
                    setButtonStyle(ButtonStyle.STYLE_NEW_PASSWORD_ENABLE);
                }
            } catch (Exception e) {
                // A parse failure is logged under pageName and swallowed, and updateCommitState
                // below still runs.
                Log.e(pageName, e.toString());
                e.printStackTrace();
            }
            // Runs after either branch or a caught exception, so the final style follows the
            // field: enabled with text, disabled when empty; a null reply skips all of this and
            // leaves the button as it was.
            updateCommitState();
        }
    }

    @Override
    protected void loadData() {
        super.loadData();
    }

    @Override
    protected void initToolbar() {
        setToolbar(R.id.toolbar, -1, "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserSettingPasswordActivity.this.onBackPressed();
            }
        });
    }

    @Override
    protected void onLoginError(r error) {
        super.onLoginError(error);
        setButtonStyle(ButtonStyle.STYLE_NEW_PASSWORD_ENABLE);
    }

    @Override
    protected void onLoginSuccess(JSONObject object) {
        if (object != null && object != null) {
            try {
                SmsLoginResult smsLoginResult = SmsLoginResult.getSmsLoginResultFromJsonObj(object);
                String errorNum = smsLoginResult.getErrorNum();
                if ("0".equals(errorNum)) {
                    // Success turns the session into a signed-in one: guest is cleared, the login
                    // type is saved under key_login_type, the returned user is saved and the
                    // session cache is cleared before push binding.
                    guest = false;
                    loginType = LoginType.TYPE_GLAMOUR_SALES;
                    PreferenceHelper.save("key_login_type", loginType.getValue(), true);
                    //保存用户信息
                    user = smsLoginResult.getUser();
                    saveUser(user, false);
                    SessionManager.clear();
                    // Binds this device's JPush registration id to the newly signed-in user.
                    bindPush(UserSettingPasswordActivity.this, JPushInterface.getRegistrationID(this), null);
                    // Only FIND_BACK_PASSWORD reaches the LoginManager and TalkingData calls;
                    // every other operation skips both.
                    if (UserOperation.LOGIN_BY_PHONE_VALIDATION_CODE != userOperation) {
                        if (UserOperation.FIND_BACK_PASSWORD == userOperation) {//找回密码
                            LoginManager.login(user.getUserId(), user.getUserName());
                            TalkingDataAppCpa.onLogin(accountId);
                        }
                    }
                    inputInfoLayout.setBackgroundResource(R.drawable.bg_account_info_normal);
                    setButtonStyle(ButtonStyle.STYLE_NEW_PASSWORD_ENABLE);
                    // Moves on only after the button is re-enabled and the frame reset;
                    // updateCommitState below then sets the final style.
                    goNext();
                } else {
                    errorInfoTip.setText(object.optString("errorInfo"));
                    inputInfoLayout.setBackgroundResource(R.drawable.bg_account_info_red_tomato);
                    setButtonStyle(ButtonStyle.STYLE_NEW_PASSWORD_ENABLE);
                }
            } catch (Exception e) {
                Log.e(pageName, e.toString());
                e.printStackTrace();
            }
            updateCommitState();
        }
    }

    // ==========================================================================
    // Event handlers
    // ==========================================================================
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_commit:
                if (!ClickGuard.isFastClick(v.getId())) {
                    // The commit is tracked before validation, so invalid attempts are counted
                    // too.
                    CommonTracker.trackCommit(trackingId, pageName);
                    //获取输入值
                    password = passwordEdit.getText().toString().trim();
                    //验证密码是否有错误
                    AccountError error = checkNewPassword(password);
                    // The operation picks the request: phone-code login and recovery send the
                    // credential with the password, while phone-code change sends the password
                    // alone.
                    if (AccountError.ERROR_INFO_NO_ERROR == error) {
                        //发送请求
                        switch (userOperation) {
                            case LOGIN_BY_PHONE_VALIDATION_CODE:
                            case FIND_BACK_PASSWORD:
                                requestSetPassword(credential, password);
                                break;
                            case MODIFY_PASSWORD_BY_PHONE_VALIDATION_CODE://通过手机(验证码方式)修改密码
                                requestModifyPasswordByPhone(password);
                                break;
                        }
                        //更新按钮状态
                        setButtonStyle(ButtonStyle.STYLE_VERIFICATION_CODE_LOADING);
                    } else {
                        //设置提示
                        errorInfoTip.setText(getErrorMessage(this, error));
                        // A local error gets the localized message and a red frame, and the button
                        // style is left unchanged.
                        inputInfoLayout.setBackgroundResource(R.drawable.bg_account_info_red_tomato);
                    }
                }
                break;
            case R.id.tv_login_by_other_method:
                if (!ClickGuard.isFastClick(v.getId())) {
                    // Opens the SMS variant of the other sign-in screen and finishes this one.
                    ActivityNavigator.openOtherLoginForSms(this);
                    finish();
                }
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        final MenuInflater inflater = getMenuInflater();
        // Inflates this screen's toolbar menu, whose item clicks go to menuItemClickListener;
        // returning true shows it.
        inflater.inflate(R.menu.menu_user_login_by_phone_validation_code, menu);
        return true;
    }

    // ==========================================================================
    // Other methods
    // ==========================================================================
    public void showSetPasswordDialog() {
        // The positive choice only dismisses, so the user stays to set a password, while the
        // negative choice dismisses and skips ahead through goNext.
        AlertDialogBuilder builder = new AlertDialogBuilder(getDialogContext());
        builder.setTitle(R.string.user_login_set_new_password_title);
        builder.setMessage(R.string.user_login_set_new_password_tip);
        builder.setPositiveButton(R.string.user_login_set_new_password_ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton(R.string.user_login_set_new_password_skip,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        goNext();
                    }
                });
        builder.create().show();
    }

    public void updateCommitState() {
        // Skips work until initViews has bound the field, then reads its live length, so spaces
        // count as text here even though commit trims them.
        if (passwordEdit != null) {
            if (passwordEdit.length() == 0) {
                setButtonStyle(ButtonStyle.STYLE_NEW_PASSWORD_DISABLE);
            } else {
                setButtonStyle(ButtonStyle.STYLE_NEW_PASSWORD_ENABLE);
            }
        }
    }
}
