/*
 * Shows a post-registration screen that asks the user to verify a phone number, holding on to the
 * email and password passed in the launching intent. The lifecycle hooks run in this order:
 * beforeInitView reads the extras, initView inflates the layout and finds the views, and
 * setViewStatus hides the two tip labels, wires the clickable views to onClick and fills in the
 * welcome text. onClick reads the phone and code fields on every tap and then, by view id, sends a
 * code, checks and submits the binding, skips, or clears the phone field. A successful code
 * request starts a 60-second countdown, and a successful binding closes the screen.
 */
package com.lanvevio.android.activity;

import com.lanvevio.android.R;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.volley.VolleyError;
import com.lanvevio.android.common.ApiActions;
import com.lanvevio.android.http.RequestDispatcher;
import com.lanvevio.android.http.RequestParams2;
import com.lanvevio.android.http.ResponseListener;
import com.lanvevio.android.log.Logger;
import com.lanvevio.android.util.ClickThrottle;
import com.lanvevio.android.util.PreferenceUtils;
import com.lanvevio.android.util.StringUtils2;
import com.lanvevio.android.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/personal/RegisterSuccessActivity")
public class RegisterSuccessActivity extends BaseJaqActivity {

    private Button submitVerifyButton;
    private Button verifyLaterButton;
    private TextView infoText;
    private View voiceCodeIcon;

    @Override
    protected void beforeInitView() {
        super.beforeInitView();

        Bundle extras = ToastUtil.getExtras(getIntent());
        // Both values are taken only when extras exist and carry a non-empty email; otherwise
        // email and password keep whatever they already held.
        if (extras != null && StringUtils2.isNotEmpty(ToastUtil.getString(extras, "email"))) {
            this.email = ToastUtil.getString(extras, "email");
            this.password = ToastUtil.getString(extras, "password");
        }
    }

    @Override
    protected void initView() {
        super.initView();

        setContentView(R.layout.activity_success_register);

        // voiceCodeIcon is the view with id delete. Tapping it clears the phone field in onClick,
        // and it is hidden once a code request succeeds.
        voiceCodeIcon = findViewById(R.id.delete);
        phoneEditText = super.findViewById(R.id.edt_phone);
        validationCodeEditText = super.findViewById(R.id.edt_vericode);
        verifyCodeButton = findViewById(R.id.btn_get_vericode);
        submitVerifyButton = super.findViewById(R.id.btn_submit_verify);
        verifyLaterButton = super.findViewById(R.id.btn_verify_later);
        infoText = findViewById(R.id.txt_info);
        titleText = super.findViewById(R.id.txt_phone_tip);
        subtitleText = super.findViewById(R.id.txt_verify_code_tip);
    }

    @Override
    protected void setViewStatus() {
        super.setViewStatus();

        // 默认不显示提示
        titleText.setVisibility(View.GONE);
        subtitleText.setVisibility(View.GONE);

        // All four clickable views share this activity's onClick, which tells them apart by view
        // id.
        verifyLaterButton.setOnClickListener(this);

        voiceCodeIcon.setOnClickListener(this);

        verifyCodeButton.setOnClickListener(this);

        submitVerifyButton.setOnClickListener(this);

        // 设置文本
        submitVerifyButton.setText(R.string.register_ok);
        // Html.fromHtml renders the FONT tags, so the first two phrases show in grey (#505050) and
        // the coupon phrase in red.
        infoText.setText(Html.fromHtml("<FONT COLOR='#505050'>欢迎加入悦品汇，首单立享免运！</FONT><br>" +
                "<FONT COLOR='#505050'>即刻验证手机号获取</FONT>" + "<FONT COLOR=RED>50元现金券！" + "</FONT>"));
    }

