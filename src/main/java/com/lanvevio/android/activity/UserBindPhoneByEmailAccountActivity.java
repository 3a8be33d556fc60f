/*
 * Email-account variant of the phone-binding page. It reuses the parent's views, validation and
 * SMS flow, but setViewStatus always hides the skip row and sets a fixed account_bind_tips tip,
 * which the bind-tips reply does not replace. The validation page is opened with
 * BIND_PHONE_FOR_EMAIL instead of BIND_PHONE, and back always asks whether to leave without
 * binding.
 */
package com.lanvevio.android.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.EditText;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lanvevio.android.res.R;

import org.json.JSONObject;

@Route(path = "/personal/UserBindPhoneByEmailAccountActivity")
public class UserBindPhoneByEmailAccountActivity extends UserBindPhoneActivity {

    /**
     * This replaces the parent's setup entirely without calling super, so changes to the parent's
     * setViewStatus must be copied here by hand.
     */
    @Override
    protected void setViewStatus() {
        nextStepText.setText("");

        clearEmailIcon.setVisibility(View.GONE);

        refreshUnionLogin();

        m_vToolBar.setOnMenuItemClickListener(menuItemClickListener);

        phoneFormatWatcher.bindEditText(phoneEditText);
        phoneFormatWatcher.setCallback(new InputCallback() {
            @Override
            public void onInputFocusChanged(EditText editText, String phoneStr, boolean isFocused) {
                if (isFocused) {
                    if (!TextUtils.isEmpty(phoneStr)) {
                        clearEmailIcon.setVisibility(View.VISIBLE);
                    } else {
                        clearEmailIcon.setVisibility(View.GONE);
                    }
                } else {
                    clearEmailIcon.setVisibility(View.GONE);
                }
            }

            @Override
            public void onInputChanged(EditText editText, String phoneStr) {
                if (!TextUtils.isEmpty(phoneStr)) {
                    clearEmailIcon.setVisibility(View.VISIBLE);
                } else {
                    clearEmailIcon.setVisibility(View.GONE);
                }
                LoginErrorInfo error = validatePhone(phoneStr);
                if (LoginErrorInfo.ERROR_INFO_NO_ERROR == error || LoginErrorInfo.ERROR_INFO_PHONE_EMPTY == error) {
                    nextStepText.setText("");
                    contentLayout.setBackgroundResource(R.drawable.bg_account_info_normal);
                }
            }

            @Override
            public void onCommitStyleChanged(CommitViewStyle style) {
                updateCommitButton(style);
            }
        });
        phoneEditText.clearFocus();

        imageCodeWatcher.bindEditText(emailEditText);
        imageCodeWatcher.setCallback(new InputCallback() {
            @Override
            public void onInputFocusChanged(EditText editText, String s, boolean isFocused) {
            }

            @Override
            public void onInputChanged(EditText editText, String s) {

                LoginErrorInfo error = validateImageCode(s);
                if (LoginErrorInfo.ERROR_INFO_NO_ERROR == error) {
                    nextStepText.setText("");
                    contentLayout.setBackgroundResource(R.drawable.bg_account_info_normal);
                }
                imageValidationCode = s;
            }

            @Override
            public void onCommitStyleChanged(CommitViewStyle style) {
                updateUnionLoginVisibility();
            }
        });
        emailEditText.clearFocus();

        clearEmailIcon.setOnClickListener(this);
        validationImage.setOnClickListener(this);
        commitLayout.setOnClickListener(this);
        skipLayout.setOnClickListener(this);

        // The skip row is hidden whatever the union result's bindSwitch says.
        skipLayout.setVisibility(View.GONE);

        // The tip goes through setTipText, so the tip1 link can still be added before this text
        // under the parent's login-type condition.
        setTipText(getResources().getString(R.string.account_bind_tips));
        imageCodeRequired = false;
        divider.setVisibility(View.GONE);
        separatorView.setVisibility(View.GONE);
        tipContentText.setMovementMethod(LinkMovementMethod.getInstance());

        updateCommitButton(CommitViewStyle.STYLE_PHONE_DISABLE);

        // The tips request is still sent, but the empty onUnionBindTipsSuccess below keeps the
        // fixed tip set above.
        getUnionBindTips();
        sendEmailValidation();

    }

    /**
     * Left empty so that the server tips never overwrite account_bind_tips.
     */
    @Override
    protected void onUnionBindTipsSuccess(JSONObject response) {
    }

    @Override
    protected void onSendSmsLoginCodeSuccess(JSONObject response) {
        String errorCode = response.optString("errorNum");
        response.optBoolean("newAccount");
        String privacyAgreeUrl = response.optString("privacyAgreeUrl");
        if ("0".equals(errorCode)) {
            nextStepText.setText("");
            contentLayout.setBackgroundResource(R.drawable.bg_account_info_normal);
            Bundle bundle = new Bundle();
            bundle.putSerializable("intent_extra_login_info_type_obj", loginInfoType);
            bundle.putSerializable("intent_extra_login_union_obj", loginUnionResult);
            // Only this operation value differs from the parent's bundle.
            bundle.putSerializable("intent_extra_user_operation", UserOperation.BIND_PHONE_FOR_EMAIL);
            bundle.putSerializable("intent_extra_login_success_target", loginSuccessTarget);
            bundle.putSerializable("intent_extra_phone", phone);
            bundle.putSerializable("intent_extra_account", account);
            bundle.putSerializable("intent_extra_privacyagreeurl", privacyAgreeUrl);

            ActivityRouter.openPhoneValidationInput(this, bundle);
        } else {
            updateCommitButton(CommitViewStyle.STYLE_PHONE_ENABLE);
            String errorInfo = response.optString("errorInfo");
            nextStepText.setText(errorInfo);
            contentLayout.setBackgroundResource(R.drawable.bg_account_info_red_tomato);
        }
    }

    @Override
    public void onBackPressed() {
        // Unlike the parent, back never offers the skip dialog and always asks whether to leave
        // without binding.
        showLeaveBindDialog();
    }
}
