/*
 * Screen for registering an account with an email and a password. Every click first needs a
 * network connection, then reads the trimmed email, password and code fields and dispatches on the
 * view id. The register button runs a chain of input checks and then calls registerAccount.
 * registerAccount encodes the credentials, calls f() on any earlier request, submits a new one,
 * and on errorNum "0" saves the user and moves on. The "state" intent extra, read in both initData
 * and readState, decides where a successful registration leads. Text watchers toggle the delete
 * and strength views and limit the email to 64 characters.
 */
package com.lanvevio.android.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;

import com.b.a.k;
import com.b.a.r;
import com.lanvevio.android.R;
import com.lanvevio.android.entity.User;
import com.lanvevio.android.util.ClickGuard;
import com.lanvevio.android.util.DeviceUtils;
import com.lanvevio.android.util.InputValidator;
import com.lanvevio.android.util.NetworkUtil2;
import com.lanvevio.android.update.common.ApiUrls;
import com.lanvevio.android.update.request.ApiRequest;
import com.lanvevio.android.update.request.JsonResponseListener;
import com.lanvevio.android.update.codec.ParamEncoder;
import com.lanvevio.android.update.http.HttpRequester;
import com.lanvevio.android.view.HeaderView;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.tendcloud.appcpa.TalkingDataAppCpa;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邮箱注册界面
 */
public class RegisterMailActivity extends BaseLoginActivity {

    private Button registerButton;
    private ImageView deleteEmailButton;
    private TextView phoneRegisterText;
    private TextView showPasswordText;
    private TextView passwordHintText;
    private ImageView deletePasswordButton;
    private ImageView deleteRepasswordButton;
    private LinearLayout passwordStrengthLayout;
    private TextView passwordStrengthText;
    /**
     * Handle returned by HttpRequester.submit; before a new submit, f() is called on the previous
     * handle.
     */
    private k registerRequest;
    /**
     * Copied from the "state" intent extra and may be null; only the value "2" sends a successful
     * registration straight to the home screen.
     */
    private String state;


