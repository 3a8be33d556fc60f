/*
 * Runs phone-number registration: it collects a phone number, a verification code requested from
 * the server, and a password, checks them locally, and posts a register request through
 * HttpRequester. Every click first checks network availability, then trims all four input fields
 * into inherited fields and dispatches by view id to registration, code request, password
 * clearing, image-code refresh, ShareSDK third-party login or navigation. A successful register
 * response becomes the current user, who is saved, bound to JPush, logged in through LoginManager
 * and announced with a TYPE_PAGE_BACK EventBus post before the screen closes. initListeners uses
 * the views that initViews looks up, so it depends on initViews having run first.
 */
package com.lanvevio.android.activity;

import android.os.Handler;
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
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;

import com.b.a.r;
import com.lanvevio.android.R;
import com.lanvevio.android.entity.User;
import com.lanvevio.android.f.ClickGuard;
import com.lanvevio.android.f.DeviceUtils;
import com.lanvevio.android.f.InputValidator;
import com.lanvevio.android.f.NetworkUtil2;
import com.lanvevio.android.update.common.ApiUrls;
import com.lanvevio.android.update.common.LoginManager;
import com.lanvevio.android.update.d.ApiRequest;
import com.lanvevio.android.update.d.JsonResponseListener;
import com.lanvevio.android.update.g.ParamEncoder;
import com.lanvevio.android.update.i.HttpRequester;
import com.lanvevio.android.view.HeaderView;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Many members used here are not declared in this class and are inherited from BaseActivity: the
 * hint views, edit fields, codeSent, generateCode, the mail/vericode/password/imgCode strings and
 * the social-login views. They are shared between onClick, the validation code and the network
 * callbacks.
 */
public class RegisterPhoneActivity extends BaseActivity {

    private ImageView delPasswordIcon;
    private TextView emailRegisterText, showPasswordText;
    private Button loginButton;
    /**
     * Holds the handle returned by the most recent register send, so a new submit can act on the
     * earlier one before replacing it.
     */
    private com.b.a.k registerRequest;

    /**
     * Filled from the "state" intent extra in both loadData and readState, and only when that
     * extra is present.
     */
    private String stateExtra;

