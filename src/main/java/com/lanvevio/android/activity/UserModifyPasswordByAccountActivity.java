/*
 * Lets a signed-in user change their password by typing the current password, a new password and
 * the new password again. setViewStatus binds one input watcher to each of the three fields. Each
 * watcher's callbacks toggle that field's clear icon and eye toggle, clear the shared error line
 * once the text passes validatePassword, and store the latest text in password, newPassword or
 * confirmPassword. Those stored values decide whether the commit button is enabled. On commit,
 * onClick re-reads and trims all three fields and runs checkLoginInfo. If the check passes it
 * calls updatePassword, and the request's outcome comes back through onUpdatePasswordSuccess or
 * onUpdatePasswordError, which either close the page or restore the commit button.
 */
package com.lanvevio.android.activity;

import com.lanvevio.android.R;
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

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.volley.VolleyError;
import com.lanvevio.android.util.ClickThrottle;

import org.json.JSONObject;

/**
 * <p>
 * <b>功能描述: 使用密码登录修改密码的页面 </b>
 */
@Route(path = "/personal/UserModifyPasswordByAccountActivity")
public class UserModifyPasswordByAccountActivity extends BaseJaqActivity {

    private TextView errorInfoView;
    private TextInputLayout passwordLayout;
    private TextInputLayout newPasswordLayout;
    private TextInputLayout confirmPasswordLayout;
    private ImageView passwordClearView;
    private ImageView newPasswordClearView;
    private ImageView confirmPasswordClearView;
    private EditText passwordEdit;
    private EditText newPasswordEdit;
    private EditText confirmPasswordEdit;
    /**
     * Despite their names, confirmPasswordWatcher watches the new-password field and
     * emailInputWatcher watches the confirm field, as bound in setViewStatus.
     */
    private final PhoneInputWatcher confirmPasswordWatcher = new PhoneInputWatcher();
    private final PhoneInputWatcher emailInputWatcher = new PhoneInputWatcher();
    /**
     * Latest text from the watcher callbacks, which feeds updateUnionLoginVisibility; onClick
     * overwrites it with the trimmed field text just before validating.
     */
    private String newPassword;
    private String confirmPassword;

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
        // The layout must be set before the getViewById lookups below, which search it.
        setContentView(R.layout.activity_user_modify_password_by_account);
        errorInfoView = (TextView) getViewById(R.id.tv_error_info_tip);
        // The background of this container switches between the normal and red drawables to mark
        // whether the input is valid.
        inputInfoLayout = (LinearLayout) getViewById(R.id.ll_input_info);
        passwordLayout = (TextInputLayout) getViewById(R.id.til_password_layout);
        newPasswordLayout = (TextInputLayout) getViewById(R.id.til_new_password_layout);
        confirmPasswordLayout = (TextInputLayout) getViewById(R.id.til_confirm_new_password_layout);
        passwordClearView = (ImageView) getViewById(R.id.iv_password_delete);
        newPasswordClearView = (ImageView) getViewById(R.id.iv_new_password);
        confirmPasswordClearView = (ImageView) getViewById(R.id.iv_confirm_new_password);
        passwordEdit = (EditText) getViewById(R.id.et_password);
        newPasswordEdit = (EditText) getViewById(R.id.et_new_password);
        confirmPasswordEdit = (EditText) getViewById(R.id.et_confirm_new_password);
        initCommitViews();
    }

    @Override
    protected void initToolBar() {
        // The -1 and empty title are passed straight to setToolBar; the navigation click goes back
        // like the system back key.
        setToolBar(R.id.toolbar, -1, "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        m_vToolBar.setNavigationIcon(R.drawable.action_back);
    }

    @Override
    protected void setViewStatus() {
        super.setViewStatus();
        // Starts with an empty error line; a message appears only after a failed commit or a
        // server error.
        errorInfoView.setText("");
        refreshUnionLogin();
        //这里先隐藏清除按钮，输入的时候由回调控制显示与否。
        passwordClearView.setVisibility(View.GONE);
        newPasswordClearView.setVisibility(View.GONE);
        confirmPasswordClearView.setVisibility(View.GONE);
        // The eye drawable is set on all three layouts now, but each toggle stays disabled until
        // its field has text (see the callbacks below).
        passwordLayout.setPasswordVisibilityToggleDrawable(R.drawable.selector_password_eye);
        newPasswordLayout.setPasswordVisibilityToggleDrawable(R.drawable.selector_password_eye);
        confirmPasswordLayout.setPasswordVisibilityToggleDrawable(R.drawable.selector_password_eye);
        passwordLayout.setPasswordVisibilityToggleEnabled(false);
        newPasswordLayout.setPasswordVisibilityToggleEnabled(false);
        confirmPasswordLayout.setPasswordVisibilityToggleEnabled(false);

        m_vToolBar.setOnMenuItemClickListener(menuItemClickListener4);

        // This watcher guards the current-password field and writes into password; its callbacks
        // follow the same pattern as the other two fields.
        newPasswordWatcher.bindEditText(passwordEdit);
        newPasswordWatcher.setInputCallback(new InputCallback() {
            @Override public void onInputFocusChanged(EditText editText, String text, boolean inputFocus) {
                // While the field is focused, the clear icon and the eye toggle appear only if
                // there is text. Losing focus hides the icon but leaves the toggle as it was.
                if (inputFocus) {
                    if (!TextUtils.isEmpty(text)) {
                        passwordClearView.setVisibility(View.VISIBLE);
                        passwordLayout.setPasswordVisibilityToggleEnabled(true);
                    } else {
                        passwordClearView.setVisibility(View.GONE);
                        passwordLayout.setPasswordVisibilityToggleEnabled(false);
                    }
                } else {
                    passwordClearView.setVisibility(View.GONE);
                }
            }

            @Override public void onInputChanged(EditText editText, String text) {
                if (!TextUtils.isEmpty(text)) {
                    passwordClearView.setVisibility(View.VISIBLE);
                    passwordLayout.setPasswordVisibilityToggleEnabled(true);
                } else {
                    passwordClearView.setVisibility(View.GONE);
                    passwordLayout.setPasswordVisibilityToggleEnabled(false);
                }
                // Only clears the error once the edited text is itself valid; an invalid edit
                // leaves any shown error and red background in place.
                if (LoginErrorInfo.ERROR_INFO_NO_ERROR == validatePassword(text)) {
                    errorInfoView.setText("");
                    inputInfoLayout.setBackgroundResource(R.drawable.bg_account_info_normal);
                }
                password = text;
            }

            // Every style change re-evaluates the commit button from the three stored strings, so
            // an empty field keeps it disabled.
            @Override public void onCommitStyleChanged(CommitViewStyle commitViewStyle) {
                updateUnionLoginVisibility();
            }
        });
        //关闭焦点
        passwordEdit.clearFocus();
        // Binds to the new-password field; its callbacks write newPassword.
        confirmPasswordWatcher.bindEditText(newPasswordEdit);
        confirmPasswordWatcher.setInputCallback(new InputCallback() {
            @Override public void onInputFocusChanged(EditText editText, String text, boolean inputFocus) {
                if (inputFocus) {
                    if (!TextUtils.isEmpty(text)) {
                        newPasswordClearView.setVisibility(View.VISIBLE);
                        newPasswordLayout.setPasswordVisibilityToggleEnabled(true);
                    } else {
                        newPasswordClearView.setVisibility(View.GONE);
                        newPasswordLayout.setPasswordVisibilityToggleEnabled(false);
                    }
                } else {
                    newPasswordClearView.setVisibility(View.GONE);
                }
            }

            @Override public void onInputChanged(EditText editText, String text) {
                if (!TextUtils.isEmpty(text)) {
                    newPasswordClearView.setVisibility(View.VISIBLE);
                    newPasswordLayout.setPasswordVisibilityToggleEnabled(true);
                } else {
                    newPasswordClearView.setVisibility(View.GONE);
                    newPasswordLayout.setPasswordVisibilityToggleEnabled(false);
                }
                if (LoginErrorInfo.ERROR_INFO_NO_ERROR == validatePassword(text)) {
                    errorInfoView.setText("");
                    inputInfoLayout.setBackgroundResource(R.drawable.bg_account_info_normal);
                }
                newPassword = text;
            }

            @Override public void onCommitStyleChanged(CommitViewStyle commitViewStyle) {
                updateUnionLoginVisibility();
            }
        });

        //关闭焦点
        newPasswordEdit.clearFocus();
        // Binds to the confirm field; its callbacks write confirmPassword.
        emailInputWatcher.bindEditText(confirmPasswordEdit);
        emailInputWatcher.setInputCallback(new InputCallback() {
            @Override public void onInputFocusChanged(EditText editText, String text, boolean inputFocus) {
                if (inputFocus) {
                    if (!TextUtils.isEmpty(text)) {
                        confirmPasswordClearView.setVisibility(View.VISIBLE);
                        confirmPasswordLayout.setPasswordVisibilityToggleEnabled(true);
                    } else {
                        confirmPasswordClearView.setVisibility(View.GONE);
                        confirmPasswordLayout.setPasswordVisibilityToggleEnabled(false);
                    }
                } else {
                    confirmPasswordClearView.setVisibility(View.GONE);
                }
            }

            @Override public void onInputChanged(EditText editText, String text) {
                if (!TextUtils.isEmpty(text)) {
                    confirmPasswordClearView.setVisibility(View.VISIBLE);
                    confirmPasswordLayout.setPasswordVisibilityToggleEnabled(true);
                } else {
                    confirmPasswordClearView.setVisibility(View.GONE);
                    confirmPasswordLayout.setPasswordVisibilityToggleEnabled(false);
                }
                if (LoginErrorInfo.ERROR_INFO_NO_ERROR == validatePassword(text)) {
                    errorInfoView.setText("");
                    inputInfoLayout.setBackgroundResource(R.drawable.bg_account_info_normal);
                }
                confirmPassword = text;
            }

            @Override public void onCommitStyleChanged(CommitViewStyle commitViewStyle) {
                updateUnionLoginVisibility();
            }
        });

        //关闭焦点
        confirmPasswordEdit.clearFocus();
        // Clear icons and the commit row are routed to onClick in this activity.
        passwordClearView.setOnClickListener(this);
        newPasswordClearView.setOnClickListener(this);
        confirmPasswordClearView.setOnClickListener(this);
        commitLayout.setOnClickListener(this);
    }

    /**
     * 页面恢复时调用，刷新页面状态。
     */
    @Override protected void onPageResume() {
        super.onPageResume();
        // Re-applies the commit button state on return to the page, based on whatever text the
        // fields last reported.
        refreshUnionLogin();
        updateUnionLoginVisibility();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        final int viewId = v.getId();
        if (viewId == R.id.rl_commit) {
            // The click is ignored when ClickThrottle.isThrottled reports true for this view id.
            if (ClickThrottle.isThrottled(v.getId())) {
                return;
            }
            // Trimming here means that surrounding spaces are never sent or compared. For example,
            // " abc123 " is submitted as "abc123", unlike the untrimmed text kept by the
            // callbacks.
            password = passwordEdit.getText().toString().trim();
            newPassword = newPasswordEdit.getText().toString().trim();
            confirmPassword = confirmPasswordEdit.getText().toString().trim();
            LoginErrorInfo validateResult = checkLoginInfo();
            if (LoginErrorInfo.ERROR_INFO_NO_ERROR == validateResult) {
                // The loading style is set after the request is started. The success and error
                // handlers later replace it with either finish() or the enabled style.
                updatePassword(password, newPassword);
                updateCommitButton(CommitViewStyle.STYLE_NEW_PASSWORD_LOADING);
            } else {
                errorInfoView.setText(getErrorInfoMessage(this, validateResult));
                inputInfoLayout.setBackgroundResource(R.drawable.bg_account_info_red_tomato);
            }
        } else if (viewId == R.id.tv_login_by_other_method) {
            if (ClickThrottle.isThrottled(v.getId())) {
                return;
            }
            // Opens phone login and closes this page, so going back does not return here.
            ActivityRouter.openPhoneLogin(this);
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Returning true lets the options menu be shown.
        return true;
    }

    /**
     * 检查用户输入的密码合法性
     */
    @Override
    protected LoginErrorInfo checkLoginInfo() {
        // The initial value is overwritten at once. The checks run in a fixed order (current, new,
        // confirm, then equality), and the first failure is returned.
        LoginErrorInfo result = LoginErrorInfo.ERROR_INFO_NO_ERROR;
        result = validatePassword(password);
        if (LoginErrorInfo.ERROR_INFO_NO_ERROR != result) {
            return result;
        }
        result = validatePassword(newPassword);
        if (LoginErrorInfo.ERROR_INFO_NO_ERROR != result) {
            return result;
        }
        result = validatePassword(confirmPassword);
        if (LoginErrorInfo.ERROR_INFO_NO_ERROR != result) {
            return result;
        }
        // Reached only when all three pass validatePassword. For example, new "abc1234" with
        // confirm "abc1235" yields ERROR_INFO_PASSWORD_NOT_SAME, while matching strings fall
        // through to ERROR_INFO_NO_ERROR.
        if (!newPassword.equals(confirmPassword)) {
            result = LoginErrorInfo.ERROR_INFO_PASSWORD_NOT_SAME;
            return result;
        }
        return result;
    }

    public void updateUnionLoginVisibility() {
        // Disabled if any of the three is null or empty. For example, password "x", newPassword
        // "", confirmPassword "y" gives STYLE_NEW_PASSWORD_DISABLE.
        if (password == null || password.length() == 0 || newPassword == null || newPassword.length() == 0 || confirmPassword == null || confirmPassword.length() == 0) {
            updateCommitButton(CommitViewStyle.STYLE_NEW_PASSWORD_DISABLE);
        } else {
            updateCommitButton(CommitViewStyle.STYLE_NEW_PASSWORD_ENABLE);
        }
    }

    @Override protected void onUpdatePasswordSuccess(JSONObject response) {
        // optString yields "" for a missing errorNum, so only an explicit "0" counts as success.
        // Anything else re-enables commit and shows the server's errorInfo text.
        if ("0".equals(response.optString("errorNum"))) {
            errorInfoView.setText("");
            showToast(R.string.user_modify_password_tip);
            finish();
        } else {
            updateCommitButton(CommitViewStyle.STYLE_NEW_PASSWORD_ENABLE);
            errorInfoView.setText(response.optString("errorInfo"));
        }
    }

    @Override protected void onUpdatePasswordError(VolleyError error) {
        super.onUpdatePasswordError(error);
        // Undoes the loading style set in onClick so the user can submit again.
        updateCommitButton(CommitViewStyle.STYLE_NEW_PASSWORD_ENABLE);
    }

    @SuppressWarnings("FieldCanBeLocal")
    protected Toolbar.OnMenuItemClickListener menuItemClickListener4 = new Toolbar.OnMenuItemClickListener() {

        // Returns true for every item, so all menu clicks count as handled here.
        @Override public boolean onMenuItemClick(MenuItem item) {
            if (item.getItemId() == R.id.action_close) {
            }
            return true;
        }
    };

}
