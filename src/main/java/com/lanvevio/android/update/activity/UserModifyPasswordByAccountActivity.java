/*
 * Lets a signed-in user change the password by typing the current password, a new one and the new
 * one again, then sends a modify-password request. setupListeners attaches an inherited watcher to
 * each of the three fields. Each watcher copies its text into the inherited password, newPassword
 * or confirmPassword field, shows or hides the field's icon and eye toggle, and calls
 * updateCommitState, which enables commit only when all three hold text. A commit click re-reads
 * and trims the inputs and runs validatePasswords, then either shows the error or sends the
 * request with the button in its loading style. The response handlers re-enable the button on
 * failure and close the screen on success.
 */
package com.lanvevio.android.update.activity;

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

import com.b.a.r;
import com.lanvevio.android.R;
import com.lanvevio.android.activity.ActivityNavigator;
import com.lanvevio.android.activity.BaseActivity;
import com.lanvevio.android.utils.ClickGuard;

import org.json.JSONObject;

/**
 *
 包名                        com.lanvevio.android.update.activity

 类说明                    修改密码（用账号修改密码）

 */
public class UserModifyPasswordByAccountActivity extends BaseActivity {
    // ==========================================================================
    // Methods for/from SuperClass/Interfaces
    // ==========================================================================
    protected Toolbar.OnMenuItemClickListener menuItemClickListener = new Toolbar.OnMenuItemClickListener() {
        // Every menu item click is reported as consumed: the switch has no cases, so each item
        // falls to the default branch and true is returned.
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            int itemId = item.getItemId();
            switch (itemId) {
                default:
                    break;
            }
            return true;
        }
    };

    @Override
    protected void initViews() {
        super.initViews();
        // The content view is set first so that every view bound below comes from this layout.
        setContentView(R.layout.activity_user_modify_password_by_account);
        errorInfoTip = (TextView) findView(R.id.tv_error_info_tip);
        inputInfoLayout = (LinearLayout) findView(R.id.ll_input_info);
        passwordLayout = (TextInputLayout) findView(R.id.til_password_layout);
        newPasswordLayout = (TextInputLayout) findView(R.id.til_new_password_layout);
        // Two statements share this line: the confirm-field layout and the current-password delete
        // icon are both bound here.
        confirmNewPasswordLayout = (TextInputLayout) findView(R.id.til_confirm_new_password_layout);        passwordDeleteIcon = (ImageView) findView(R.id.iv_password_delete);
        newPasswordIcon = (ImageView) findView(R.id.iv_new_password);
        confirmNewPasswordIcon = (ImageView) findView(R.id.iv_confirm_new_password);
        passwordEdit = (EditText) findView(R.id.et_password);
        newPasswordEdit = (EditText) findView(R.id.et_new_password);
        confirmNewPasswordEdit = (EditText) findView(R.id.et_confirm_new_password);
        // Runs only after every view field above has been assigned.
        initInputViews();
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        // Starts from a blank form: empty tip, cleared errors, hidden icons, and eye toggles that
        // stay off until a field holds text.
        errorInfoTip.setText("");
        clearErrors();
        passwordDeleteIcon.setVisibility(View.GONE);
        newPasswordIcon.setVisibility(View.GONE);
        confirmNewPasswordIcon.setVisibility(View.GONE);
        passwordLayout.setPasswordVisibilityToggleDrawable(R.drawable.selector_password_eye);
        newPasswordLayout.setPasswordVisibilityToggleDrawable(R.drawable.selector_password_eye);
        confirmNewPasswordLayout.setPasswordVisibilityToggleDrawable(R.drawable.selector_password_eye);
        // The eye toggles start disabled; the watcher callbacks below switch each one on once its
        // field has text.
        passwordLayout.setPasswordVisibilityToggleEnabled(false);
        newPasswordLayout.setPasswordVisibilityToggleEnabled(false);
        confirmNewPasswordLayout.setPasswordVisibilityToggleEnabled(false);
        toolbar.setOnMenuItemClickListener(menuItemClickListener);
        // The three watchers below follow one pattern and differ only in which icon, layout and
        // stored field they touch.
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
                // Only clears an earlier error, and only when this field's own text passes
                // checkPassword; a failing value leaves the tip alone, because new error text is
                // written only by the commit click or the server reply.
                if (AccountError.ERROR_INFO_NO_ERROR == checkPassword(text)) {
                    errorInfoTip.setText("");
                    inputInfoLayout.setBackgroundResource(R.drawable.bg_account_info_normal);
                }
                // Stores the raw, untrimmed text, which updateCommitState reads, so a field of
                // spaces counts as filled until commit trims it.
                password = text;
            }

            @Override
            public void onFocusChanged(EditText v, String text, boolean hasFocus) {
                // Gaining focus restores icon and eye toggle from the current text; losing focus
                // hides only the icon and leaves the toggle as it was.
                if (hasFocus) {
                    if (!TextUtils.isEmpty(text)) {
                        passwordDeleteIcon.setVisibility(View.VISIBLE);
                        passwordLayout.setPasswordVisibilityToggleEnabled(true);
                    } else {
                        passwordDeleteIcon.setVisibility(View.GONE);
                        passwordLayout.setPasswordVisibilityToggleEnabled(false);
                    }
                } else {
                    passwordDeleteIcon.setVisibility(View.GONE);
                }
            }

            @Override
            public void onStyleChanged(ButtonStyle style) {
                // The reported style is ignored and recomputed from all three stored values, so
                // the button always reflects the whole form rather than one field.
                updateCommitState();
            }
        });
        passwordEdit.clearFocus();
        newPasswordWatcher.attach(newPasswordEdit);
        newPasswordWatcher.setTextChangeListener(new TextChangeListener() {
            @Override
            public void onTextChanged(EditText v, String text) {
                if (!TextUtils.isEmpty(text)) {
                    newPasswordIcon.setVisibility(View.VISIBLE);
                    newPasswordLayout.setPasswordVisibilityToggleEnabled(true);
                } else {
                    newPasswordIcon.setVisibility(View.GONE);
                    newPasswordLayout.setPasswordVisibilityToggleEnabled(false);
                }
                if (AccountError.ERROR_INFO_NO_ERROR == checkPassword(text)) {
                    errorInfoTip.setText("");
                    inputInfoLayout.setBackgroundResource(R.drawable.bg_account_info_normal);
                }
                newPassword = text;
            }

            @Override
            public void onFocusChanged(EditText v, String text, boolean hasFocus) {
                if (hasFocus) {
                    if (!TextUtils.isEmpty(text)) {
                        newPasswordIcon.setVisibility(View.VISIBLE);
                        newPasswordLayout.setPasswordVisibilityToggleEnabled(true);
                    } else {
                        newPasswordIcon.setVisibility(View.GONE);
                        newPasswordLayout.setPasswordVisibilityToggleEnabled(false);
                    }
                } else {
                    newPasswordIcon.setVisibility(View.GONE);
                }
            }

            @Override
            public void onStyleChanged(ButtonStyle style) {
                updateCommitState();
            }
        });
        newPasswordEdit.clearFocus();
        confirmNewPasswordWatcher.attach(confirmNewPasswordEdit);
        confirmNewPasswordWatcher.setTextChangeListener(new TextChangeListener() {
            @Override
            public void onTextChanged(EditText v, String text) {
                if (!TextUtils.isEmpty(text)) {
                    confirmNewPasswordIcon.setVisibility(View.VISIBLE);
                    confirmNewPasswordLayout.setPasswordVisibilityToggleEnabled(true);
                } else {
                    confirmNewPasswordIcon.setVisibility(View.GONE);
                    confirmNewPasswordLayout.setPasswordVisibilityToggleEnabled(false);
                }
                if (AccountError.ERROR_INFO_NO_ERROR == checkPassword(text)) {
                    errorInfoTip.setText("");
                    inputInfoLayout.setBackgroundResource(R.drawable.bg_account_info_normal);
                }
                confirmPassword = text;
            }

            @Override
            public void onFocusChanged(EditText v, String text, boolean hasFocus) {
                if (hasFocus) {
                    if (!TextUtils.isEmpty(text)) {
                        confirmNewPasswordIcon.setVisibility(View.VISIBLE);
                        confirmNewPasswordLayout.setPasswordVisibilityToggleEnabled(true);
                    } else {
                        confirmNewPasswordIcon.setVisibility(View.GONE);
                        confirmNewPasswordLayout.setPasswordVisibilityToggleEnabled(false);
                    }
                } else {
                    confirmNewPasswordIcon.setVisibility(View.GONE);
                }
            }

            @Override
            public void onStyleChanged(ButtonStyle style) {
                updateCommitState();
            }
        });
        confirmNewPasswordEdit.clearFocus();
        // These icons and the other-method link all route to onClick below; the icon ids have no
        // case there, so their clicks reach only super.onClick.
        passwordDeleteIcon.setOnClickListener(this);
        newPasswordIcon.setOnClickListener(this);
        confirmNewPasswordIcon.setOnClickListener(this);
        loginByOtherMethodView.setOnClickListener(this);
    }

    @Override
    protected void refreshState() {
        super.refreshState();
        // Recomputes the button from the stored values each time the state is refreshed.
        clearErrors();
        updateCommitState();
    }

    @Override
    protected void loadData() {
        super.loadData();
    }

    @Override
    protected void onModifyPasswordError(r error) {
        // A failed request takes the button out of its loading style so the user can send again.
        super.onModifyPasswordError(error);
        setButtonStyle(ButtonStyle.STYLE_NEW_PASSWORD_ENABLE);
    }

    @Override
    protected void onModifyPasswordSuccess(JSONObject object) {
        // optString gives an empty string for a missing key, so only an explicit "0" counts as
        // success and anything else takes the failure branch.
        String errorNum = object.optString("errorNum");
        if ("0".equals(errorNum)) {
            //清空错误提示
            errorInfoTip.setText("");
            showToast(R.string.user_modify_password_tip);
            // Closes the screen right after the success toast.
            finish();
        } else {
            setButtonStyle(ButtonStyle.STYLE_NEW_PASSWORD_ENABLE);
            // Shows the server's own errorInfo text; unlike the local validation path, the input
            // frame keeps its current background.
            errorInfoTip.setText(object.optString("errorInfo"));
        }
    }

    @Override
    protected void initToolbar() {
        // The toolbar arrow goes through onBackPressed, so it behaves like the system back button.
        setToolbar(R.id.toolbar, -1, "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserModifyPasswordByAccountActivity.this.onBackPressed();
            }
        });
        toolbar.setNavigationIcon(R.drawable.action_back);
    }

    // ==========================================================================
    // Methods
    // ==========================================================================
    @Override
    protected AccountError validatePasswords() {
        // Checks run in the order current, new, confirm, and the first failure is returned; the
        // match test runs only when all three pass.
        AccountError error = AccountError.ERROR_INFO_NO_ERROR;
        error = checkPassword(password);
        if (AccountError.ERROR_INFO_NO_ERROR == error) {
            error = checkPassword(newPassword);
            if (AccountError.ERROR_INFO_NO_ERROR == error) {
                error = checkPassword(confirmPassword);
                if (AccountError.ERROR_INFO_NO_ERROR == error) {
                    // From onClick the values arrive trimmed, so trailing spaces cannot cause a
                    // mismatch; e.g. new "abc123" and confirm "abc124", both valid, give
                    // ERROR_INFO_PASSWORD_NOT_SAME.
                    if (!newPassword.equals(confirmPassword)) {
                        error = AccountError.ERROR_INFO_PASSWORD_NOT_SAME;
                    }
                }
            }
        }
        return error;
    }

    // ==========================================================================
    // Event handlers
    // ==========================================================================
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_commit:
                // A click that ClickGuard flags as fast for this view id is ignored.
                if (!ClickGuard.isFastClick(v.getId())) {
                    //获取输入值
                    password = passwordEdit.getText().toString().trim();
                    // Values are re-read from the fields and trimmed here, rather than taken from
                    // the untrimmed watcher copies.
                    newPassword = newPasswordEdit.getText().toString().trim();
                    confirmPassword = confirmNewPasswordEdit.getText().toString().trim();
                    //验证密码是否有错误
                    AccountError error = validatePasswords();
                    // Only a fully valid form sends the request; otherwise the localized message
                    // goes to the tip, the input frame turns red and the button style is left
                    // unchanged.
                    if (AccountError.ERROR_INFO_NO_ERROR == error) {
                        //发送修改密码请求
                        requestModifyPassword(password, newPassword);
                        //更新按钮状态
                        setButtonStyle(ButtonStyle.STYLE_NEW_PASSWORD_LOADING);
                    } else {
                        //设置提示
                        errorInfoTip.setText(getErrorMessage(this, error));
                        inputInfoLayout.setBackgroundResource(R.drawable.bg_account_info_red_tomato);
                    }
                }
                break;
            case R.id.tv_login_by_other_method:
                if (!ClickGuard.isFastClick(v.getId())) {
                    // Opens another sign-in screen and finishes this one, so back does not return
                    // here.
                    ActivityNavigator.openOtherLogin(this);
                    finish();
                }
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // No items are inflated by this class itself; returning true lets the menu be shown.
        super.onCreateOptionsMenu(menu);
        return true;
    }

    // ==========================================================================
    // Other methods
    // ==========================================================================
    public void updateCommitState() {
        // Any null or empty stored value disables commit; for example current "a", new "b",
        // confirm "" gives the disabled style.
        if (password == null || password.length() == 0 || newPassword == null || newPassword.length() == 0 || confirmPassword == null || confirmPassword.length() == 0) {
            setButtonStyle(ButtonStyle.STYLE_NEW_PASSWORD_DISABLE);
        } else {
            setButtonStyle(ButtonStyle.STYLE_NEW_PASSWORD_ENABLE);
        }
    }
}