    /**
     * Checks run in a fixed order and stop at the first failure: phone empty, phone format, code
     * shorter than 5, code empty, then password empty, shorter than 6 or longer than 20. For
     * example, phone valid, code "1234" shows register_verify_code_tip2 and sends nothing. Phone
     * valid, code "12345" and password "abc" fire the code check but show register_password_tip3.
     * Only a password of 6 to 20 characters reaches the register request.
     */
    private void submitRegister(final String mail, final String verifyCode, final String password,
                                String openType, String openId) {

        //手机号为空
        if (!InputValidator.isNotEmpty(mail)) {
            phoneHintText.setVisibility(View.VISIBLE);
            phoneHintText.setText(R.string.register_phone_tip);
            // Every branch calls highlightErrors with the same four hint views, whichever hint was
            // just set.
            highlightErrors(phoneHintText, verifyCodeHintText, passwordHintText, imageCodeHintText);
        } else if (!InputValidator.isPhoneValid(mail)) {
            //手机号格式不对
            phoneHintText.setVisibility(View.VISIBLE);
            phoneHintText.setText(R.string.register_phone_tip2);
            highlightErrors(phoneHintText, verifyCodeHintText, passwordHintText, imageCodeHintText);
        } else if (!InputValidator.isEmpty(verifyCode) && verifyCode.length() < 5) {
            //验证码格式不对
            verifyCodeHintText.setVisibility(View.VISIBLE);
            verifyCodeHintText.setText(R.string.register_verify_code_tip2);
            highlightErrors(phoneHintText, verifyCodeHintText, passwordHintText, imageCodeHintText);
        } else if (InputValidator.isEmpty(verifyCode)) {
            //验证码不能为空
            verifyCodeHintText.setVisibility(View.VISIBLE);
            verifyCodeHintText.setText(R.string.register_verify_code_tip);
            highlightErrors(phoneHintText, verifyCodeHintText, passwordHintText, imageCodeHintText);
        } else if (!InputValidator.isEmpty(verifyCode) && verifyCode.length() >= 5) {
            //校验验证码
            if (InputValidator.isNotEmpty(mail) && InputValidator.isNotEmpty(verifyCode)
                    && InputValidator.isPhoneValid(mail) && InputValidator.isNotEmpty(verifyCode)) {
                // The code check runs on its own request, and the register request below is built
                // without waiting for its answer, so the two responses can arrive in either order.
                verifyCode(mail, verifyCode);
            }
            //密码为空
            if (InputValidator.isEmpty(password) || password.trim().length() == 0) {
                // The password reaching here was already trimmed in onClick, so a blank-only entry
                // arrives as an empty string.
                passwordHintText.setVisibility(View.VISIBLE);
                passwordHintText.setText(R.string.register_password_tip2);
                highlightErrors(phoneHintText, verifyCodeHintText, passwordHintText, imageCodeHintText);

            } else if (password.length() < 6) {
                //密码小于6
                passwordHintText.setVisibility(View.VISIBLE);
                passwordHintText.setText(R.string.register_password_tip3);
                highlightErrors(phoneHintText, verifyCodeHintText, passwordHintText, imageCodeHintText);
            } else if (password.length() > 20) {//密码过长
                passwordHintText.setVisibility(View.VISIBLE);
                passwordHintText.setText(R.string.register_password_tip4);
                highlightErrors(phoneHintText, verifyCodeHintText, passwordHintText, imageCodeHintText);
            } else {
                if (InputValidator.isEmpty(openType)) {
                }
                // Reached only with a valid phone, a code of at least 5 characters and a password
                // of 6 to 20 characters.
                highlightErrors(phoneHintText, verifyCodeHintText, passwordHintText, imageCodeHintText);

                String deviceId = DeviceUtils.getDeviceId(this);
                // The phone number and password pass through ParamEncoder with the application
                // context. The device id, verification code, open type and open id are sent as
                // given, with an empty string in the fourth slot.
                ApiRequest request = ApiUrls.buildRegister(ParamEncoder.encode(getApplicationContext(), mail),
                        ParamEncoder.encode(getApplicationContext(), password), deviceId, "", verifyCode, openType, openId);
                // An earlier request still held in the field is passed to f() before the new
                // handle overwrites it.
                if (registerRequest != null)
                    registerRequest.f();
                registerRequest = HttpRequester.send(request, new JsonResponseListener() {
                    @Override
                    public void onErrorCode(int code, String info) {
                        super.onErrorCode(code, info);
                    }

                    @Override
                    public void onErrorResponse(r error) {
                        super.onErrorResponse(error);
                        dismissProgress();
                    }

                    @Override
                    public void onJsonResponse(JSONObject response) {
                        super.onJsonResponse(response);
                    }

                    @Override
                    public void onResponse(final String response) {
                        // This handler does not call super.onResponse, unlike the code request
                        // handlers below, and it parses the raw string itself.
                        Log.i("TAG", "手机注册返回信息" + response);
                        try {
                            JSONObject obj = new JSONObject(response);
                            // The server signals success with errorNum equal to the string "0";
                            // any other value shows errorInfo through showError.
                            if (obj.getString("errorNum").equals("0")) {
                                JSONObject user = obj.getJSONObject("user");
                                // currentUser must be assigned first, because saving, JPush
                                // binding and LoginManager.login all read it.
                                currentUser = User.getUserFromJsonObj(user);

                                saveUser(currentUser, false);

                                // Binds this device's JPush registration id to the new account,
                                // with null as the third argument.
                                bindJPush(RegisterPhoneActivity.this, JPushInterface.getRegistrationID(RegisterPhoneActivity.this), null);
                                LoginManager.login(currentUser.getUserId(),currentUser.getUserName());
                                SessionManager.clear();
                                // Other screens subscribed on the default EventBus receive the
                                // plain string "TYPE_PAGE_BACK" before this activity finishes.
                                EventBus.getDefault().post("TYPE_PAGE_BACK");
                                finish();
                            } else {
                                showError(obj.getString("errorInfo"));
                            }
                        } catch (JSONException e) {
                            // A malformed body or a missing errorNum or errorInfo key ends here
                            // with only a stack trace; no hint or progress change is shown.
                            e.printStackTrace();
                        }
                    }
                });
            }
        } else {
            verifyCodeHintText.setVisibility(View.VISIBLE);
            verifyCodeHintText.setText(R.string.register_verify_code_tip);
            highlightErrors(phoneHintText, verifyCodeHintText, passwordHintText, imageCodeHintText);
        }
    }

