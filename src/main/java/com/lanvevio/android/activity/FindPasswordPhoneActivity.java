/*
 * Handles password recovery by phone. The user requests an SMS code, enters it with an image
 * validation code, and submits to get a credential for the reset screen. onClick first checks the
 * network, then on every tap reads the phone, SMS code and image code inputs into inherited fields
 * before choosing the action by view id. The code-request path validates the phone and sends the
 * request, and on success starts a countdown of 60000 ms. The submit path validates all three
 * inputs and calls resetPasswordByPhone, which opens the reset screen with the returned credential
 * and finishes this one.
 */
package com.lanvevio.android.activity;

import com.lanvevio.android.R;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.volley.VolleyError;
import com.lanvevio.android.common.ApiActions;
import com.lanvevio.android.http.RequestDispatcher;
import com.lanvevio.android.http.RequestParams2;
import com.lanvevio.android.http.ResponseListener;
import com.lanvevio.android.log.Logger;
import com.lanvevio.android.security.SecurityCenter;
import com.lanvevio.android.util.ClickThrottle;
import com.lanvevio.android.util.NetworkUtil2;
import com.lanvevio.android.util.StringUtils2;
import com.lanvevio.android.view.HeaderView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机找回密码界面
 *
 */
@Route(path = "/personal/FindPasswordPhoneActivity")
public class FindPasswordPhoneActivity extends BaseJaqActivity {
    /**
     * 使用邮箱找回密码
     */
    private TextView emailLoginLink;
    /**
     * 清除手机号
     */
    private ImageView clearPhoneButton;

