/*
 * Phone-binding screen shown after a union sign-in. initIntentParam reads the login type and the
 * LoginUnionResult from the intent, initView looks up the views, and setViewStatus wires the phone
 * and image-code watchers, shows or hides the skip row and sends the bind-tips and image-code
 * requests. A commit click validates the input and calls checkCodeShowForSms. Both of that
 * request's callbacks end in onImageCodeShowError, which sends the SMS code. On success the phone
 * validation page opens with this page's state. The field imageCodeRequired, set from that check,
 * decides whether the image code is validated and whether the commit button can be enabled.
 */
package com.lanvevio.android.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.volley.VolleyError;
import com.lanvevio.android.common.PageEvent;
import com.lanvevio.android.entity.LoginUnionResult;
import com.lanvevio.android.res.R;
import com.lanvevio.android.tools.CustomDialog;
import com.lanvevio.android.util.ClickThrottle;
import com.lanvevio.android.util.PreferenceUtils;
import com.lanvevio.android.util.StringUtils2;
import com.ut.mini.UTAnalytics;

import org.json.JSONObject;

@Route(path = "/personal/UserBindPhoneActivity")
public class UserBindPhoneActivity extends BaseJaqActivity {

    /**
     * The link covers characters 5 up to but not including 10 of the tip text, so five characters.
     * setTipText builds that text as user_bind_phone_tip1 plus a newline plus the server tip. That
     * string must be at least 10 characters long, or SpannableString.setSpan throws
     * IndexOutOfBoundsException.
     */
    private static final int LOGIN_TIP_CLICKABLE_START_INDEX = 5;
    private static final int LOGIN_TIP_CLICKABLE_END_INDEX = 10;