    /**
     * Asks the server whether the code matches the phone number. Success does nothing visible. A
     * failure shows the server's errorInfo in a long toast.
     */
    private void verifyCode(String mail, String verifyCode) {
        HttpRequester.send(ApiUrls.buildVerifyCode(mail, verifyCode), new JsonResponseListener() {
            @Override
            public void onErrorCode(int code, String info) {
                super.onErrorCode(code, info);
            }

            @Override
            public void onErrorResponse(r error) {
                super.onErrorResponse(error);
                // Only a transport-level error dismisses progress here; a parsed response leaves
                // the progress state alone.
                dismissProgress();
            }

            @Override
            public void onJsonResponse(JSONObject response) {
                super.onJsonResponse(response);
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                Log.i("TAG", "验证返回数据" + response);
                JSONObject obj = null;
                try {
                    obj = new JSONObject(response);
                    // The success branch is deliberately empty; only errors produce feedback from
                    // this check.
                    if (obj.getString("errorNum").equals("0")) {

                    } else {
                        String errorInfo = obj.getString("errorInfo");
                        Toast toast = Toast.makeText(context, errorInfo, Toast.LENGTH_LONG);
                        toast.show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        });
    }

    //--------------------------------------------------------------------------------获取验证码
    private void requestVerifyCode(final String mail) {
        // Requests a verification code for the phone number. On errorNum "0" it marks codeSent;
        // otherwise it toasts errorInfo. In both cases progress is dismissed afterwards.
        HttpRequester.send(ApiUrls.buildGetVerifyCode(mail), new JsonResponseListener() {
            @Override
            public void onErrorCode(int code, String info) {
                super.onErrorCode(code, info);
            }

            @Override
            public void onErrorResponse(r error) {
                super.onErrorResponse(error);
                dismissProgress();
            }

            @Override
            public void onJsonResponse(JSONObject response) {
                super.onJsonResponse(response);
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);

                Log.i("TAG", "获取验证码" + response);

                JSONObject obj = null;
                try {
                    obj = new JSONObject(response);
                    if (obj.getString("errorNum").equals("0")) {
                        // This method only ever sets codeSent to true and never clears it, so
                        // after one success every later response, including an error, also starts
                        // a countdown.
                        codeSent = true;
                    } else {
                        String errorInfo = obj.getString("errorInfo");
                        Toast toast = Toast.makeText(context, errorInfo, Toast.LENGTH_LONG);
                        toast.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Progress is dismissed after the JSON handling, so it also runs when parsing
                // threw.
                dismissProgress();
                if (codeSent) {

                    // Starts a VerifyCodeTimer with 60000 and 1000, the same arguments each time.
                    new VerifyCodeTimer(60000, 1000).start();
                }
            }

        });
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The layout must be set before any findViewById call below, or every lookup would return
        // null.
        setContentView(R.layout.new_resign_phone);

        //header
        headerView = (HeaderView) findViewById(R.id.header_view);
        // The title text is looked up inside the header view rather than the whole layout.
        titleText = (TextView) headerView.findViewById(R.id.titlelog);
        emailRegisterText = (TextView) findViewById(R.id.txt_email_register);
        phoneEdit = (EditText) super.findViewById(R.id.edt_phone);
        verifyCodeEdit = (EditText) super.findViewById(R.id.et_yzm);
        sendCodeText = (TextView) super.findViewById(R.id.btn_get_vericode);
        phoneHintText = (TextView) findViewById(R.id.txt_mail_hint);
        verifyCodeHintText = (TextView) findViewById(R.id.txt_verify_code_tip);


        showPasswordText = (TextView) findViewById(R.id.tv_psw_look);
        passwordEdit = (EditText) findViewById(R.id.et_password);
        delPasswordIcon = (ImageView) findViewById(R.id.img_del_password);
        passwordHintText = (TextView) findViewById(R.id.txt_password_hint);

        imageCodeEdit = (EditText) super.findViewById(R.id.et_img_validation_code);
        refreshImageCodeText = (TextView) findViewById(R.id.tv_img_validation_code_refresh);
        imageCodeView = (ImageView) findViewById(R.id.iv_img_validation_code);
        imageCodeHintText = (TextView) findViewById(R.id.tv_image_validation_code_tip);
        // Despite its name, this button submits the registration form (case btn_log1 in onClick).
        loginButton = (Button) findViewById(R.id.btn_log1);
        wechatLayout = (LinearLayout) findViewById(R.id.ll_log_wechat);
        wechatIcon = (ImageView) findViewById(R.id.iv_log_wechat);
        weiboLayout = (LinearLayout) findViewById(R.id.ll_log_weibo);
        weiboIcon = (ImageView) findViewById(R.id.iv_log_weibo);
        alipayLayout = (LinearLayout) findViewById(R.id.ll_log_alipay);
        alipayIcon = (ImageView) findViewById(R.id.iv_log_alipay);

    }

    @Override
    protected void initListeners() {
        super.initListeners();

        // The title shows the login string, and tapping it navigates back (case titlelog).
        titleText.setText(R.string.login);
        showPasswordText.setText(R.string.register_show);
        // Both hints start hidden and are made visible by the validation branches.
        phoneHintText.setVisibility(View.GONE);
        verifyCodeHintText.setVisibility(View.GONE);
        // This activity is the shared click handler for these views; onClick tells them apart by
        // view id.
        titleText.setOnClickListener(this);
        emailRegisterText.setOnClickListener(this);
        sendCodeText.setOnClickListener(this);
        delPasswordIcon.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        refreshImageCodeText.setOnClickListener(this);

        //设置是否可见密码
        showPasswordText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current label text is the toggle state: while it reads register_show, the
                // password is hidden and a tap reveals it.
                if (TextUtils.equals(showPasswordText.getText(), getString(R.string.register_show))) {
                    //设置密码可见
                    passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    // Moves the cursor to the end of the text after the display mode changes.
                    passwordEdit.setSelection(passwordEdit.length());
                    showPasswordText.setText(R.string.register_hide);

                } else {
                    //设置密码不可见
                    passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    passwordEdit.setSelection(passwordEdit.length());
                    showPasswordText.setText(R.string.register_show);
                }
            }
        });

        passwordEdit.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
                // The clear-password icon is visible only while the field holds at least one
                // character.
                if (s.length() == 0) {
                    delPasswordIcon.setVisibility(View.GONE);
                } else {
                    delPasswordIcon.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Records the cursor range after each edit for the trimming step below.
                selectionStart = passwordEdit.getSelectionStart();
                selectionEnd = passwordEdit.getSelectionEnd();
                if (temp.length() > 20 && temp.length() < 6) {

                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionStart;
                    passwordEdit.setText(s);
                    passwordEdit.setSelection(tempSelection);
                }
            }
        });
        wechatIcon.setOnClickListener(this);
        weiboIcon.setOnClickListener(this);
        alipayIcon.setOnClickListener(this);

