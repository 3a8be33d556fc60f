/*
 * Gathers what the sign-in, registration and password pages share: static input validators
 * returning LoginErrorInfo, watchers that feed trimmed or phone-formatted field text to an
 * InputCallback, view fields the pages fill, and a set of request methods. Every request goes
 * through send, where ResponseListener handles the reply first and then the matching onXxxSuccess
 * or onXxxError hook runs. Those hooks are empty here for pages to override. Intent extras read in
 * initIntentParam decide where navigateAfterLogin goes after a sign-in, and a main-thread handler
 * delays hint hiding until onPageDestroy clears it.
 */
package com.lanvevio.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.support.design.widget.TextInputLayout;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;

import com.lanvevio.android.R;
import com.lanvevio.android.common.ApiActions;
import com.lanvevio.android.common.GlobalSetting;
import com.lanvevio.android.entity.LoginUnionResult;
import com.lanvevio.android.entity.MyOrderBaseModel;
import com.lanvevio.android.entity.User;
import com.lanvevio.android.http.RequestDispatcher;
import com.lanvevio.android.http.RequestParams2;
import com.lanvevio.android.http.ResponseListener;
import com.lanvevio.android.image.ImageLoader2;
import com.lanvevio.android.util.AlimeHelp;
import com.lanvevio.android.util.PreferenceUtils;
import com.lanvevio.android.ui.imageview.EnhancedImageView;
import com.lanvevio.android.util.StringUtils2;
import com.lanvevio.android.view.HeaderView;
import com.lanvevio.android.view.VerificationCodeView;

import org.json.JSONObject;

/**
 * Base of the sign-in, registration and password pages: the input checks with their messages,
 * the commit button states, and the input watchers the pages bind to their fields.
 */
public class BaseJaqActivity extends BaseActivity {

    /**
     * State of a page's commit button; each page draws the ones it uses.
     */
    public enum CommitViewStyle {
        /**
         * updateCommitButton reads only the name suffix: _ENABLE enables the button, _LOADING
         * disables it and spins the icon, and _DISABLE disables it; any new constant must follow
         * that pattern.
         */
        STYLE_PHONE_DISABLE, STYLE_PHONE_ENABLE, STYLE_PHONE_LOADING,
        STYLE_VERIFICATION_CODE_DISABLE, STYLE_VERIFICATION_CODE_ENABLE, STYLE_VERIFICATION_CODE_LOADING,
        STYLE_ACCOUNT_DISABLE, STYLE_ACCOUNT_ENABLE, STYLE_ACCOUNT_LOADING,
        STYLE_NEW_PASSWORD_DISABLE, STYLE_NEW_PASSWORD_ENABLE, STYLE_NEW_PASSWORD_LOADING
    }

    /**
     * Result of an input check; getErrorInfoMessage gives its text.
     */
    public enum LoginErrorInfo {
        /**
         * NO_ERROR carries message id 0, which is never resolved because getErrorInfoMessage
         * returns an empty string for it first.
         */
        ERROR_INFO_NO_ERROR(0),
        ERROR_INFO_PHONE_EMPTY(R.string.register_phone_tip),
        ERROR_INFO_PHONE_INVALID(R.string.register_phone_tip2),
        ERROR_INFO_ACCOUNT_EMPTY(R.string.login_user_name_tip),
        ERROR_INFO_ACCOUNT_INVALID(R.string.login_user_name_tip2),
        ERROR_INFO_VALIDATION_CODE_EMPTY(R.string.register_verify_code_tip),
        ERROR_INFO_VALIDATION_CODE_INVALID(R.string.find_password_verify_code_tip2),
        ERROR_INFO_IAMGE(R.string.register_image_verify_code_tip),
        ERROR_INFO_PASSWORD_EMPTY(R.string.register_password_tip2),
        ERROR_INFO_PASSWORD_LENGTH(R.string.register_password_tip3),
        ERROR_INFO_PASSWORD_SPACE(R.string.register_password_tip4),
        ERROR_INFO_PASSWORD_NOT_SAME(R.string.change_password_tip8);

        /**
         * A string resource id, resolved only in getErrorInfoMessage.
         */
        private final int messageId;

        LoginErrorInfo(int messageId) {
            this.messageId = messageId;
        }
    }

    /**
     * Where a page goes after a successful sign-in.
     */
    public enum LoginSuccessTarget {
        /**
         * TYPE_NORMAL has no case in navigateAfterLogin, so a sign-in with this target only closes
         * the page.
         */
        TYPE_NORMAL, TYPE_REGISTER_SUCCESS, TYPE_ORDER_LIST, TYPE_SHOPPING_CART_ACTIVITY, TYPE_COUPON,
        TYPE_ADDRESS_LIST, TYPE_AFTER_SERVICE, TYPE_FOLLOWED_BRAND, TYPE_MEI_MGM, TYPE_MGM_LP_COUPON,
        TYPE_BIRTHDAY_SETTING, TYPE_SIGN_IN, TYPE_ALIME_URL, TYPE_HOME_ACTIVITY_ARIVER
    }

