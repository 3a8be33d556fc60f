/*
 * Shows the confirmation screen after a password-reset mail has been requested, and lets the user
 * ask for the mail again. initIntentParam copies the email, image validation code and validation
 * key from the launching Intent's extras into inherited fields. setViewStatus builds the
 * explanatory texts from those values and sends taps on the back area and the resend text to
 * onClick. A resend tap calls requestEmailPasswordReset with the same three stored values, so the
 * image code entered on the previous screen is submitted again, and only a success toast is shown
 * on reply.
 */
package com.lanvevio.android.activity;

import com.lanvevio.android.R;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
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
import com.lanvevio.android.view.HeaderView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邮箱找回密码说明界面
 *
 */
@Route(path = "/personal/ExplainEmailActivity")
public class ExplainEmailActivity extends BaseJaqActivity {
    /**已发送说明第一行*/
    private TextView tvEmailTitle;
    private TextView tvEmailTitle2;
    private TextView tvEmailTitle3;
    private TextView tvEmailTitle4;
    private TextView tvEmailTitle5;
    /**重新获取*/
    private TextView tvEmailTitle6;
    private TextView tvEmailTitle7;
    @Override
    protected void initIntentParam(Intent intent) {
        super.initIntentParam(intent);
        if(intent != null){
            Bundle bundle = intent.getExtras();
            // These three keys must match the ones FindPasswordMailActivity puts into its Bundle
            // before opening this screen; a missing key leaves the matching field null.
            email = bundle.getString("intent_extra_email");
            imageValidationCode = bundle.getString("intent_extra_image_validation_code");
            validationKey = bundle.getString("intent_extra_image_validation_key");
        }
    }

    private  int retryCount = 0;
    @Override
    protected void beforeInitView() {
        super.beforeInitView();
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.explainactivity);
        headerView = (HeaderView) findViewById(R.id.header_view);
        // bottomLayout is looked up inside the header view rather than the whole layout, and
        // onClick treats it as the back button.
        bottomLayout = (LinearLayout)headerView.findViewById(R.id.ll_left_layout);

        // setViewStatus dereferences these fields, so it needs initView to have run first.
        tvEmailTitle = (TextView) findViewById(R.id.tv_email_tit);
        tvEmailTitle2 = (TextView) findViewById(R.id.tv_email_tit2);
        tvEmailTitle3 = (TextView) findViewById(R.id.tv_email_tit3);
        tvEmailTitle4 = (TextView) findViewById(R.id.tv_email_tit4);
        tvEmailTitle5 = (TextView) findViewById(R.id.tv_email_tit5);
        tvEmailTitle6 = (TextView) findViewById(R.id.tv_email_tit6);
        tvEmailTitle7 = (TextView) findViewById(R.id.tv_email_tit7);
    }

    @Override
    protected void setViewStatus() {
        super.setViewStatus();
        StringBuffer tip1 = new StringBuffer();
        StringBuffer tip3 = new StringBuffer();
        StringBuffer tip4 = new StringBuffer();
        StringBuffer tip5 = new StringBuffer();
        // The email is inserted in the plain form received from the Intent extras; the encrypted
        // form exists only inside requestEmailPasswordReset.
        tip1.append("找回密码邮件已发送至邮箱")
            .append(email)
            .append(",请您登录邮箱，点击邮件中的链接设置新密码。");
        tvEmailTitle.setText(Html.fromHtml(""+tip1));
        // The font tags make the two quoted phrases render in black once the text passes through
        // Html.fromHtml.
        tip3.append("如果您未收到邮件，请查看是否被误送到 ")
            .append(" “<font color='black'>垃圾邮件</font>” ")
            .append(",请将示例商城的系统邮箱")
            .append(" “<font color='black'>service@mall.example</font>” ")
            .append("添加为收件人白名单避免再被误认为垃圾邮件。");
        tvEmailTitle3.setText(Html.fromHtml(""+tip3));
        // Lines four and five come from string resources but still go through Html.fromHtml, so
        // any markup in those resources is rendered.
        tip4.append(getString(R.string.find_password_info_tip1));
        tvEmailTitle4.setText(Html.fromHtml(""+tip4));
        tip5.append(getString(R.string.find_password_info_tip2));
        tvEmailTitle5.setText(Html.fromHtml(""+tip5));
        tvEmailTitle2.setText(R.string.find_password_email_tip6);
        tvEmailTitle6.setText(R.string.find_password_get_verify_code2);
        bottomLayout.setOnClickListener(this);
        tvEmailTitle6.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // A throttled tap on either view is dropped before its id is checked.
        if (ClickThrottle.isThrottled(view.getId())) {
            return;
        }
        int id = view.getId();
        if(id == R.id.ll_left_layout){//返回
            finish();
        }else if(id == R.id.tv_email_tit6){//重新获取
            // Resends with the values set in initIntentParam; this screen never refreshes the
            // image code or key.
            requestEmailPasswordReset(email,imageValidationCode,validationKey);
        }

    }



    /**
     * 通过邮箱找回密码
     */
    public void requestEmailPasswordReset(String email,final String imageValidationCode,final String validationKey) {
        // Only the parameter is reassigned, so the email field keeps the plain address used in the
        // displayed text and in later resends.
        email = SecurityCenter.encrypt(getApplicationContext(), email);
        // "email" selects the mail channel, and the empty string fills the slot where
        // FindPasswordPhoneActivity passes the SMS code.
        RequestParams2 loginUrl = ApiActions.ApiApp_CustomerRetrievePassword(email, "email", "", imageValidationCode, validationKey);//重新获取邮箱
        ResponseListener responseListener = new ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                Logger.getInstance().info("TAG","email找回密码："+response);
                try {
                    JSONObject j = new JSONObject(response);
                    // Only errorNum "0" gives feedback. "2" and any other value do nothing further
                    // here, and a body that is not JSON or lacks errorNum is caught below and
                    // printed as a stack trace.
                    if (j.getString("errorNum").equals("0")) {
                        showToast(getString(R.string.find_password_email_tip7));
                    }else if (j.getString("errorNum").equals("2")) {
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