    /**
     * 发送注册请求
     *
     * @param username       邮箱
     * @param password       密码
     * @param invite_code    邀请码
     * @param registrationId 推送
     */
    private void registerAccount(final String username, final String password, String invite_code, String registrationId) {
        // The device id is sent with the request; the two empty strings that follow fill two fixed
        // positional parameters of buildRegisterRequest.
        String _device_id = DeviceUtils.getDeviceId(this);
        // 获取URL
        ApiRequest registerRequest = ApiUrls.buildRegisterRequest(ParamEncoder.encode(getApplicationContext(), username), ParamEncoder.encode(getApplicationContext(), password), _device_id, "", "", invite_code, registrationId);
        // The local registerRequest hides the field, so the field must be reached through this.
        if (this.registerRequest != null) {
            this.registerRequest.f();
        }
        this.registerRequest = HttpRequester.submit(registerRequest, new JsonResponseListener() {
            @Override
            public void onErrorCode(int errorCode, String jsonMessage) {
                super.onErrorCode(errorCode, jsonMessage);
            }

            @Override
            public void onJsonResponse(JSONObject json) {
                super.onJsonResponse(json);
            }

            @Override
            public void onErrorResponse(r error) {
                // A network error only hides the loading view; no message is shown here.
                super.onErrorResponse(error);
                hideLoading();
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                Log.i("TAG", "注册返回信息：" + response);
                try {
                    // A response that is not JSON, or that lacks "errorNum" or "user", throws a
                    // JSONException that is only printed, so the screen stays as it is.
                    JSONObject registerResult = new JSONObject(response);
                    if (registerResult.getString("errorNum").equals("0")) {
                        TalkingDataAppCpa.onRegister(username);
                        JSONObject userJson = registerResult.getJSONObject("user");
                        user = User.getUserFromJsonObj(userJson);
                        // Binds push delivery to the JPush registration id of this device before
                        // the user is saved.
                        bindPush(RegisterMailActivity.this, JPushInterface.getRegistrationID(RegisterMailActivity.this), null);
                        BaseLoginActivity.saveUser(user, false);
                        // The condition is true for every state other than "2": null and "1" both
                        // pass, and any other value passes through the final clause, so only "2"
                        // reaches the else branch.
                        if (state != null && "1".equals(state) || state == null || !"2".equals(state)) {

                            EasyTracker.getInstance(context).send(
                                    MapBuilder.createEvent("Register_Success", "RegisterMailActivity", "" + " ", 0L)
                                            .build());
                            // Email and password are forwarded in the bundle to the screen opened
                            // after registration.
                            Bundle bundle = new Bundle();
                            bundle.putString("email", username);
                            bundle.putString("password", password);
                            ActivityNavigator.openAfterRegister(RegisterMailActivity.this, bundle);
                            // This screen is finished, and then "TYPE_PAGE_BACK" is posted on the
                            // default EventBus for any listening screens.
                            RegisterMailActivity.this.finish();
                            EventBus.getDefault().post("TYPE_PAGE_BACK");
                        } else {
                            // This branch opens home without finishing this activity.
                            ActivityNavigator.openHome(RegisterMailActivity.this);
                        }
                    } else {
                        // A nonzero errorNum shows the server's errorInfo, which optString turns
                        // into an empty string if it is absent.
                        showErrorInfo(registerResult.optString("errorInfo"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The layout must be set before any findViewById call below, or those calls would find
        // nothing.
        setContentView(R.layout.new_resign_emil);
        HeaderView headerView = (HeaderView) findViewById(R.id.header_view);
        // The title is looked up inside the header view, not across the whole layout.
        titleText = (TextView) headerView.findViewById(R.id.titlelog);
        registerButton = (Button) findViewById(R.id.btn_reg);
        deleteEmailButton = (ImageView) findViewById(R.id.delete);
        // Fields such as emailEditText and passwordEditText are inherited and are filled here for
        // use by the base class.
        emailEditText = (EditText) findViewById(R.id.et_reg_email);
        passwordEditText = (EditText) findViewById(R.id.et_reg_password);
        passwordStrengthLayout = (LinearLayout) findViewById(R.id.ll_psw_strength);
        passwordStrengthText = (TextView) findViewById(R.id.tv_psw_strength);
        phoneRegisterText = (TextView) findViewById(R.id.txt_phone_register);
        emailTipText = (TextView) findViewById(R.id.tv_hint_email);
        passwordHintText = (TextView) findViewById(R.id.txt_hint_passwrod);
        repasswordTipText = (TextView) findViewById(R.id.txt_hint_repasswrod);
        passwordTipText = (TextView) findViewById(R.id.txt_password_tip);
        deletePasswordButton = (ImageView) findViewById(R.id.img_del_password);
        deleteRepasswordButton = (ImageView) findViewById(R.id.img_delete_repassword);
        showPasswordText = (TextView) findViewById(R.id.tv_psw_look);
        validationCodeEditText = (EditText) super.findViewById(R.id.et_img_validation_code);
        refreshCodeText = (TextView) findViewById(R.id.tv_img_validation_code_refresh);
        validationCodeImage = (ImageView) findViewById(R.id.iv_img_validation_code);
        validationTipText = (TextView) findViewById(R.id.tv_image_validation_code_tip);
        wechatLayout = (LinearLayout) findViewById(R.id.ll_log_wechat);
        wechatIcon = (ImageView) findViewById(R.id.iv_log_wechat);
        weiboLayout = (LinearLayout) findViewById(R.id.ll_log_weibo);
        weiboIcon = (ImageView) findViewById(R.id.iv_log_weibo);
        alipayLayout = (LinearLayout) findViewById(R.id.ll_log_alipay);
        alipayIcon = (ImageView) findViewById(R.id.iv_log_alipay);
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        // The title shows the login string, and clicking it (titlelog) opens the login screen.
        titleText.setText(R.string.login);
        showPasswordText.setText(R.string.register_show);
        registerButton.setOnClickListener(this);
        deleteEmailButton.setOnClickListener(this);
        emailEditText.setOnClickListener(this);
        titleText.setOnClickListener(this);
        phoneRegisterText.setOnClickListener(this);
        deletePasswordButton.setOnClickListener(this);
        deleteRepasswordButton.setOnClickListener(this);
        refreshCodeText.setOnClickListener(this);
        showPasswordText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The toggle state is read back from the label text: the "show" label means the
                // password is masked now, so it switches to plain text.
                if (TextUtils.equals(showPasswordText.getText(), getString(R.string.register_show))) {
                    passwordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    showPasswordText.setText(R.string.register_hide);

                } else {
                    passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    showPasswordText.setText(R.string.register_show);
                }
            }
        });
        emailEditText.addTextChangedListener(new TextWatcher() {

            private int selectionStart;
            private int selectionEnd;
            private CharSequence lastText;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The latest text is kept so that afterTextChanged can check its length.
                lastText = s;
                if (s.length() != 0) {
                    deleteEmailButton.setVisibility(View.VISIBLE);
                } else {
                    deleteEmailButton.setVisibility(View.GONE);
                }
                // Any edit hides the earlier email error tip.
                emailTipText.setVisibility(View.GONE);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                selectionStart = emailEditText.getSelectionStart();
                selectionEnd = emailEditText.getSelectionEnd();
                // Typing a 65th character with the cursor at 65 deletes the range 64 to 65 and
                // puts the cursor at 64; the setText call fires this watcher again, but the length
                // is then 64, so nothing more is deleted.
                if (lastText.length() > 64) {
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionStart - 1;
                    emailEditText.setText(s);
                    emailEditText.setSelection(tempSelection);
                }
            }
        });
        passwordEditText.addTextChangedListener(new TextWatcher() {

            private int selectionStart;
            private int selectionEnd;
            private CharSequence lastText;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                lastText = s;
                if (s.length() != 0) {
                    passwordStrengthLayout.setVisibility(View.VISIBLE);
                } else {
                    passwordStrengthLayout.setVisibility(View.GONE);
                }
                // Any edit to the password hides its hint text.
                passwordHintText.setVisibility(View.GONE);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                selectionStart = passwordEditText.getSelectionStart();
                selectionEnd = passwordEditText.getSelectionEnd();
                if (lastText.length() > 20 && lastText.length() < 6) {
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionStart;
                    passwordEditText.setText(s);
                    passwordEditText.setSelection(tempSelection);
                }
            }
        });
        wechatIcon.setOnClickListener(this);
        weiboIcon.setOnClickListener(this);
        alipayIcon.setOnClickListener(this);
        // The validation image is loaded once the listeners are in place.
        refreshValidationCode();
    }

    @Override
    protected void initData() {
        super.initData();
        // The extra is checked for presence generically, but read as a String; a non-String value
        // leaves state null.
        if (getIntent().getSerializableExtra("state") != null) {
            state = getIntent().getStringExtra("state");
        }
        initRegisterForm();
    }

    @Override
    protected void readState() {
        super.readState();
        // Reads the same extra as initData, so both calls give state the same value.
        if (getIntent().getSerializableExtra("state") != null) {
            state = getIntent().getStringExtra("state");
        }

    }


    @Override
    public void onClick(View v) {
        // Without a network connection, every click only opens the network settings.
        if (!NetworkUtil2.isNetworkAvailable(this)) {
            ActivityNavigator.openNetworkSettings(RegisterMailActivity.this);
        } else {
            // 邮箱
            email = emailEditText.getText().toString().trim();
            password = passwordEditText.getText().toString().trim();
            validationCode = validationCodeEditText.getText().toString().trim();
            switch (v.getId()) {
                case R.id.txt_phone_register:
                    // ClickGuard filters out repeated clicks on the same view id.
                    if (!ClickGuard.isRepeatClick(v.getId())) {
                        ActivityNavigator.openPhoneRegister(this);
                        finish();
                    }
                    break;
                case R.id.delete:
                    emailEditText.setText("");
                    break;
                case R.id.img_del_password:
                    passwordEditText.setText("");
                    break;
                case R.id.tv_img_validation_code_refresh:
                    validationCodeEditText.setText("");
                    refreshValidationCode();
                    break;
                case R.id.img_delete_repassword:
                    repasswordEditText.setText("");
                    break;
                case R.id.titlelog:
                    ActivityNavigator.openLogin(this);
                    finish();
                    break;
                case R.id.btn_reg:
                    if (!ClickGuard.isRepeatClick(v.getId())) {
                        if (InputValidator.isEmpty(email) || email.trim().length() == 0) {
                            emailTipText.setVisibility(View.VISIBLE);
                            emailTipText.setText(R.string.register_email_tip);
                            // showErrors always receives all three tip views, whichever check
                            // failed.
                            showErrors(new View[]{emailTipText, passwordTipText, validationTipText});
                        } else if (!InputValidator.isEmail(email)) {
                            emailTipText.setVisibility(View.VISIBLE);
                            emailTipText.setText(R.string.register_email_tip2);
                            showErrors(new View[]{emailTipText, passwordTipText, validationTipText});
                        } else if (email.length() > 64) {
                            emailTipText.setVisibility(View.VISIBLE);
                            emailTipText.setText(R.string.register_email_tip3);
                            showErrors(new View[]{emailTipText, passwordTipText, validationTipText});
                        } else if (email.indexOf("@yahoo.com.cn") > -1 || email.indexOf("@yahoo.cn") > -1) {
                            emailTipText.setVisibility(View.VISIBLE);
                            emailTipText.setText(R.string.register_email_tip4);
                            showErrors(new View[]{emailTipText, passwordTipText, validationTipText});
                        } else if (InputValidator.isEmpty(password) || password.trim().length() == 0) {
                            passwordTipText.setVisibility(View.VISIBLE);
                            passwordTipText.setText(R.string.register_password_tip2);
                            showErrors(new View[]{emailTipText, passwordTipText, validationTipText});
                        } else if (password.length() < 6) {
                            passwordTipText.setVisibility(View.VISIBLE);
                            passwordTipText.setText(R.string.register_password_tip3);
                            showErrors(new View[]{emailTipText, passwordTipText, validationTipText});
                        } else if (password.length() > 20) {
                            passwordTipText.setVisibility(View.VISIBLE);
                            passwordTipText.setText(R.string.register_password_tip4);
                            showErrors(new View[]{emailTipText, passwordTipText, validationTipText});
                        } else {
                            if (InputValidator.isEmpty(validationCode)) {

                            }
                            // A request is sent only if both InputValidator.isValid checks pass.
                            if (InputValidator.isValid(email) && InputValidator.isValid(password)) {
                                registerAccount(email, password, "", "");
                            }
                        }
                    }
                    break;
                case R.id.iv_log_wechat:
                    if (!ClickGuard.isRepeatClick(v.getId())) {
                        // WeChat and Weibo clicks hand the matching ShareSDK platform to the
                        // inherited loginByPlatform.
                        Platform plat = ShareSDK.getPlatform(Wechat.NAME);
                        loginByPlatform(plat);
                    }
                    break;
                case R.id.iv_log_weibo:
                    if (!ClickGuard.isRepeatClick(v.getId())) {
                        Platform plat2 = ShareSDK.getPlatform(SinaWeibo.NAME);
                        loginByPlatform(plat2);
                    }
                    break;
            }
        }
    }

}
