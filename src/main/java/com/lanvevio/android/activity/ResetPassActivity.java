/*
 * Lets a user set a new password during password recovery, using a credential passed in the
 * launching intent. beforeInitView stores the credential. initView inflates the layout and finds
 * the header's left area, the password field, the buttons and the hint label. setViewStatus wires
 * the clicks and the show/hide toggle. On submit, onClick checks the network and the password
 * length, and then resetPassword posts the encrypted password with the credential. A success
 * response opens the phone login page and closes this screen.
 */
package com.lanvevio.android.activity;

import com.lanvevio.android.R;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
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
import com.lanvevio.android.util.NetworkUtil2;
import com.lanvevio.android.util.StringUtils2;
import com.lanvevio.android.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/personal/ResetPassActivity")
public class ResetPassActivity extends BaseJaqActivity {

    private LinearLayout passwordStrengthLayout;
    private TextView passwordHintText;
    private TextView showPasswordToggle;

    private Button submitButton;
    private Button deletePasswordButton;

    private String credential;
    private String newPassword;

    @Override
    protected void beforeInitView() {
        super.beforeInitView();
        Bundle extras = ToastUtil.getExtras(getIntent());
        // credential is set only when the extra is non-empty. Otherwise it keeps its earlier
        // value, null on a new instance, and that value is still sent on submit.
        if (StringUtils2.isNotEmpty(ToastUtil.getString(extras, "credential"))) {
            credential = ToastUtil.getString(extras, "credential");
        }
    }

    @Override
    protected void initView() {
        super.initView();

        setContentView(R.layout.new_setnewpasswd);

        headerView = findViewById(R.id.header_view);
        // bottomLayout is looked up inside the header, and tapping it finishes the screen through
        // onClick.
        bottomLayout = headerView.findViewById(R.id.ll_left_layout);

        passwordEditText = findViewById(R.id.et_reg_password);
        submitButton = findViewById(R.id.btn_sumit);
        deletePasswordButton = findViewById(R.id.btn_delete_password);

        passwordStrengthLayout = findViewById(R.id.ll_psw_strength);
        passwordHintText = findViewById(R.id.txt_hint_passwrod1);

        showPasswordToggle = findViewById(R.id.tv_pswlook);

    }

    @Override
    protected void setViewStatus() {
        super.setViewStatus();

        bottomLayout.setOnClickListener(this);

        deletePasswordButton.setOnClickListener(this);

        submitButton.setOnClickListener(this);

        showPasswordToggle.setText(R.string.find_password_show);
        showPasswordToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toggle's state lives only in its label. If the label reads the show text,
                // the password is revealed and the label switches to hide, and the other way
                // round.
                if (TextUtils.equals(showPasswordToggle.getText(),
                        getString(R.string.find_password_show))) {

                    passwordEditText.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());

                    // Replacing the transformation method can move the cursor, so it is put back
                    // at the end of the text.
                    passwordEditText.setSelection(passwordEditText.length());

                    showPasswordToggle.setText(R.string.find_password_hide);
                } else {
                    passwordEditText.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());

                    passwordEditText.setSelection(passwordEditText.length());

                    showPasswordToggle.setText(R.string.find_password_show);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The password is read and trimmed on every click, so leading or trailing spaces never
        // count toward the length limits below.
        newPassword = passwordEditText.getText().toString().trim();

        int id = view.getId();
        if (id == R.id.ll_left_layout) {
            finish();
        } else if (id == R.id.btn_sumit) {
            // Without a network connection the network page opens, and no validation or request
            // runs.
            if (!NetworkUtil2.isNetworkAvailable(this)) {
                ActivityRouter.openNetworkPage(this);
                return;
            }
            // 密码输入为空
            if (newPassword == null || newPassword.trim().length() == 0) {
                passwordHintText.setVisibility(View.VISIBLE);
                passwordHintText.setText(R.string.find_password_password_tip);
                hideViewsDelayed(passwordHintText);
            } else {
                //密码小于6位
                if (newPassword.length() < 6) {
                    passwordHintText.setVisibility(View.VISIBLE);
                    passwordHintText.setText(R.string.find_password_password_tip3);
                    hideViewsDelayed(passwordHintText);
                } else if (newPassword.length() > 20) {//密码大于20位
                    passwordHintText.setVisibility(View.VISIBLE);
                    passwordHintText.setText(R.string.find_password_password_tip4);
                    hideViewsDelayed(passwordHintText);
                } else {
                    resetPassword(credential, newPassword);
                }
            }
        }
    }

    /**
     * 网络请求 修改密码（用户找回功能密码修改）
     */
    public void resetPassword(String phone, String password) {
        // The credential is sent as the phone parameter. The password is passed through
        // SecurityCenter.encrypt with the application context before it is added to the request.
        RequestParams2 url = ApiActions.ApiApp_CustomerFindPassword(phone, SecurityCenter.encrypt(this.getApplicationContext(), password));
        RequestDispatcher.sendPost(url, new ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                Logger.getInstance().info("TAG", "找回密码：" + response);
                try {
                    JSONObject object = new JSONObject(response);

                    // errorNum is read as a string. A value of 0 shows the server message, opens
                    // phone login and finishes this screen. A value of 2 only shows the message.
                    // Any other value, or a missing key that throws JSONException, leaves the
                    // screen open with no message.
                    if (object.getString("errorNum").equals("0")) {
                        showToast(object.getString("errorInfo"));
                        ActivityRouter.openPhoneLogin(ResetPassActivity.this);
                        finish();
                    } else if (object.getString("errorNum").equals("2")) {
                        showToast(object.getString("errorInfo"));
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