    /**
     * The close menu item leaves for the page the sign-in was asked for.
     */
    protected Toolbar.OnMenuItemClickListener menuItemClickListener = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // Any other menu item is still reported as handled because the method returns true, so
            // it does nothing here.
            if (item.getItemId() == R.id.action_close) {
                navigateAfterLogin();
            }
            return true;
        }
    };

    /**
     * Lets the user sign in another way instead of binding: by phone code or by account and
     * password; with finishAfter this page closes once a way is chosen.
     */
    protected void showLoginChoiceDialog(final boolean finishAfter) {
        CustomDialog.CustomDialogBuilder builder = new CustomDialog.CustomDialogBuilder(getActivity());
        builder.setMessage(getString(R.string.user_bind_phone_login_choice));
        builder.setPositiveButton(getString(R.string.user_bind_phone_login_by_phone), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                ActivityRouter.openPhoneLogin(getActivity());
                // setTipText's link passes false, so this page stays open under the new login
                // page. Other callers can pass true to close it.
                if (finishAfter) {
                    finish();
                }
            }
        });
        builder.setNegativeButton(getString(R.string.user_bind_phone_login_by_account), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                ActivityRouter.openAccountLogin(getActivity());
                if (finishAfter) {
                    finish();
                }
            }
        });
        builder.create().show();
    }

    @Override
    protected void initIntentParam(Intent intent) {
        super.initIntentParam(intent);
        if (intent != null) {
            // A missing extra gives null, which is why loginUnionResult is null-checked before
            // every use on this page.
            loginInfoType = (LoginInfoType) intent.getSerializableExtra("intent_extra_login_info_type_obj");
            loginUnionResult = (LoginUnionResult) intent.getSerializableExtra("intent_extra_login_union_obj");
        }
    }

    @Override
    protected void beforeInitView() {
        super.beforeInitView();
    }

    @Override
    protected void initView() {
        super.initView();
        // The layout must be set before the getViewById lookups below, or they would find no
        // views.
        setContentView(R.layout.activity_user_bind_phone);
        tipContentText = getViewById(R.id.tv_info_tip);
        nextStepText = getViewById(R.id.tv_error_info_tip);
        contentLayout = getViewById(R.id.ll_input_info);
        phoneInputLayout = getViewById(R.id.til_phone_layout);
        clearEmailIcon = getViewById(R.id.iv_phone_delete);
        phoneEditText = getViewById(R.id.et_phone_number);
        divider = getViewById(R.id.v_image_validation_code);
        emailEditText = getViewById(R.id.et_image_validation_code);
        validationImage = getViewById(R.id.iv_image_validation_code);
        separatorView = getViewById(R.id.rl_image_validation_code);
        agreementText = getViewById(R.id.tv_phone_number_auth_hint);
        agreementLinkText = getViewById(R.id.txt_commit);
        skipLayout = getViewById(R.id.ll_skip);

        initOtherLoginViews();
        initCommitViews();
        initUnionLoginViews();
        setupAgreementText();

    }

    @Override
    protected void initToolBar() {
        // The toolbar's navigation icon goes through onBackPressed, so it shows the same leave or
        // skip dialogs as the hardware back key.
        setToolBar(R.id.toolbar, -1, "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void setViewStatus() {
        nextStepText.setText("");

        clearEmailIcon.setVisibility(View.GONE);

        refreshUnionLogin();

        m_vToolBar.setOnMenuItemClickListener(menuItemClickListener);

        // The clear icon is shown only while the phone field is focused and not empty; losing
        // focus always hides it.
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
                // Only a valid or empty phone clears the shown error. Any other validation result
                // leaves the last commit error on screen while the user keeps typing.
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
        // Clearing focus here keeps the clear icon hidden at start, since the focus callback above
        // hides it when not focused.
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
                // The typed code is kept for checkLoginInfo and onImageCodeShowError, which read
                // the field rather than the view.
                imageValidationCode = s;
            }

            @Override
            public void onCommitStyleChanged(CommitViewStyle style) {
                // The style passed in is ignored. The button state is rebuilt from both inputs so
                // that an empty phone still keeps it disabled.
                updateUnionLoginVisibility();
            }
        });
        emailEditText.clearFocus();

        clearEmailIcon.setOnClickListener(this);
        validationImage.setOnClickListener(this);
        commitLayout.setOnClickListener(this);
        skipLayout.setOnClickListener(this);

        // When binding is switched on the user cannot skip, and onBackPressed shows the leave
        // dialog instead of the skip dialog.
        if (loginUnionResult != null && loginUnionResult.getBindSwitch()) {
            skipLayout.setVisibility(View.GONE);
        } else {
            skipLayout.setVisibility(View.VISIBLE);

        }

        // The image-code row stays hidden, and the code is not required, until
        // onCheckCodeShowSmsSuccess reports it must be shown.
        imageCodeRequired = false;
        divider.setVisibility(View.GONE);
        separatorView.setVisibility(View.GONE);
        // Without LinkMovementMethod the ClickableSpan that setTipText may add would not receive
        // taps.
        tipContentText.setMovementMethod(LinkMovementMethod.getInstance());
        // An empty tip still shows the tip1 link when its conditions hold, before the server tips
        // arrive in onUnionBindTipsSuccess.
        setTipText("");

        updateCommitButton(CommitViewStyle.STYLE_PHONE_DISABLE);

        getUnionBindTips();
        sendEmailValidation();

    }

    @Override
    protected void onPageResume() {
        super.onPageResume();
        // Input may have changed while the page was away, so the commit button state is recomputed
        // from the current fields.
        refreshUnionLogin();
        updateUnionLoginVisibility();
    }

    @Override
    public void onBackPressed() {
        if (loginUnionResult != null && loginUnionResult.getBindSwitch()) {
            showLeaveBindDialog();
        } else {
            loginWithAlipay();
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();

        if (id == R.id.iv_image_validation_code) {
            // Any code typed for the old image is cleared before sendEmailValidation is called
            // again.
            emailEditText.setText("");
            sendEmailValidation();

        } else if (id == R.id.rl_commit) {
            // Repeated taps on the same view id within the throttle window are dropped, so only
            // one request chain starts.
            if (!ClickThrottle.isThrottled(view.getId())) {
                PageEvent.onLoginRegisterBtnNext(mContext, tag);
                // The phone is read from the watcher at commit time and also stored as account,
                // and both are later passed to the validation page.
                phone = phoneFormatWatcher.getInputText();
                account = phone;
                LoginErrorInfo errorInfo = checkLoginInfo();
                if (LoginErrorInfo.ERROR_INFO_NO_ERROR == errorInfo) {
                    // The request's result arrives in onCheckCodeShowSmsSuccess or
                    // onCheckCodeShowSmsError. Both call onImageCodeShowError to send the SMS, and
                    // the loading style stays until that reply.
                    checkCodeShowForSms(phone);
                    updateCommitButton(CommitViewStyle.STYLE_PHONE_LOADING);
                } else {
                    // A failed check shows the error text and turns the input area red, and no
                    // request is sent.
                    nextStepText.setText(getErrorInfoMessage(this, errorInfo));
                    contentLayout.setBackgroundResource(R.drawable.bg_account_info_red_tomato);
                }
            }
        } else if (id == R.id.ll_skip) {
            if (!ClickThrottle.isThrottled(view.getId())) {
                loginWithAlipay();
            }
        }

    }

    @Override
    protected LoginErrorInfo checkLoginInfo() {
        LoginErrorInfo info = LoginErrorInfo.ERROR_INFO_NO_ERROR;
        // The phone is checked first and the image code only when the phone passed and a code is
        // required. For example, a valid phone with imageCodeRequired true and an empty code
        // returns the image-code error.
        info = validatePhone(phone);

        if (LoginErrorInfo.ERROR_INFO_NO_ERROR == info && imageCodeRequired) {
            info = validateImageCode(imageValidationCode);
            if (LoginErrorInfo.ERROR_INFO_NO_ERROR != info) {
            }
        }
        return info;
    }

    public void updateUnionLoginVisibility() {
        // Reads the phone currently typed in the input, not the field set on commit.
        String inputPhone = phoneFormatWatcher.getInputText();
        // Only emptiness is tested here, not validity. For example, a typed "123" with no image
        // code required enables the button, and checkLoginInfo rejects it on commit.
        if (inputPhone == null || inputPhone.length() == 0 || (imageCodeRequired && (imageValidationCode == null || imageValidationCode.length() == 0))) {
            updateCommitButton(CommitViewStyle.STYLE_PHONE_DISABLE);
        } else {
            updateCommitButton(CommitViewStyle.STYLE_PHONE_ENABLE);
        }
    }

    public void loginWithAlipay() {
        String tip2 = getString(R.string.user_bind_phone_tip2);
        String tip6 = getString(R.string.user_bind_phone_tip6);
        String tip9 = getString(R.string.user_bind_phone_tip9);
        CustomDialog.CustomDialogBuilder builder = new CustomDialog.CustomDialogBuilder(getActivity());
        builder.setMessage(tip2);
        // The first button only closes the dialog and the user stays on the binding page.
        builder.setPositiveButton(tip6, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(tip9, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // With no union result, this button also just closes the dialog.
                if (loginUnionResult != null) {
                    if (loginUnionResult.isNewAccount()) {
                        // A new account is finished through skipBind with its key, and its result
                        // is handled in onSkipBindSuccess.
                        skipBind(loginUnionResult.getNewAccountKey());
                    } else {
                        currentUser = loginUnionResult.getUser();
                        // An existing user is stored and registered the same way as in
                        // onSkipBindSuccess. navigateAfterLogin runs even when the union result
                        // has no user.
                        if (currentUser != null) {

                            UTAnalytics.getInstance().updateUserAccount(currentUser.getUserName(), currentUser.getUserId());

                            saveUserInfo(currentUser, true);
                            PreferenceUtils.setUserCredentials(currentUser.getUserCredentials());
                            com.lanvevio.android.activity.CartCountHelper.updateCartCount();

                            uploadDeviceToken(JPushInterface.getRegistrationID(getActivity()), null);
                        }
                        navigateAfterLogin();
                    }
                }
            }
        });
        builder.create().show();
    }

    public void showLeaveBindDialog() {
        String tip3 = getString(R.string.user_bind_phone_tip3);
        String tip5 = getString(R.string.user_bind_phone_tip5);
        String tip6 = getString(R.string.user_bind_phone_tip6);
        CustomDialog.CustomDialogBuilder builder = new CustomDialog.CustomDialogBuilder(getActivity());
        builder.setMessage(tip3);
        // Here the first button leaves without binding and the second keeps the user on the page,
        // the reverse of loginWithAlipay's button roles.
        builder.setPositiveButton(tip5, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                navigateAfterLogin();
            }
        });
        builder.setNegativeButton(tip6, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    protected void onImageCodeShowError() {
        // This is the shared continuation after the image-code check, whether it succeeded or
        // failed. If the check failed, imageCodeRequired keeps its earlier value. When a code is
        // required but none has been typed yet, nothing is sent and the user must commit again.
        if (imageCodeRequired) {
            if (StringUtils2.isNotEmpty(phone) && StringUtils2.isNotEmpty(imageValidationCode)) {
                sendSmsLoginCode(phone, validationKey, imageValidationCode);
            }
        } else {
            if (StringUtils2.isNotEmpty(phone))
                sendSmsLoginCode(phone, "", "");
        }
    }

    protected void setTipText(String tip) {
        String tmpTip = tip;
        if (tmpTip == null) {
            tmpTip = "";
        }
        // The link line is added only for TYPE_TAO_AUTH with a union result whose
        // openTaobaoPrivilege is the string "1". Otherwise the tip is shown as plain text.
        if (LoginInfoType.TYPE_TAO_AUTH == loginInfoType && loginUnionResult != null && "1".equals(loginUnionResult.openTaobaoPrivilege)) {
            String tip1 = getString(R.string.user_bind_phone_tip1) + "\n";
            String text = new String(tip1 + tmpTip);
            SpannableString ss = new SpannableString(text);
            ss.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    // The link is drawn black and underlined on a white background instead of the
                    // default link colour.
                    ds.setColor(Color.BLACK);
                    ds.bgColor = Color.WHITE;
                    ds.setUnderlineText(true);
                }

                @Override
                public void onClick(View view) {
                    showLoginChoiceDialog(false);
                }
            }, LOGIN_TIP_CLICKABLE_START_INDEX, LOGIN_TIP_CLICKABLE_END_INDEX, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tipContentText.setText(ss);
        } else {
            tipContentText.setText(tmpTip);
        }
    }

    @Override
    protected void onUnionBindTipsSuccess(JSONObject response) {
        String errorCode = response.optString("errorNum");
        String tips = response.optString("tips");
        // Any errorNum other than "0" leaves the tip text as setViewStatus set it.
        if ("0".equals(errorCode)) {
            setTipText(tips);
        }
    }

    @Override
    protected void onUnionBindTipsError(VolleyError error) {

    }

    @Override
    protected void onSendSmsLoginCodeSuccess(JSONObject response) {
        String errorCode = response.optString("errorNum");
        response.optBoolean("newAccount");
        String privacyAgreeUrl = response.optString("privacyAgreeUrl");
        if ("0".equals(errorCode)) {
            nextStepText.setText("");
            contentLayout.setBackgroundResource(R.drawable.bg_account_info_normal);
            // The union object and login type go under the same keys initIntentParam reads, so the
            // validation page can read them back the same way.
            Bundle bundle = new Bundle();
            bundle.putSerializable("intent_extra_login_info_type_obj", loginInfoType);
            bundle.putSerializable("intent_extra_login_union_obj", loginUnionResult);
            bundle.putSerializable("intent_extra_user_operation", UserOperation.BIND_PHONE);
            bundle.putSerializable("intent_extra_login_success_target", loginSuccessTarget);
            bundle.putSerializable("intent_extra_phone", phone);
            bundle.putSerializable("intent_extra_account", account);
            bundle.putSerializable("intent_extra_privacyagreeurl", privacyAgreeUrl);
            ActivityRouter.openPhoneValidationInput(this, bundle);
        } else {
            // On a server-side failure the button leaves its loading style so the user can retry,
            // and the server's errorInfo text is shown in red.
            updateCommitButton(CommitViewStyle.STYLE_PHONE_ENABLE);
            String errorInfo = response.optString("errorInfo");
            nextStepText.setText(errorInfo);
            contentLayout.setBackgroundResource(R.drawable.bg_account_info_red_tomato);
        }
    }

    @Override
    protected void onSendSmsLoginCodeError(VolleyError error) {
        super.onSendSmsLoginCodeError(error);
        // This returns the button from its loading style so the commit can be tried again.
        updateCommitButton(CommitViewStyle.STYLE_PHONE_ENABLE);
    }

    @Override
    protected void onCheckCodeShowSmsSuccess(JSONObject response) {
        if (response != null) {
            String isShow = response.optString("isCheckCodeShow");
            // When the image code becomes required the button is forced to disabled.
            // onImageCodeShowError then sends nothing until a code has been typed.
            if ("1".equals(isShow)) {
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
            onImageCodeShowError();
        }
    }

    @Override
    protected void onCheckCodeShowSmsError(VolleyError error) {
        onImageCodeShowError();
    }

    @Override
    protected void onSkipBindSuccess(JSONObject response) {
        try {
            LoginUnionResult r = LoginUnionResult.getLoginUnionResultFromJsonObj(response);
            // errorNum is compared without case, and a parse failure is caught and shows the same
            // toast as a non-zero errorNum.
            if ("0".equalsIgnoreCase(r.getErrorNum())) {
                currentUser = r.getUser();
                if (currentUser != null) {
                    UTAnalytics.getInstance().updateUserAccount(currentUser.getUserName(), currentUser.getUserId());

                    saveUserInfo(currentUser, true);
                    PreferenceUtils.setUserCredentials(currentUser.getUserCredentials());
                    CartCountHelper.updateCartCount();
                    uploadDeviceToken(JPushInterface.getRegistrationID(getActivity()), null);

                }
                // This navigates even when the response holds no user, just as loginWithAlipay
                // does.
                navigateAfterLogin();

            } else {
                showToast("登录失败！！");
            }

        } catch (Exception e) {
            showToast("登录失败！！");
        }
    }

    @Override
    protected void onSkipBindError(VolleyError error) {
    }

    @Override
    public void updateCommitButton(CommitViewStyle style) {

        // The method returns without change until the commit views and agreement text have been
        // bound.
        if (commitLayout == null || commitImage == null || agreementLinkText == null) {
            return;
        }
        // Every call first resets the button: it stops the spin, shows the image and hides the
        // agreement text. The loading, account and new-password cases keep that image visible, and
        // the phone and verification-code cases hide it again and show the agreement text.
        commitImage.clearAnimation();
        commitImage.setVisibility(View.VISIBLE);
        agreementLinkText.setVisibility(View.GONE);

        switch (style) {
            case STYLE_PHONE_DISABLE:
                commitLayout.setBackgroundColor(getResources().getColor(R.color.primary_grey_invalid));
                commitImage.setImageResource(R.drawable.icon_commit);
                commitImage.setVisibility(View.GONE);
                agreementLinkText.setVisibility(View.VISIBLE);
                commitLayout.setClickable(false);
                break;

            case STYLE_PHONE_ENABLE:
                commitLayout.setBackgroundColor(getResources().getColor(R.color.primary_black));
                commitImage.setImageResource(R.drawable.icon_commit);
                commitImage.setVisibility(View.GONE);
                agreementLinkText.setVisibility(View.VISIBLE);
                commitLayout.setClickable(true);
                break;

            case STYLE_PHONE_LOADING:
                commitLayout.setBackgroundColor(getResources().getColor(R.color.primary_black));
                commitImage.setImageResource(R.drawable.bg_loading);
                // The loading styles stay clickable, and repeat taps are held back only by
                // ClickThrottle in onClick.
                startRotateAnimation(this, commitImage);
                commitLayout.setClickable(true);
                break;

            case STYLE_VERIFICATION_CODE_DISABLE:
                commitLayout.setBackgroundColor(getResources().getColor(R.color.primary_grey_invalid));
                commitImage.setImageResource(R.drawable.icon_commit);
                commitImage.setVisibility(View.GONE);
                agreementLinkText.setVisibility(View.VISIBLE);
                commitLayout.setClickable(false);
                break;

            case STYLE_VERIFICATION_CODE_ENABLE:
                commitLayout.setBackgroundColor(getResources().getColor(R.color.primary_black));
                commitImage.setImageResource(R.drawable.icon_commit);
                commitImage.setVisibility(View.GONE);
                agreementLinkText.setVisibility(View.VISIBLE);
                commitLayout.setClickable(true);
                break;

            case STYLE_VERIFICATION_CODE_LOADING:
                commitLayout.setBackgroundColor(getResources().getColor(R.color.primary_black));
                commitImage.setImageResource(R.drawable.bg_loading);
                startRotateAnimation(this, commitImage);
                commitLayout.setClickable(true);
                break;

            case STYLE_ACCOUNT_DISABLE:
                commitLayout.setBackgroundColor(getResources().getColor(R.color.primary_grey_invalid));
                commitImage.setImageResource(R.drawable.check_mark_white);
                commitLayout.setClickable(false);
                break;

            case STYLE_ACCOUNT_ENABLE:
                commitLayout.setBackgroundColor(getResources().getColor(R.color.primary_black));
                commitImage.setImageResource(R.drawable.check_mark_white);
                commitLayout.setClickable(true);
                break;

            case STYLE_ACCOUNT_LOADING:
                commitLayout.setBackgroundColor(getResources().getColor(R.color.primary_black));
                commitImage.setImageResource(R.drawable.bg_loading);
                startRotateAnimation(this, commitImage);
                commitLayout.setClickable(true);
                break;

            case STYLE_NEW_PASSWORD_DISABLE:
                commitLayout.setBackgroundColor(getResources().getColor(R.color.primary_grey_invalid));
                commitImage.setImageResource(R.drawable.check_mark_white);
                commitLayout.setClickable(false);
                break;

            case STYLE_NEW_PASSWORD_ENABLE:
                commitLayout.setBackgroundColor(getResources().getColor(R.color.primary_black));
                commitImage.setImageResource(R.drawable.check_mark_white);
                commitLayout.setClickable(true);
                break;

            case STYLE_NEW_PASSWORD_LOADING:
                commitLayout.setBackgroundColor(getResources().getColor(R.color.primary_black));
                commitImage.setImageResource(R.drawable.bg_loading);
                startRotateAnimation(this, commitImage);
                commitLayout.setClickable(true);
                break;
            default:
                break;
        }
    }

}