    /**
     * How the user signed in, stored under "key_login_type" by its name.
     */
    public enum LoginInfoType {
        /**
         * saveUserInfo stores these strings and getLoginInfoTypeByName matches against them, so
         * renaming one means a previously saved value no longer reads back.
         */
        TYPE_GLAMOUR_SALES("glamour_sales"),
        TYPE_TAO_AUTH("tao_auth"),
        TYPE_WECHAT("wechat"),
        TYPE_ALI_PAY("ali_pay"),
        TYPE_SINA_WEIBO("sina_weibo");

        private final String name;

        LoginInfoType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        /**
         * The match is exact and case-sensitive; an unknown or null name gives null.
         */
        public static LoginInfoType getLoginInfoTypeByName(String name) {
            for (LoginInfoType type : values()) {
                if (type.name.equals(name)) {
                    return type;
                }
            }
            return null;
        }
    }

    /**
     * What the phone validation code is asked for.
     */
    public enum UserOperation {
        /**
         * Read into userOperation from intent_extra_user_operation; nothing in this class branches
         * on it.
         */
        LOGIN_BY_PHONE_VALIDATION_CODE, FIND_BACK_PASSWORD, MODIFY_PASSWORD_BY_PHONE_VALIDATION_CODE,
        BIND_PHONE, BIND_PHONE_FOR_EMAIL
    }

    /**
     * Told by the input watchers about edits, focus and the commit state they imply.
     */
    public interface InputCallback {
        /**
         * Every method defaults to a no-op, so a page implements only the events it needs.
         */
        default void onInputChanged(EditText editText, String text) {
        }

        default void onInputFocusChanged(EditText editText, String text, boolean hasFocus) {
        }

        default void onCommitStyleChanged(CommitViewStyle style) {
        }
    }

    /**
     * Watches one input field and reports its trimmed text and focus to the callback.
     */
    public static class PhoneInputWatcher implements TextWatcher, View.OnFocusChangeListener {
        /**
         * Null until bindEditText is called; until then getInputText returns an empty string.
         */
        protected EditText editText;
        protected InputCallback callback;

        public void bindEditText(EditText editText) {
            this.editText = editText;
            // A view holds only one OnFocusChangeListener, so binding replaces any earlier one;
            // text watchers stack instead, so binding the same field twice reports each edit
            // twice.
            editText.addTextChangedListener(this);
            editText.setOnFocusChangeListener(this);
        }

        public void bindInput(EditText editText) {
            bindEditText(editText);
        }

        public void setCallback(InputCallback callback) {
            this.callback = callback;
        }

        public void setInputCallback(InputCallback callback) {
            setCallback(callback);
        }

        public String getInputText() {
            // Leading and trailing whitespace is dropped, so a field holding only spaces reads as
            // empty to the validators.
            return editText == null ? "" : editText.getText().toString().trim();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after every change to the field, including changes made from code such as
            // setText.
            if (callback != null) {
                callback.onInputChanged(editText, getInputText());
            }
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (callback != null) {
                callback.onInputFocusChanged(editText, getInputText(), hasFocus);
            }
        }
    }

    /**
     * Shows a phone number as "138 0013 8000" while it is typed; getPhone gives the digits.
     */
    public static class PhoneNumberFormatWatcher extends PhoneInputWatcher {
        /**
         * Guards against re-entry, because replacing the text inside afterTextChanged fires
         * afterTextChanged again.
         */
        private boolean formatting;

        public String getPhone() {
            // Only spaces are stripped; any other character stays.
            return editText == null ? "" : editText.getText().toString().replace(" ", "");
        }

        @Override
        public String getInputText() {
            // Because of this override, the callback in the base afterTextChanged gets the bare
            // digits rather than the spaced display text.
            return getPhone();
        }

        public String formatPhone(String phone) {
            if (phone == null) {
                return "";
            }
            // Spaces are removed first, so formatting already-formatted text gives back the same
            // string.
            String digits = phone.replace(" ", "");
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < digits.length(); i++) {
                // A space goes before digit index 3 and index 7; 13800138000 becomes "138 0013
                // 8000", and any digits past the eleventh join the last group.
                if (i == 3 || i == 7) {
                    builder.append(' ');
                }
                builder.append(digits.charAt(i));
            }
            return builder.toString();
        }

