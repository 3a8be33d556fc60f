/*
 * Collects an email address and an image validation code, checks them locally, and requests a
 * password-reset mail. initView binds the inputs, including inherited fields for the image code
 * input, its refresh text, image and error text. setViewStatus wires the taps, hides the email
 * hint on every edit and calls sendEmailValidation once. onClick checks the network, validates the
 * input in a fixed order and then calls requestEmailPasswordReset. Its success handler forwards
 * the plain email, image code and validation key to ExplainEmailActivity and closes this screen.
 */
package com.lanvevio.android.activity;

import com.lanvevio.android.R;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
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
 * 邮箱找回密码界面
 *
 */
@Route(path = "/personal/FindPasswordMailActivity")
public class FindPasswordMailActivity extends BaseJaqActivity {
    /**
     * 邮箱输入框
     */
    private EditText emailInput;
    /**
     * 提交
     */
    private TextView submitButton;
    /**
     * 手机找回密码
     */
    private TextView phoneLoginLink;
    /**
     * 邮箱错误提示
     */
    private TextView infoText;

    @Override
    protected void beforeInitView() {
        super.beforeInitView();
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.forget_password_activity);
        headerView = (HeaderView) findViewById(R.id.header_view);
        bottomLayout = (LinearLayout)headerView.findViewById(R.id.ll_left_layout);
        submitButton = (TextView) findViewById(R.id.fp_b);
        emailInput = (EditText) findViewById(R.id.fp_et_email);
        phoneLoginLink = (TextView) findViewById(R.id.txt_phone_findpasswd);
        infoText = (TextView) findViewById(R.id.txt_info1);
        // emailEditText is bound to the image validation code input, and on submit its text is
        // read as imageValidationCode.
        emailEditText = super.findViewById(R.id.et_img_validation_code);
        // tipText is the refresh text for the image code; tapping it clears that input and calls
        // sendEmailValidation.
        tipText = (TextView) findViewById(R.id.tv_img_validation_code_refresh);
        validationImage = (ImageView) findViewById(R.id.iv_img_validation_code);
        errorText = (TextView) findViewById(R.id.tv_image_validation_code_tip);
    }

    @Override
    protected void setViewStatus() {
        super.setViewStatus();
        bottomLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        phoneLoginLink.setOnClickListener(this);
        tipText.setOnClickListener(this);

        emailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit, deletions included, hides the hint left by a failed submit.
                infoText.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Called here so the image validation is requested as soon as the screen is set up, before
        // any tap.
        sendEmailValidation();
    }

    @Override
    public void onClick(View view) {
        // The network check runs before the id is read, so with no network even the back tap opens
        // the network page instead of leaving.
        if (!NetworkUtil2.isNetworkAvailable(FindPasswordMailActivity.this)) {
            ActivityRouter.openNetworkPage(FindPasswordMailActivity.this);
            return;
        }
        int id = view.getId();
         if(id == R.id.ll_left_layout){//返回
            // Back reopens the phone login screen before finishing, instead of only closing this
            // one.
            ActivityRouter.openPhoneLogin(this);
            finish();
        }else if(id == R.id.txt_phone_findpasswd){//前往手机找回密码
            if (ClickThrottle.isThrottled(view.getId())) {
                return;
            }
             ActivityRouter.openFindPasswordPhone(this);
            finish();
        }else if(id == R.id.fp_b){//提交
             // Only the phone link and submit are throttled; back and image refresh are not.
             if (ClickThrottle.isThrottled(view.getId())) {
                 return;
             }
             email = emailInput.getText().toString().trim();
             imageValidationCode = emailEditText.getText().toString().trim();
             // Checks stop at the first failure, in this order: empty or inner space, format via
             // StringUtils2.isValidEmail, more than 64 characters, empty image code. A
             // 70-character address that passes the format check gets the toast, not the inline
             // hint.
             if (email.contains(" ") || TextUtils.isEmpty(email)) {
                 infoText.setText(R.string.find_password_email_tip3);
                 infoText.setVisibility(View.VISIBLE);
                 hideViewsDelayed(infoText,errorText);
             } else if (!StringUtils2.isValidEmail(email)) {
                 infoText.setText(R.string.find_password_email_tip4);
                 infoText.setVisibility(View.VISIBLE);
                 hideViewsDelayed(infoText,errorText);
             } else if (email.length() > 64) {
                 showToast(R.string.find_password_email_tip5);
             } else if(StringUtils2.isEmpty(imageValidationCode)){
                 errorText.setVisibility(View.VISIBLE);
                 errorText.setText(R.string.register_image_verify_code_tip);
                 hideViewsDelayed(infoText,errorText);
             }else {
                 // validationKey is the inherited field; nothing in this class assigns it.
                 requestEmailPasswordReset(email,imageValidationCode,validationKey);
             }
        }else if(id == R.id.tv_img_validation_code_refresh){
             emailEditText.setText("");
             sendEmailValidation();
        }
    }



    /**
     * 通过邮箱找回密码，成功后打开说明界面
     */
    public void requestEmailPasswordReset(final String email,final String imageValidationCode,final String validationKey) {
        // Only the email goes through SecurityCenter.encrypt; the image code and key are sent as
        // given, with the "email" channel and an empty SMS code slot.
        RequestParams2 loginUrl = ApiActions.ApiApp_CustomerRetrievePassword(SecurityCenter.encrypt(getApplicationContext(), email), "email", "", imageValidationCode, validationKey);
        ResponseListener responseListener = new ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                Logger.getInstance().info("TAG", "email找回密码：" + response);
                try {
                    JSONObject j = new JSONObject(response);
                    // JSONObject.getString coerces non-string values, so an errorNum sent as the
                    // number 0 still matches "0".
                    if (j.getString("errorNum").equals("0")) {//发送邮箱成功
                        showToast(j.getString("errorInfo"));

                        Bundle bundle = new Bundle();
                        // The unencrypted email goes in under the three keys
                        // ExplainEmailActivity.initIntentParam reads, so renaming a key here needs
                        // the same change there.
                        bundle.putString("intent_extra_email", email);
                        bundle.putString("intent_extra_image_validation_code", imageValidationCode);
                        bundle.putString("intent_extra_image_validation_key", validationKey);
                        ActivityRouter.openExplainEmail(FindPasswordMailActivity.this, bundle);

                        // Finishing takes the form off the back stack once the explanation screen
                        // is open.
                        finish();
                    } else if (j.getString("errorNum").equals("2")) {
                        // For errorNum "2" the server's errorInfo is shown as is; other values
                        // show nothing here.
                        showToast(j.getString("errorInfo"));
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