    @Override
    public void onClick(View view) {
        // Both fields are read and trimmed on every click, including skip and delete, so phone and
        // validationCode always hold the inputs as they were at the last tap.
        phone = phoneEditText.getText().toString().trim();
        validationCode = validationCodeEditText.getText().toString().trim();

        int id = view.getId();
        if (id == R.id.btn_get_vericode) {
            // 获取验证码
            if (!ClickThrottle.isThrottled(view.getId())) {
                // An empty phone does nothing here. A non-empty number that fails the mobile check
                // shows the phone tip, which is then passed to hideViewsDelayed together with the
                // subtitle.
                if (StringUtils2.isNotEmpty(phone)) {
                    if (StringUtils2.isMobilePhone(phone)) {
                        // enableClickDelete gates the request. It is cleared before sending and
                        // set again by a Handler 9 seconds (9 * 1000 ms) later, so repeated taps
                        // in that window send nothing, whatever the request's outcome.
                        if (enableClickDelete) {
                            enableClickDelete = false;
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    enableClickDelete = true;
                                }
                            }, 9 * 1000);
                            sendVerifyCode(phone);
                        }
                    } else {
                        titleText.setVisibility(View.VISIBLE);
                        titleText.setText(R.string.register_phone_tip2);
                        hideViewsDelayed(titleText, subtitleText);
                    }
                }
            }
        } else if (id == R.id.btn_submit_verify) {
            // 验证并提交
            if (!ClickThrottle.isThrottled(view.getId())) {
                // Validation of both values happens inside checkAndSubmitVerify, not here.
                checkAndSubmitVerify(phone, validationCode);
            }
        } else if (id == R.id.btn_verify_later) {
            // 跳过
            if (!ClickThrottle.isThrottled(view.getId())) {
                finish();
            }
        } else if (id == R.id.delete) {
            // 删除
            phoneEditText.setText("");
        }
    }

    /**
     * 验证并提交
     *
     * @param phone
     * @param verifyCode
     */
    private void checkAndSubmitVerify(String phone, String verifyCode) {

        // An empty phone and a malformed phone show the same phone tip. Only a valid mobile number
        // reaches the code checks.
        if (StringUtils2.isNotEmpty(phone)) {
            if (!StringUtils2.isMobilePhone(phone)) {
                titleText.setText(R.string.register_phone_tip2);
                titleText.setVisibility(View.VISIBLE);
                hideViewsDelayed(titleText, subtitleText);
            } else {
                // Trace of the code checks: an empty code makes the inner test true, so it falls
                // through and the next block shows register_verify_code_tip. A code of 1 to 4
                // characters, such as 1234, makes the inner test false and shows
                // register_verify_code_tip2. A code of 5 or more characters skips this block
                // entirely.
                if ((StringUtils2.isEmpty(verifyCode) || verifyCode.length() < 5)) {
                    if (StringUtils2.isEmpty(verifyCode) || verifyCode.length() >= 5) {

                    } else {
                        subtitleText.setVisibility(View.VISIBLE);
                        subtitleText.setText(R.string.register_verify_code_tip2);
                        hideViewsDelayed(titleText, subtitleText);
                        return;
                    }

                    if (StringUtils2.isEmpty(verifyCode)) {
                        subtitleText.setVisibility(View.VISIBLE);
                        subtitleText.setText(R.string.register_verify_code_tip);
                        hideViewsDelayed(titleText, subtitleText);
                        return;
                    }
                }
                // Binding is requested only when the stored user credentials are non-empty.
                // Otherwise a valid phone and code produce no request and no message.
                if (!TextUtils.isEmpty(PreferenceUtils.getUserCredentials())) {
                    bindPhoneNumber(phone, verifyCode);
                }
            }
        } else {
            titleText.setText(R.string.register_phone_tip2);
            titleText.setVisibility(View.VISIBLE);
            hideViewsDelayed(titleText, subtitleText);
        }
    }

    /**
     * 发送验证码 (成功后60s倒计时)
     */
    private void sendVerifyCode(String phone) {
        RequestParams2 url = ApiActions.ApiApp_CustomerSendValidationCode(phone);

        RequestDispatcher.sendPost(url, new ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                close();
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                Logger.getInstance().info("TAG", "获取验证码" + response);

                try {
                    JSONObject jsonObject = new JSONObject(response);

                    // errorNum is compared as a string. A response without errorNum throws
                    // JSONException, which is printed and skips both branches.
                    if (jsonObject.getString("errorNum").equals("0")) {
                        // Nothing in this class sets registerFlow back to false, so after one
                        // success any later response also starts the countdown below.
                        registerFlow = true;
                        voiceCodeIcon.setVisibility(View.GONE);
                    } else {
                        String tip = jsonObject.getString("errorInfo");
                        showToast(tip);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // close() runs after parsing whatever the outcome, including a parse failure. It
                // also runs on the network-error path above.
                close();
                if (registerFlow) {
                    // The countdown lasts 60 000 ms and ticks every 1000 ms. It starts only after
                    // the response has been handled and close() has run.
                    new SmsCountDownTimer(60 * 1000, 1000).start();
                }
            }

            @Override
            public void onJsonResponse(JSONObject response) {
                super.onJsonResponse(response);
            }

            @Override
            public void onErrorCode(int errorNum, String errorInfo) {
                super.onErrorCode(errorNum, errorInfo);
            }
        });
    }


    public void bindPhoneNumber(String phoneNum, String validationCode) {
        // The literal phonNum and an empty string are passed as the last two arguments.
        RequestParams2 url = ApiActions.ApiApp_CustomerBindEmailOrPhoneNum(phoneNum, validationCode, "phonNum", "");

        RequestDispatcher.sendPost(url, new ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                Logger.getInstance().info("TAG", "response: " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // optInt falls back to -1 when errorNum is missing or not numeric, so only an
                    // explicit 0 finishes the screen. Any other value leaves it open and shows no
                    // message.
                    int errorNo = jsonObject.optInt("errorNum", -1);
                    if (errorNo == 0) {
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onJsonResponse(JSONObject response) {
                super.onJsonResponse(response);
            }

            @Override
            public void onErrorCode(int errorNum, String errorInfo) {
                super.onErrorCode(errorNum, errorInfo);
            }
        });
    }
}