    /**
     * 提交
     */
    private Button submitButton;

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.forget_passwordphone_activity);

        headerView = (HeaderView) findViewById(R.id.header_view);
        bottomLayout = (LinearLayout)headerView.findViewById(R.id.ll_left_layout);
        emailLoginLink = (TextView) findViewById(R.id.txt_email_findpasswd);
        clearPhoneButton = (ImageView) findViewById(R.id.delete);
        // verifyCodeButton and the fields below are inherited; validationCodeEditText holds the
        // SMS code, while emailEditText holds the image code.
        verifyCodeButton = (TextView) findViewById(R.id.tv_get_vericode);
        phoneEditText = (EditText) findViewById(R.id.edt_phone);
        validationCodeEditText = (EditText) findViewById(R.id.edt_vericode);
        titleText = (TextView) findViewById(R.id.txt_phone_tip);
        subtitleText = (TextView) findViewById(R.id.txt_verify_code_tip);
        submitButton = (Button) findViewById(R.id.btn_submit_verify);
        // These are the same image-validation views as on the mail screen, with the same ids and
        // inherited field names.
        emailEditText = super.findViewById(R.id.et_img_validation_code);
        tipText = (TextView) findViewById(R.id.tv_img_validation_code_refresh);
        validationImage = (ImageView) findViewById(R.id.iv_img_validation_code);
        errorText = (TextView) findViewById(R.id.tv_image_validation_code_tip);
    }

    @Override
    protected void setViewStatus() {
        super.setViewStatus();
        bottomLayout.setOnClickListener(this);
        emailLoginLink.setOnClickListener(this);
        clearPhoneButton.setOnClickListener(this);
        verifyCodeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        tipText.setOnClickListener(this);
        // Requests the image validation right after the taps are wired, as the mail screen does.
        sendEmailValidation();
    }

    @Override
    public void onClick(View view) {
        if (!NetworkUtil2.isNetworkAvailable(FindPasswordPhoneActivity.this)) {
            ActivityRouter.openNetworkPage(FindPasswordPhoneActivity.this);
            return;
        }
        // The inputs are read before the id switch, so they are refreshed on every tap, including
        // back, clear and refresh.
        phone = phoneEditText.getText().toString().trim();
        validationCode = validationCodeEditText.getText().toString().trim();
        imageValidationCode = emailEditText.getText().toString().trim();
        int id = view.getId();
        if(id == R.id.ll_left_layout){//返回
            ActivityRouter.openPhoneLogin(FindPasswordPhoneActivity.this);
            finish();
        }else if(id == R.id.txt_email_findpasswd){//前往邮箱找回密码
            if (ClickThrottle.isThrottled(view.getId())) {
                return;
            }
           ActivityRouter.openFindPasswordMail(FindPasswordPhoneActivity.this);
            finish();
        }else if(id == R.id.tv_get_vericode){//获取验证码
            // Two gates apply: ClickThrottle, and the enableClickDelete flag, which stays false
            // for 9 s after an accepted tap.
            if (ClickThrottle.isThrottled(view.getId()) || !enableClickDelete) {
                return;
            }
            //防止重复点击
            enableClickDelete = false;
            // new Handler() binds to the thread running onClick, so the flag is restored on that
            // thread after 9*1000 = 9000 ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    enableClickDelete = true;
                }
            }, 9*1000);
            if (validatePhone2(phone)) {
                // The clear icon is hidden only once a number has passed validatePhone2 and is
                // being sent.
                clearPhoneButton.setVisibility(View.GONE);
                sendVerificationCode(phone);
            }
        }else if(id == R.id.delete){//清除手机号
            phoneEditText.setText("");
        }else if(id == R.id.btn_submit_verify){//提交
            if (ClickThrottle.isThrottled(view.getId())) {
                return;
            }
            // Submit checks stop at the first failure, in this order: phone format, a non-empty
            // SMS code shorter than 5 characters such as "1234", an empty SMS code, an empty image
            // code. Each failure shows its own hint.
            if (!StringUtils2.isMobilePhone(phone)) {
                titleText.setText(R.string.find_password_phone_tip2);
                titleText.setVisibility(View.VISIBLE);
                hideViewsDelayed(titleText, subtitleText,errorText);
            } else if (StringUtils2.isNotEmpty(validationCode) && validationCode.length()<5){
                subtitleText.setVisibility(View.VISIBLE);
                subtitleText.setText(R.string.find_password_verify_code_tip2);
                hideViewsDelayed(titleText,subtitleText,errorText);
            } else if (StringUtils2.isEmpty(validationCode) )  {//验证码为空
                subtitleText.setVisibility(View.VISIBLE);
                subtitleText.setText(R.string.find_password_verify_code_tip);
                hideViewsDelayed(titleText, subtitleText,errorText);
            }else if(StringUtils2.isEmpty(imageValidationCode))  {
                errorText.setVisibility(View.VISIBLE);
                errorText.setText(R.string.register_image_verify_code_tip);
                hideViewsDelayed(titleText, subtitleText,errorText);
            } else{
                if(StringUtils2.isNotEmpty(phone) && StringUtils2.isNotEmpty(validationCode) && StringUtils2.isNotEmpty(imageValidationCode)) {
                    resetPasswordByPhone(phone, validationCode, imageValidationCode, validationKey);
                }
            }
        } else if(id == R.id.tv_img_validation_code_refresh){
            emailEditText.setText("");
            sendEmailValidation();
        }
    }


    /**
     * 验证手机号码
     */
    private boolean validatePhone2(String mobile) {
        // Returns false and shows the phone hint when StringUtils2.isMobilePhone rejects the
        // number; otherwise it returns true and changes nothing on screen.
        boolean isValidPhone = true;
        if (!StringUtils2.isMobilePhone(mobile)) {
            titleText.setText(R.string.find_password_phone_tip2);
            titleText.setVisibility(View.VISIBLE);
            hideViewsDelayed(titleText, subtitleText,errorText);
            isValidPhone = false;
        }
        return isValidPhone;
    }

    /**
     * 获取验证码
     */
    private void sendVerificationCode(String mobile) {
        // The number is sent here as entered, without the SecurityCenter.encrypt step used in
        // resetPasswordByPhone.
        RequestParams2 codeUrl = ApiActions.ApiApp_CustomerSendValidationCode(mobile);
        ResponseListener responseListener = new ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
            }
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                Logger.getInstance().info("TAG","获取验证码" + response);
                try {
                    JSONObject j = new JSONObject(response);
                    if (j.getString("errorNum").equals("0")) {
                        // Only errorNum "0" sets registerFlow; any other value shows errorInfo as
                        // a toast.
                        registerFlow = true;
                    } else {
                        String errorStr = j.getString("errorInfo");
                        showToast(errorStr);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // close sits after the try block, so it also runs when the body fails to parse.
                close();
                if (registerFlow){
                    // The countdown is created with 60000 ms in total and a step of 1000 ms, that
                    // is 60 one-second steps.
                    new SmsCountDownTimer(60000L, 1000L).start();
                }
            }
            @Override
            public void onJsonResponse(JSONObject jsonObject) {
                super.onJsonResponse(jsonObject);
            }
            @Override
            public void onErrorCode(int code, String msg) {
                super.onErrorCode(code, msg);
            }
        };
        RequestDispatcher.sendPost(codeUrl, responseListener);
    }
    public void resetPasswordByPhone(final String phone, final String validationCode,
                                     final String imageValidationCode, final String validationKey){

        // The encrypted phone is sent with the "phone" channel, the SMS code, the image code and
        // the key.
        RequestParams2 loginUrl = ApiActions.ApiApp_CustomerRetrievePassword(
                         SecurityCenter.encrypt(getApplicationContext(), phone),
                                "phone",validationCode,imageValidationCode,validationKey);

        ResponseListener responseListener = new ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                Logger.getInstance().info("TAG","手机找回密码");
                try {
                    JSONObject j = new JSONObject(response);
                    if (j.getString("errorNum").equals("0")) {
                        // getString throws when credential is missing; the catch below prints it
                        // and the screen stays open.
                        String credential = j.getString("credential");//认证credential

                        Bundle bundle = new Bundle();
                        bundle.putString("credential", credential);
                        // The credential is the only extra passed to the reset screen, under the
                        // key "credential".
                        ActivityRouter.openResetPass(FindPasswordPhoneActivity.this,bundle);

                        finish();
                    } else if (j.getString("errorNum").equals("2")) {
                        // Only this exact errorInfo text becomes the inline phone hint; any other
                        // errorInfo with errorNum "2" is shown as a toast.
                        if(j.getString("errorInfo").equals("，手机号不存在")){
                            titleText.setVisibility(View.VISIBLE);
                            titleText.setText(R.string.find_password_phone_tip3);
                            hideViewsDelayed(titleText, subtitleText,errorText);
                        }else{
                            showToast(j.getString("errorInfo"));
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onJsonResponse(JSONObject jsonObject) {
                super.onJsonResponse(jsonObject);
            }

            @Override
            public void onErrorCode(int code, String msg) {
                super.onErrorCode(code, msg);
            }
        };
        RequestDispatcher.sendPost(loginUrl, responseListener);
    }

}