        public String formatText(String text) {
            return formatPhone(text);
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Skips exactly the nested call that the replace below causes.
            if (formatting) {
                return;
            }
            String formatted = formatPhone(s.toString());
            // Comparing first leaves the Editable alone when it is already in this form, and that
            // is also what ends the outer pass after one rewrite.
            if (!formatted.equals(s.toString())) {
                // The flag has to be set before replace, because the nested callback runs
                // synchronously inside it.
                formatting = true;
                s.replace(0, s.length(), formatted);
                formatting = false;
            }
            // Only the outer call gets here, so the callback hears once per edit.
            super.afterTextChanged(s);
        }
    }

    public static LoginErrorInfo validatePhone(String phone) {
        // Spaces are ignored, so "138 0013 8000" passes; the digits must be exactly 11 and start
        // with 1, so 23800138000 or a 10-digit number gives PHONE_INVALID.
        if (TextUtils.isEmpty(phone)) {
            return LoginErrorInfo.ERROR_INFO_PHONE_EMPTY;
        }
        String digits = phone.replace(" ", "");
        if (!digits.matches("1\\d{10}")) {
            return LoginErrorInfo.ERROR_INFO_PHONE_INVALID;
        }
        return LoginErrorInfo.ERROR_INFO_NO_ERROR;
    }

    /**
     * A phone number or an email address.
     */
    public static LoginErrorInfo validateAccount(String account) {
        if (TextUtils.isEmpty(account)) {
            return LoginErrorInfo.ERROR_INFO_ACCOUNT_EMPTY;
        }
        // Either form is enough: when the phone check fails, the email check decides, and only
        // failing both makes the account invalid.
        if (validatePhone(account) != LoginErrorInfo.ERROR_INFO_NO_ERROR && !StringUtils2.isValidEmail(account)) {
            return LoginErrorInfo.ERROR_INFO_ACCOUNT_INVALID;
        }
        return LoginErrorInfo.ERROR_INFO_NO_ERROR;
    }

    public static LoginErrorInfo validateValidationCode(String code) {
        if (TextUtils.isEmpty(code)) {
            return LoginErrorInfo.ERROR_INFO_VALIDATION_CODE_EMPTY;
        }
        // Only 4 to 6 digits pass; "12a4" and "1234567" are both INVALID.
        if (!code.matches("\\d{4,6}")) {
            return LoginErrorInfo.ERROR_INFO_VALIDATION_CODE_INVALID;
        }
        return LoginErrorInfo.ERROR_INFO_NO_ERROR;
    }

    public static LoginErrorInfo validateImageCode(String code) {
        // Only emptiness is checked here.
        if (TextUtils.isEmpty(code)) {
            return LoginErrorInfo.ERROR_INFO_IAMGE;
        }
        return LoginErrorInfo.ERROR_INFO_NO_ERROR;
    }

    /**
     * 6 to 16 characters without spaces.
     */
    public static LoginErrorInfo validatePassword(String password) {
        if (TextUtils.isEmpty(password)) {
            return LoginErrorInfo.ERROR_INFO_PASSWORD_EMPTY;
        }
        // The space check comes before the length check, so "ab c" reports the space rather than
        // being too short.
        if (password.contains(" ")) {
            return LoginErrorInfo.ERROR_INFO_PASSWORD_SPACE;
        }
        // The length counts chars: 6 and 16 pass, while 5 and 17 fail.
        if (password.length() < 6 || password.length() > 16) {
            return LoginErrorInfo.ERROR_INFO_PASSWORD_LENGTH;
        }
        return LoginErrorInfo.ERROR_INFO_NO_ERROR;
    }

    public static LoginErrorInfo validateNewPassword(String password) {
        return validatePassword(password);
    }

    public static LoginErrorInfo validateNewPassword(String password, String confirmPassword) {
        LoginErrorInfo info = validatePassword(password);
        // The confirmation is compared only after the password itself passes, so a too-short
        // password reports LENGTH even when the two differ; a null confirmation counts as
        // different.
        if (info == LoginErrorInfo.ERROR_INFO_NO_ERROR && !password.equals(confirmPassword)) {
            return LoginErrorInfo.ERROR_INFO_PASSWORD_NOT_SAME;
        }
        return info;
    }

    public static String getErrorInfoMessage(Context context, LoginErrorInfo info) {
        // Null and NO_ERROR both give an empty string, which can be set straight on an error text
        // view.
        if (info == null || info == LoginErrorInfo.ERROR_INFO_NO_ERROR) {
            return "";
        }
        return context.getString(info.messageId);
    }

    /**
     * Spins the commit button's loading icon until it is cleared.
     */
    public static void startRotateAnimation(Context context, View view) {
        // The pivot is the view's own centre (0.5 relative to itself on each axis); one turn takes
        // 800 ms at a constant rate and repeats until clearAnimation is called.
        RotateAnimation animation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(800);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setInterpolator(new LinearInterpolator());
        view.startAnimation(animation);
    }

    /**
     * The order list tab that TYPE_ORDER_LIST opens; set by the page that asks for the sign-in.
     */
    private static MyOrderBaseModel.OrderTabType orderTabType = MyOrderBaseModel.OrderTabType.TYPE_ALL;

    /**
     * orderTabType is static, so it is shared by every page and kept between sign-ins until it is
     * set again; it starts as TYPE_ALL.
     */
    public static void setOrderTabType(MyOrderBaseModel.OrderTabType tabType) {
        orderTabType = tabType;
    }

    /**
     * Where to go after signing in, from intent_extra_login_success_target.
     */
    protected LoginSuccessTarget loginSuccessTarget = LoginSuccessTarget.TYPE_NORMAL;

    protected HeaderView headerView;
    /**
     * The back area of the header.
     */
    protected LinearLayout bottomLayout;
    protected EditText phoneEditText;
    protected EditText validationCodeEditText;
    /**
     * The image validation code input.
     */
    protected EditText emailEditText;
    /**
     * SmsCountDownTimer disables this button and counts down on it.
     */
    protected TextView verifyCodeButton;
    protected TextView titleText;
    protected TextView subtitleText;
    protected TextView errorText;
    /**
     * The "refresh image code" link.
     */
    protected TextView tipText;
    /**
     * sendEmailValidation loads a new image into it only when it is an EnhancedImageView.
     */
    protected ImageView validationImage;

    /**
     * Filled from intent_extra_phone in initIntentParam.
     */
    protected String phone;
    protected String email;
    protected String validationCode;
    protected String imageValidationCode;
    /**
     * Key of the image code shown; sent with the user's answer.
     */
    protected String validationKey;
    /**
     * True once the server has sent the SMS code.
     */
    protected boolean registerFlow;
    /**
     * False while an SMS code request is blocked against repeats.
     */
    protected boolean enableClickDelete = true;

    // ---- the sign-in pages' shared state and views ----

    protected String tag = TAG;
    /**
     * Filled from intent_extra_account. sendValidateCode and checkValidateCode send it, and
     * saveUserInfo stores it when asked to remember.
     */
    protected String account;
    protected String password;
    /**
     * Cast from the intent extra; null when the extra is missing.
     */
    protected UserOperation userOperation;
    /**
     * When set, saveUserInfo stores it by name.
     */
    protected LoginInfoType loginInfoType;
    protected User currentUser;
    protected LoginUnionResult loginUnionResult;
    /**
     * True once the server asks for the image code with the SMS code.
     */
    protected boolean imageCodeRequired;
    /**
     * refreshUnionLogin clears it, and nothing in this class sets it true.
     */
    protected boolean thirdPartyLogin;

    /**
     * Each field gets its own watcher instance, because a watcher holds the single field it was
     * bound to.
     */
    protected final PhoneNumberFormatWatcher phoneFormatWatcher = new PhoneNumberFormatWatcher();
    protected final PhoneInputWatcher phoneInputWatcher = new PhoneInputWatcher();
    protected final PhoneInputWatcher imageCodeWatcher = new PhoneInputWatcher();
    protected final PhoneInputWatcher newPasswordWatcher = new PhoneInputWatcher();

    protected EditText passwordEditText;
    protected View commitLayout;
    protected ImageView commitImage;
    protected TextView nextStepText;
    protected View contentLayout;
    protected LinearLayout inputInfoLayout;
    protected TextInputLayout phoneInputLayout;
    protected TextInputLayout passwordInputLayout;
    protected View divider;
    protected View separatorView;
    protected View clearEmailIcon;
    protected ImageView clearImageCodeIcon;
    protected TextView tipTitleText;
    protected TextView tipContentText;
    protected TextView agreementText;
    protected TextView agreementLinkText;
    protected TextView voiceCodeText;
    protected TextView sendCodeText;
    /**
     * VerifyCodeCountDownTimer disables this text and counts down on it.
     */
    protected TextView verifyCodeTextView;
    protected TextView loginHintText;
    protected VerificationCodeView imageCodeView;
    protected String bannerUrl;
    protected TextView otherLoginMethodText;
    protected TextView forgetPasswordText;
    protected ImageView wechatLoginIcon;
    protected ImageView weiboLoginIcon;
    protected ImageView alipayLoginIcon;
    protected View skipLayout;

    /**
     * The commit button and its loading icon.
     */
    protected void initCommitViews() {
        // Either view may be missing from a page's layout; when commitLayout is null,
        // updateCommitButton does nothing.
        commitLayout = findViewById(R.id.rl_commit);
        commitImage = (ImageView) findViewById(R.id.iv_commit);
        if (commitLayout != null) {
            // The activity itself is the click listener, so commit taps arrive in onClick.
            commitLayout.setOnClickListener(this);
        }
    }

    /**
     * The links to the other ways of signing in.
     */
    protected void initOtherLoginViews() {
        forgetPasswordText = (TextView) findViewById(R.id.tv_forget_password);
        otherLoginMethodText = (TextView) findViewById(R.id.tv_login_by_other_method);
    }

    /**
     * The third-party sign-in icons.
     */
    protected void initUnionLoginViews() {
        wechatLoginIcon = (ImageView) findViewById(R.id.iv_log_wechat);
        weiboLoginIcon = (ImageView) findViewById(R.id.iv_log_weibo);
        alipayLoginIcon = (ImageView) findViewById(R.id.iv_log_alipay);
    }

    /**
     * Shows the third-party sign-in icons; none of those services is signed in here.
     */
    protected void refreshUnionLogin() {
        // Reset to false on every refresh.
        thirdPartyLogin = false;
        // Missing icons are skipped, so a layout may hold any subset of the three.
        for (View icon : new View[]{wechatLoginIcon, weiboLoginIcon, alipayLoginIcon}) {
            if (icon != null) {
                icon.setVisibility(View.VISIBLE);
                icon.setOnClickListener(this);
            }
        }
    }

    /**
     * Lets the links in the user agreement line open.
     */
    protected void setupAgreementText() {
        if (agreementText != null) {
            // Without LinkMovementMethod the links in the text would show but not respond to taps.
            agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Draws the commit button in the given state; loading spins its icon.
     */
    public void updateCommitButton(CommitViewStyle style) {
        if (commitLayout == null) {
            return;
        }
        // For example, STYLE_PHONE_LOADING does not end in _ENABLE, so the button is disabled
        // while its icon spins; STYLE_ACCOUNT_ENABLE enables the button and hides the icon.
        boolean loading = style.name().endsWith("_LOADING");
        commitLayout.setEnabled(style.name().endsWith("_ENABLE"));
        if (commitImage != null) {
            if (loading) {
                commitImage.setVisibility(View.VISIBLE);
                startRotateAnimation(this, commitImage);
            } else {
                // Stops the endless rotation that a loading state started.
                commitImage.clearAnimation();
                commitImage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The page's own input check; by default there is nothing to check.
     */
    protected LoginErrorInfo checkLoginInfo() {
        // Returning NO_ERROR means the page's check found nothing wrong.
        return LoginErrorInfo.ERROR_INFO_NO_ERROR;
    }

    /**
     * Called before the page is closed by its close button.
     */
    protected void onBeforeClose() {
    }

    protected void onImageCodeShowError() {
    }

    /**
     * Keeps the signed-in user's credentials; remember also keeps the account for the next sign-in.
     */
    protected void saveUserInfo(User user, boolean remember) {
        // A null user writes nothing at all.
        if (user == null) {
            return;
        }
        // the id and name the QR code page shows (removeUserId clears the id on logout); the id
        // first, since it names the user's preference file that keeps the credentials
        PreferenceUtils.putString("user_id", user.getUserId(), true);
        PreferenceUtils.putString("user_name", user.getUserName(), true);
        PreferenceUtils.setUserCredentials(user.getUserCredentials());
        // The saved account is this page's account field, not a value from user; when remember is
        // false, whatever account was saved before stays.
        if (remember && account != null) {
            PreferenceUtils.putString("key_custom_login_account", account, true);
        }
        if (loginInfoType != null) {
            // Stored by the enum's name so getLoginInfoTypeByName can read it back.
            PreferenceUtils.putString("key_login_type", loginInfoType.getName(), true);
        }
    }

    /**
     * "138****8000".
     */
    protected String maskPhone(String phone) {
        // Null or fewer than 11 chars comes back unchanged; otherwise the first 3 and last 4 chars
        // are kept, so 138001380001 becomes 138****0001 with five middle chars dropped.
        if (phone == null || phone.length() < 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    // ---- the sign-in requests: each answer goes to its onXxxSuccess / onXxxError ----

    private interface Answer {
        void onSuccess(JSONObject response);

        void onError(VolleyError error);
    }

    /**
     * The flag chooses POST or GET.
     */
    private void send(RequestParams2 params, boolean post, final Answer answer) {
        ResponseListener listener = new ResponseListener(this) {
            @Override
            public void onJsonResponse(JSONObject jsonObject) {
                // The super calls run first, so ResponseListener's own handling of a reply always
                // comes before the page's hook.
                super.onJsonResponse(jsonObject);
                answer.onSuccess(jsonObject);
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
                answer.onError(volleyError);
            }
        };
        if (post) {
            RequestDispatcher.sendPost(params, listener);
        } else {
            RequestDispatcher.sendGet(params, listener);
        }
    }

    /**
     * Every request below has the same shape: ApiActions builds the params, send dispatches them,
     * and the answer goes to a pair of overridable hooks.
     */
    protected void getRegisterTips() {
        send(ApiActions.ApiApp_CustomerGetRegisterTips(), false, new Answer() {
            public void onSuccess(JSONObject r) { onRegisterTipsSuccess(r); }
            public void onError(VolleyError e) { onRegisterTipsError(e); }
        });
    }

    protected void onRegisterTipsSuccess(JSONObject response) {
    }

    protected void onRegisterTipsError(VolleyError error) {
    }

    protected void checkCodeShowForSms(String phone) {
        send(ApiActions.ApiApp_CustomerIsCheckCodeShowSms(phone), false, new Answer() {
            public void onSuccess(JSONObject r) { onCheckCodeShowSmsSuccess(r); }
            public void onError(VolleyError e) { onCheckCodeShowSmsError(e); }
        });
    }

    protected void onCheckCodeShowSmsSuccess(JSONObject response) {
    }

    protected void onCheckCodeShowSmsError(VolleyError error) {
    }

    protected void checkImageCodeShow(String key, String isPassError) {
        // isPassError goes to the server as given; a failure calls onImageCodeShowError, which
        // takes no error argument.
        send(ApiActions.ApiApp_CustomerIsCheckCodeShow(key, isPassError), false, new Answer() {
            public void onSuccess(JSONObject r) { onImageCodeSwitchSuccess(r); }
            public void onError(VolleyError e) { onImageCodeShowError(); }
        });
    }

    protected void onImageCodeSwitchSuccess(JSONObject response) {
    }

    protected void sendSmsLoginCode(String phone, String key, String imageCode) {
        // A POST carrying the phone together with the image-code key and answer.
        send(ApiActions.ApiApp_CustomerSendValiCodeLoginOrRegist(phone, key, imageCode), true, new Answer() {
            public void onSuccess(JSONObject r) { onSendSmsLoginCodeSuccess(r); }
            public void onError(VolleyError e) { onSendSmsLoginCodeError(e); }
        });
    }

    protected void onSendSmsLoginCodeSuccess(JSONObject response) {
    }

    protected void onSendSmsLoginCodeError(VolleyError error) {
    }

    protected void sendSmsCode(String phone) {
        send(ApiActions.ApiApp_CustomerSendValidationCode(phone), true, new Answer() {
            public void onSuccess(JSONObject r) { onSendSmsCodeSuccess(r); }
            public void onError(VolleyError e) { onSendSmsCodeError(e); }
        });
    }

    protected void onSendSmsCodeSuccess(JSONObject response) {
    }

    protected void onSendSmsCodeError(VolleyError error) {
    }

    protected void sendValidateCode() {
        // Uses the account field rather than a parameter, so account must be set first, either
        // from the intent or by the page.
        send(ApiActions.ApiApp_CustomerSendValidateCodeNew(account), true, new Answer() {
            public void onSuccess(JSONObject r) { onSendValidateCodeSuccess(r); }
            // A failure shares onSendSmsCodeError with sendSmsCode.
            public void onError(VolleyError e) { onSendSmsCodeError(e); }
        });
    }

    protected void onSendValidateCodeSuccess(JSONObject response) {
    }

    protected void getUnionBindTips() {
        send(ApiActions.ApiApp_CustomerUnionBindTips(), false, new Answer() {
            public void onSuccess(JSONObject r) { onUnionBindTipsSuccess(r); }
            public void onError(VolleyError e) { onUnionBindTipsError(e); }
        });
    }

    protected void onUnionBindTipsSuccess(JSONObject response) {
    }

    protected void onUnionBindTipsError(VolleyError error) {
    }

    protected void skipBind(String newAccountKey) {
        send(ApiActions.ApiApp_CustomerSkipBind(newAccountKey), true, new Answer() {
            public void onSuccess(JSONObject r) { onSkipBindSuccess(r); }
            public void onError(VolleyError e) { onSkipBindError(e); }
        });
    }

    protected void onSkipBindSuccess(JSONObject response) {
    }

    protected void onSkipBindError(VolleyError error) {
    }

    protected void smsLogin(String phone, String code) {
        send(ApiActions.ApiApp_CustomerSmsLoginMerge(phone, code), true, new Answer() {
            public void onSuccess(JSONObject r) { onSmsLoginSuccess(r); }
            public void onError(VolleyError e) { onSmsLoginError(e); }
        });
    }

    protected void onSmsLoginSuccess(JSONObject response) {
    }

    protected void onSmsLoginError(VolleyError error) {
    }

    protected void bindEmailOrPhone(String param, String code, String credential) {
        // The fourth request argument is fixed to "phone"; a failure also goes to
        // onSendSmsCodeError.
        send(ApiActions.ApiApp_CustomerBindEmailOrPhoneNum(param, code, "phone", credential), true, new Answer() {
            public void onSuccess(JSONObject r) { onBindEmailOrPhoneSuccess(r); }
            public void onError(VolleyError e) { onSendSmsCodeError(e); }
        });
    }

    protected void onBindEmailOrPhoneSuccess(JSONObject response) {
    }

    protected void checkValidateCode(String code) {
        // Also sends the account field together with the given code.
        send(ApiActions.ApiApp_CustomerCheckValidationCode(account, code), true, new Answer() {
            public void onSuccess(JSONObject r) { onCheckValidateCodeSuccess(r); }
            public void onError(VolleyError e) { onCheckValidateCodeError(e); }
        });
    }

    protected void onCheckValidateCodeSuccess(JSONObject response) {
    }

    protected void onCheckValidateCodeError(VolleyError error) {
    }

    /**
     * Checks the SMS code and merges the new account with the phone's; type 0 asks first when the
     * phone already has an account, type 1 confirms the merge.
     */
    protected void checkValidationCodeMerge(String credential, String phone, String code, String newAccountKey, final int type) {
        // type goes to the server as the string "0" or "1", and the same type comes back to
        // onImageValidationCodeChecked so the page knows which step answered.
        send(ApiActions.ApiApp_CustomerCheckValidationCodeMerge(credential, phone, code, newAccountKey, String.valueOf(type)), true, new Answer() {
            public void onSuccess(JSONObject r) { onImageValidationCodeChecked(r, type); }
            public void onError(VolleyError e) { onValidationCodeMergeError(e); }
        });
    }

    protected void onImageValidationCodeChecked(JSONObject response, int type) {
    }

    protected void onValidationCodeMergeError(VolleyError error) {
    }

    /**
     * The resend countdown: the resend text shows the seconds left and takes no clicks until the
     * time is up.
     */
    protected class VerifyCodeCountDownTimer extends CountDownTimer {
        /**
         * This timer drives verifyCodeTextView, while SmsCountDownTimer drives verifyCodeButton;
         * both use the same texts.
         */
        public VerifyCodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (verifyCodeTextView != null) {
                verifyCodeTextView.setEnabled(false);
                // Seconds are floored, so 59999 ms left shows 59, followed by the
                // register_get_verify_code4 text.
                verifyCodeTextView.setText(millisUntilFinished / 1000 + getString(R.string.register_get_verify_code4));
            }
        }

        @Override
        public void onFinish() {
            if (verifyCodeTextView != null) {
                verifyCodeTextView.setEnabled(true);
                // When the time is up, the text is enabled again and shows the request text once
                // more.
                verifyCodeTextView.setText(R.string.register_get_verify_code2);
            }
        }
    }

    protected void checkValidationCodeForFindPwd(String account, String code) {
        send(ApiActions.ApiApp_CustomerCheckValidationCodeForFindPwd(account, code), true, new Answer() {
            public void onSuccess(JSONObject r) { onCheckFindPwdCodeSuccess(r); }
            public void onError(VolleyError e) { onCheckFindPwdCodeError(e); }
        });
    }

    protected void onCheckFindPwdCodeSuccess(JSONObject response) {
    }

    protected void onCheckFindPwdCodeError(VolleyError error) {
    }

    protected void findPassword(String credential, String newPassword) {
        send(ApiActions.ApiApp_CustomerFindPassword(credential, newPassword), true, new Answer() {
            public void onSuccess(JSONObject r) { onFindPasswordSuccess(r); }
            public void onError(VolleyError e) { onFindPasswordError(e); }
        });
    }

    protected void onFindPasswordSuccess(JSONObject response) {
    }

    protected void onFindPasswordError(VolleyError error) {
    }

    protected void updateNewPassword(String newPassword) {
        send(ApiActions.ApiApp_CustomerFindPasswordSetNewPassword(newPassword), true, new Answer() {
            public void onSuccess(JSONObject r) { onUpdateNewPasswordSuccess(r); }
            public void onError(VolleyError e) { onUpdateNewPasswordError(e); }
        });
    }

    protected void onUpdateNewPasswordSuccess(JSONObject response) {
    }

    protected void onUpdateNewPasswordError(VolleyError error) {
    }

    protected void updatePassword(String oldPassword, String newPassword) {
        send(ApiActions.ApiApp_UpdatePassword(oldPassword, newPassword), true, new Answer() {
            public void onSuccess(JSONObject r) { onUpdatePasswordSuccess(r); }
            public void onError(VolleyError e) { onUpdatePasswordError(e); }
        });
    }

    protected void onUpdatePasswordSuccess(JSONObject response) {
    }

    protected void onUpdatePasswordError(VolleyError error) {
    }

    protected void loginByMerge(String account, String password, String imageCode, String key) {
        // Three empty strings fill the middle request arguments; only the account, password, image
        // code and key vary.
        send(ApiActions.ApiApp_CustomerLoginNewMerge(account, password, "", "", "", imageCode, key), true, new Answer() {
            public void onSuccess(JSONObject r) { onLoginSuccess(r); }
            public void onError(VolleyError e) { onLoginError(e); }
        });
    }

    protected void onLoginSuccess(JSONObject response) {
    }

    protected void onLoginError(VolleyError error) {
    }

    protected void getRegisterSuccessInfo() {
        send(ApiActions.ApiApp_CustomerGetRegisterSuccessInfo(), false, new Answer() {
            public void onSuccess(JSONObject r) { onRegisterSuccessInfoLoaded(r); }
            public void onError(VolleyError e) { onRegisterSuccessInfoError(e); }
        });
    }

    protected void onRegisterSuccessInfoLoaded(JSONObject response) {
    }

    protected void onRegisterSuccessInfoError(VolleyError error) {
    }

    /**
     * Bound to the main looper, so delayed hides touch views on the UI thread whichever thread
     * schedules them.
     */
    private final Handler hideHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void initIntentParam(Intent intent) {
        super.initIntentParam(intent);
        // The instanceof test rejects both a missing extra and one of another type, leaving
        // TYPE_NORMAL in either case.
        if (intent != null && intent.getSerializableExtra("intent_extra_login_success_target") instanceof LoginSuccessTarget) {
            loginSuccessTarget = (LoginSuccessTarget) intent.getSerializableExtra("intent_extra_login_success_target");
        }
        // what the callers of the code page put (see their "intent_extra_..." extras)
        if (intent != null) {
            // A missing extra gives null; an extra of another type makes the cast throw
            // ClassCastException.
            userOperation = (UserOperation) intent.getSerializableExtra("intent_extra_user_operation");
            phone = intent.getStringExtra("intent_extra_phone");
            account = intent.getStringExtra("intent_extra_account");
            loginInfoType = (LoginInfoType) intent.getSerializableExtra("intent_extra_login_info_type_obj");
            loginUnionResult = (LoginUnionResult) intent.getSerializableExtra("intent_extra_login_union_obj");
        }
    }

    /**
     * The sign-in pages' common links: 忘记密码 opens the find-password page, which goes on to the
     * same target.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Handled after the base onClick; any other id gets no extra handling here.
        if (v.getId() == R.id.tv_forget_password) {
            Bundle extras = new Bundle();
            // The find-password page gets the target under the same key this page reads in
            // initIntentParam.
            extras.putSerializable("intent_extra_login_success_target", loginSuccessTarget);
            ActivityRouter.openFindBackPassword(this, extras);
        }
    }

    /**
     * Signed in: opens the page the sign-in was asked for (loginSuccessTarget) and closes this one.
     */
    protected void navigateAfterLogin() {
        Bundle extras = new Bundle();
        // A null target is treated as TYPE_NORMAL, which, like any value without a case, opens
        // nothing.
        switch (loginSuccessTarget == null ? LoginSuccessTarget.TYPE_NORMAL : loginSuccessTarget) {
            case TYPE_REGISTER_SUCCESS:
                ActivityRouter.openRegisterSuccess(this, extras);
                break;
            case TYPE_ORDER_LIST:
                // Passes the static orderTabType, which is TYPE_ALL unless it was set beforehand.
                extras.putSerializable("intent_extra_my_order_tab_type", orderTabType);
                ActivityRouter.openMyOrder(this, extras);
                break;
            case TYPE_SHOPPING_CART_ACTIVITY:
                ActivityRouter.openShoppingCartDefault(this);
                break;
            case TYPE_COUPON:
                ActivityRouter.openCoupons(this);
                break;
            case TYPE_ADDRESS_LIST:
                ActivityRouter.openAddressList(this);
                break;
            case TYPE_AFTER_SERVICE:
                ActivityRouter.openAfterSale(this);
                break;
            case TYPE_FOLLOWED_BRAND:
                ActivityRouter.openMyBrandList(this);
                break;
            // Both MGM targets open the same page.
            case TYPE_MEI_MGM:
            case TYPE_MGM_LP_COUPON:
                ActivityRouter.openMgmMain(this);
                break;
            case TYPE_BIRTHDAY_SETTING:
                ActivityRouter.openProfile(this, extras);
                break;
            case TYPE_SIGN_IN:
                ActivityRouter.openSignIn(this, extras);
                break;
            case TYPE_ALIME_URL:
                // This target goes through AlimeHelp rather than a route.
                AlimeHelp.Companion.onGetAlimeUrl(this);
                break;
            case TYPE_HOME_ACTIVITY_ARIVER:
                ActivityRouter.openHome(this);
                break;
            default:
                break;
        }
        // Runs for every target, including the default, so this page always closes after
        // navigating.
        finish();
    }

    /**
     * Shows a new image validation code under a new key.
     */
    protected void sendEmailValidation() {
        // The current time gives a new key on every call, so each refresh asks for a different
        // image, and the key kept is the one for the latest request.
        validationKey = StringUtils2.formatNumber(System.currentTimeMillis());
        String url = GlobalSetting.getInstance().getServerDomainWithPrefix() + "/h5/emailValidation?validationKey=" + validationKey;
        // The image is loaded only when the view is an EnhancedImageView; the key changes either
        // way.
        if (validationImage instanceof EnhancedImageView) {
            ImageLoader2.loadImage(url, (EnhancedImageView) validationImage);
        }
    }

    /**
     * Counts down on the SMS code button until a new code may be asked for.
     */
    protected class SmsCountDownTimer extends CountDownTimer {

        public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (verifyCodeButton != null) {
                verifyCodeButton.setEnabled(false);
                // Seconds are floored the same way as in VerifyCodeCountDownTimer.
                verifyCodeButton.setText(millisUntilFinished / 1000 + getString(R.string.register_get_verify_code4));
            }
        }

        @Override
        public void onFinish() {
            if (verifyCodeButton != null) {
                verifyCodeButton.setEnabled(true);
                verifyCodeButton.setText(R.string.register_get_verify_code2);
            }
        }
    }

    /**
     * Hides the given hint views three seconds from now.
     */
    protected void hideViewsDelayed(final View... views) {
        // Each call posts its own runnable, so two calls made at different times hide their views
        // at different times.
        hideHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (View view : views) {
                    if (view != null) {
                        // GONE also gives up the view's layout space.
                        view.setVisibility(View.GONE);
                    }
                }
            }
        }, 3000);
    }

    @Override
    protected void onPageDestroy() {
        // Drops pending hides so none of them runs against the views of a destroyed page.
        hideHandler.removeCallbacksAndMessages(null);
        super.onPageDestroy();
    }
}
