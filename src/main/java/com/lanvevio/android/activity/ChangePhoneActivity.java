/*
 * Reads the current number and the bind flag from the intent. Both click targets then go through
 * onClick, which trims the two inputs and runs the base class's phone and code checks before any
 * request. A successful code request starts SmsCountDownTimer, and a successful bind request
 * returns the new number with RESULT_OK and closes the page. A failed code request shows a toast,
 * and a failed bind request shows the error text.
 */
package com.lanvevio.android.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lanvevio.android.R;
import com.lanvevio.android.common.ApiActions;
import com.lanvevio.android.http.RequestDispatcher;
import com.lanvevio.android.http.ResponseListener;

import org.json.JSONObject;

/**
 * Changes the phone number bound to the account, or binds one ("num" "0", no number yet): the
 * current number comes in "mobile"; the user enters the new number, asks for an SMS code and
 * submits both.
 */
@Route(path = "/personal/ChangePhoneActivity")
public class ChangePhoneActivity extends BaseJaqActivity {

    private String currentMobile;
    private boolean bindNew;
    private TextView currentPhoneView;
    private TextView submitButton;

    @Override
    protected void initIntentParam(Intent intent) {
        super.initIntentParam(intent);
        currentMobile = intent.getStringExtra("mobile");
        // True only for the exact string "0"; a missing extra leaves the page in change mode.
        bindNew = "0".equals(intent.getStringExtra("num"));
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_change_phone);
        currentPhoneView = (TextView) findViewById(R.id.tv_current_phone);
        // These fields are not declared in this class; onClick and showError read them, so they
        // must be set before the first click.
        phoneEditText = (EditText) findViewById(R.id.edt_phone);
        validationCodeEditText = (EditText) findViewById(R.id.edt_vericode);
        verifyCodeButton = (TextView) findViewById(R.id.tv_get_vericode);
        errorText = (TextView) findViewById(R.id.tv_error);
        submitButton = (TextView) findViewById(R.id.btn_submit_verify);
    }

    @Override
    protected void initToolBar() {
        setToolBar(R.id.toolbar, R.id.toolbar_title, bindNew ? getString(R.string.user_bind_phone_tip14) : "更换手机号");
    }

    @Override
    protected void setViewStatus() {
        super.setViewStatus();
        currentPhoneView.setText(currentMobile == null ? "" : currentMobile);
        verifyCodeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both inputs are read and trimmed on every click, so surrounding spaces never reach the
        // checks or the request.
        phone = phoneEditText.getText().toString().trim();
        validationCode = validationCodeEditText.getText().toString().trim();
        int id = v.getId();
        if (id == R.id.tv_get_vericode) {
            if (showError(validatePhone(phone))) {
                sendVerificationCode(phone);
            }
        } else if (id == R.id.btn_submit_verify) {
            // The && stops at the first failing check, so a bad phone number is reported and the
            // code is not checked.
            if (showError(validatePhone(phone)) && showError(validateValidationCode(validationCode))) {
                bindPhone(phone, validationCode);
            }
        }
    }

    /**
     * Shows the check's message; true when there is none.
     */
    private boolean showError(LoginErrorInfo info) {
        if (info == LoginErrorInfo.ERROR_INFO_NO_ERROR) {
            errorText.setVisibility(View.GONE);
            return true;
        }
        errorText.setText(getErrorInfoMessage(this, info));
        errorText.setVisibility(View.VISIBLE);
        hideViewsDelayed(errorText);
        return false;
    }

    private void sendVerificationCode(String mobile) {
        RequestDispatcher.sendPost(ApiActions.ApiApp_CustomerSendValidationCode(mobile), new ResponseListener() {
            @Override
            public void onJsonResponse(JSONObject jsonObject) {
                super.onJsonResponse(jsonObject);
                // errorNum is compared as text; a missing key gives an empty string and takes the
                // error branch.
                if ("0".equals(jsonObject.optString("errorNum"))) {
                    registerFlow = true;
                    // The arguments 60000 and 1000 are one minute and one second in milliseconds.
                    new SmsCountDownTimer(60000L, 1000L).start();
                } else {
                    showToast(jsonObject.optString("errorInfo"));
                }
            }
        });
    }

    private void bindPhone(final String mobile, String code) {
        RequestDispatcher.sendPost(ApiActions.ApiApp_CustomerToBindPhone(mobile, code), new ResponseListener() {
            @Override
            public void onJsonResponse(JSONObject jsonObject) {
                super.onJsonResponse(jsonObject);
                if ("0".equals(jsonObject.optString("errorNum"))) {
                    Intent data = new Intent();
                    // The new number goes back under "mobile", the same key this page read the
                    // current number from.
                    data.putExtra("mobile", mobile);
                    setResult(RESULT_OK, data);
                    finish();
                } else {
                    // Unlike showError, this message is not scheduled to hide.
                    errorText.setText(jsonObject.optString("errorInfo"));
                    errorText.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