        // Loads an image code once the listeners are in place.
        refreshImageCode();

    }

    @Override
    protected void loadData() {
        super.loadData();
        // Presence is tested with getSerializableExtra, but the value is read back as a String.
        if (getIntent().getSerializableExtra("state") != null)
            stateExtra = getIntent().getStringExtra("state");
        // The image code is fetched on every data load, independent of the state extra.
        fetchImageCode();
    }

    @Override
    protected void readState() {
        super.readState();
        if (getIntent().getSerializableExtra("state") != null)
            stateExtra = getIntent().getStringExtra("state");
    }

    @Override
    protected void onStartExtra() {
        super.onStartExtra();
    }

    @Override
    public void onClick(View v) {
        // With no network, every click opens the network settings screen and nothing else runs.
        if (!NetworkUtil2.isNetworkAvailable(this)) {
            ActivityNavigator.openNetworkSettings(this);
            return;
        }

        // Handle button click functions.
        mail = phoneEdit.getText().toString().trim();
        // All four inputs are re-read and trimmed on every click, so the inherited fields always
        // reflect the latest text when a case runs.
        vericode = verifyCodeEdit.getText().toString().trim();
        password = passwordEdit.getText().toString().trim();
        imgCode = imageCodeEdit.getText().toString().trim();
        switch (v.getId()) {
            //注册
            case R.id.btn_log1:
                // ClickGuard.isFastClick, keyed by view id, suppresses repeated taps; the empty
                // open type and open id mark a plain phone registration.
                if (!ClickGuard.isFastClick(v.getId()))
                    submitRegister(mail, vericode, password, "", "");
                break;

            // Switching to email registration closes this screen instead of stacking on top of it.
            case R.id.txt_email_register:
                ActivityNavigator.toEmailRegister(this);
                finish();
                break;

            // 发送验证码
            case R.id.btn_get_vericode:

                if (!ClickGuard.isFastClick(v.getId())) {

                    // Same phone checks as submitRegister: empty shows register_phone_tip, bad
                    // format shows register_phone_tip2, and no code is requested in either case.
                    if (!InputValidator.isNotEmpty(mail)) {
                        phoneHintText.setVisibility(View.VISIBLE);
                        phoneHintText.setText(R.string.register_phone_tip);
                        highlightErrors(phoneHintText, verifyCodeHintText, passwordHintText, imageCodeHintText);

                    } else if (!InputValidator.isPhoneValid(mail)) {
                        //注册格式不合法
                        if (!InputValidator.isNotEmpty(mail)) {
                            phoneHintText.setVisibility(View.VISIBLE);
                            phoneHintText.setText(R.string.register_phone_tip);
                            highlightErrors(phoneHintText, verifyCodeHintText, passwordHintText, imageCodeHintText);
                        } else if (!InputValidator.isPhoneValid(mail)) {
                            phoneHintText.setVisibility(View.VISIBLE);
                            phoneHintText.setText(R.string.register_phone_tip2);
                            highlightErrors(phoneHintText, verifyCodeHintText, passwordHintText, imageCodeHintText);
                        }
                    } else {//发送验证码
                        // generateCode gates code requests apart from ClickGuard. It drops to
                        // false on send and returns to true 9000 ms later, so a second tap within
                        // nine seconds does nothing.
                        if (generateCode) {
                            generateCode = false;
                            // A Handler created here posts to the main thread's looper, since
                            // onClick runs there.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    generateCode = true;
                                }
                            }, 9000);

                            // Sent after the gate is closed, so the 9000 ms window starts before
                            // the network reply.
                            requestVerifyCode(mail);
                        }
                    }
                }
                break;
            //删除密码框
            case R.id.img_del_password:
                // Clearing the text makes the TextWatcher hide the delete icon again.
                passwordEdit.setText("");
                break;
            //刷新验证码
            case R.id.tv_img_validation_code_refresh:
                // The typed image code is cleared so it is not kept for the new image.
                imageCodeEdit.setText("");
                refreshImageCode();
                break;
            case R.id.iv_log_wechat:
                if (!ClickGuard.isFastClick(v.getId())) {
                    // WeChat and Weibo both go through shareLogin with the matching ShareSDK
                    // platform, each behind the same fast-click guard.
                    Platform platform = ShareSDK.getPlatform(Wechat.NAME);
                    shareLogin(platform);
                }
                break;
            case R.id.iv_log_weibo:
                if (!ClickGuard.isFastClick(v.getId())) {
                    Platform platform = ShareSDK.getPlatform(SinaWeibo.NAME);
                    shareLogin(platform);
                }
                break;
            // The title acts as a back control: it navigates back through ActivityNavigator and
            // then finishes this activity.
            case R.id.titlelog:
                ActivityNavigator.back(this);
                finish();
                break;
            // Clicks on any other registered view fall through here and do nothing.
            default:
                break;

        }
    }
}
