/*
 * Shows a dialog that sends an SMS verification code to the phone number held by its base class,
 * lets the user type the code, and then binds that number through the bind API. setupWindow
 * depends on the views that initViews looks up, so initViews must have run first. When the window
 * is set up, a 60-second countdown starts and the first code request goes out. The code watcher
 * enables the commit view once at least 4 characters are entered. Committing switches the view to
 * a loading style, and the bind response either closes through the listener or reports the error
 * and re-enables commit.
 */
package com.lanvevio.android.dialog;

import com.lanvevio.android.R;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lanvevio.android.activity.BaseActivity;
import com.lanvevio.android.activity.BaseJaqActivity;
import com.lanvevio.android.adapter.CodeInputAdapter;
import com.lanvevio.android.base.AppDelegate;
import com.lanvevio.android.common.ApiActions;
import com.lanvevio.android.common.PageEvent;
import com.lanvevio.android.http.RequestDispatcher;
import com.lanvevio.android.http.ResponseListener;
import com.lanvevio.android.log.Logger;
import com.lanvevio.android.tools.CustomDialog;
import com.lanvevio.android.util.ClickThrottle;
import com.lanvevio.android.view.VerificationCodeView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机号验证码dialog
 * 
 */
public class PhoneValidationCodeDialog extends VerificationDialog {

    /**
     * Created in setupWindow and attached to codeView; it stays null until then.
     */
    private CodeInputAdapter codeAdapter;

    /**
     * Both callbacks apply the same rule: a code of 4 or more characters enables the commit view,
     * and anything shorter or null disables it, so "123" disables and "1234" enables.
     */
    private VerificationCodeView.VerificationCodeWatcher codeWatcher = new VerificationCodeView.VerificationCodeWatcher() {
        @Override
        public void onChanged(String code) {
            if (code != null && code.length() >= 4) {
                updateCommitStyle(BaseJaqActivity.CommitViewStyle.STYLE_VERIFICATION_CODE_ENABLE);
            } else {
                updateCommitStyle(BaseJaqActivity.CommitViewStyle.STYLE_VERIFICATION_CODE_DISABLE);
            }
        }

        @Override
        public void onCompleted(String code) {
            if (code != null && code.length() >= 4) {
                updateCommitStyle(BaseJaqActivity.CommitViewStyle.STYLE_VERIFICATION_CODE_ENABLE);
            } else {
                updateCommitStyle(BaseJaqActivity.CommitViewStyle.STYLE_VERIFICATION_CODE_DISABLE);
            }
        }
    };

    public PhoneValidationCodeDialog(Context context) {
        super(context);
    }

    /**
     * Binds the layout's views to the inherited fields; setupWindow and onClick use them without
     * null checks, so each id must exist in this layout.
     */
    @Override
    protected void initViews() {
        super.initViews();
        setContentView(R.layout.dialog_input_phone_validation_code);
        subtitleView = (TextView) findView(R.id.tv_phone_number);
        getCodeView = (TextView) findView(R.id.tv_left_seconds);
        errorView = (TextView) findView(R.id.tv_not_receive);
        codeView = (VerificationCodeView) findView(R.id.vcv_code);
        codeIcon = (ImageView) findView(R.id.iv_back);
        phoneIcon = (ImageView) findView(R.id.iv_close);
        commitLayout = (RelativeLayout) findView(R.id.rl_commit);
        commitIcon = (ImageView) findView(R.id.iv_commit);
    }

    @Override
    protected void setupWindow() {
        super.setupWindow();
        // phoneNumber must already be set when the window is set up, since it is formatted here
        // and sent right after.
        subtitleView.setText(jaqFormDataWatcher.formatPhone(phoneNumber));

        codeAdapter = new CodeInputAdapter(getContext());
        codeView.setAdapter(codeAdapter);
        codeView.setVerificationCodeViewWatcher(codeWatcher);

        codeIcon.setOnClickListener(this);
        phoneIcon.setOnClickListener(this);
        commitLayout.setOnClickListener(this);
        getCodeView.setOnClickListener(this);
        errorView.setOnClickListener(this);

        // Outside touches leave the dialog open. After this, a 60 s countdown with 1 s ticks
        // starts and the first code request goes out, so each setup of the window sends a new
        // code.
        setCanceledOnTouchOutside(false);

        // 倒计时
        new CodeCountDownTimer(60 * 1000, 1000).start();
        // 发送短信验证码的网络请求
        sendValidationCode(phoneNumber);
    }

    @Override
    public void onClick(View view) {
        // Repeated taps on the same view id are dropped before any handling, including the base
        // class's, so a throttled double tap sends no second request.
        if (ClickThrottle.isThrottled(view.getId())) {
            return;
        }
        super.onClick(view);

        int id = view.getId();
        // Resending requests a new code and starts a fresh 60 s countdown.
        if (id == R.id.tv_left_seconds) {
            // 秒数
            sendValidationCode(phoneNumber);
            new CodeCountDownTimer(60 * 1000, 1000).start();
        } else if (id == R.id.tv_not_receive) {
            // 未收到验证码
            PageEvent.onInputCodeBtnUnreceive(context, tag);

            // The "not received" tip is a one-button dialog whose button only dismisses it.
            CustomDialog.CustomDialogBuilder builder = new CustomDialog.CustomDialogBuilder(context);
            builder.setPositiveButton(R.string.user_login_i_know, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.createPositiveLayoutAlt().show();
        } else if (id == R.id.rl_commit) {
        	// 提交按钮
        	regionCode = codeView.getValidationCode();
        	// regionCode holds the entered code. Only when the shared validation reports no error
        	// is the bind sent with verify item "phonNum" and the commit view set to loading;
        	// otherwise a toast shows the check tip and nothing is sent.
        	BaseJaqActivity.LoginErrorInfo info = BaseJaqActivity.validateValidationCode(regionCode);
        	if (BaseJaqActivity.LoginErrorInfo.ERROR_INFO_NO_ERROR == info) {
        		// 绑定手机号
                bindPhoneNumber(phoneNumber, regionCode, "phonNum");
                // Loading is set after the request is queued; the bind callbacks switch it back to
                // enabled when the bind fails.
                updateCommitStyle(BaseJaqActivity.CommitViewStyle.STYLE_VERIFICATION_CODE_LOADING);
        	} else {
        		((BaseActivity) getContext()).showToast(AppDelegate.app.getString(R.string.user_login_phone_number_or_email_check_tip4));
        	}
        }
    }

    /**
     * Any errorNum other than "0" is reported to the listener with errorInfo. A missing errorNum
     * reads as "" through optString, so it also counts as an error. Success does nothing here.
     */
    protected void showErrorInfo(JSONObject result) {
        String errorNum = result.optString("errorNum");
        if (!"0".equals(errorNum)) {
            if (listener != null) {
                listener.onBackWithMessage(this, result.optString("errorInfo"));
            }
        }
    }

    /**
     * Posts the send-code request; only the parsed JSON reaches showErrorInfo, and the raw
     * response is just logged.
     */
    protected void sendValidationCode(String phoneNumber) {
        RequestDispatcher.sendPost(ApiActions.ApiApp_CustomerSendValidateCodeNew(phoneNumber), new ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                Logger.getInstance().info("TAG", "发送短信/邮箱验证码：" + response);
            }

            @Override
            public void onJsonResponse(JSONObject result) {
                showErrorInfo(result);
            }
        });
    }

    /**
     * Posts the bind request with an empty last argument; the commit view stays in the loading
     * style set by onClick until a callback below resets it.
     */
    public void bindPhoneNumber(String phone, String verifyCode, String verifyItem) {
        RequestDispatcher.sendPost(ApiActions.ApiApp_CustomerBindEmailOrPhoneNum(phone, verifyCode, verifyItem, ""), new ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                // A network failure re-enables commit so the user can retry with the same code.
                updateCommitStyle(BaseJaqActivity.CommitViewStyle.STYLE_VERIFICATION_CODE_ENABLE);
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                Logger.getInstance().info("TAG", "绑定手机号：" + response);
            }

            @Override
            public void onJsonResponse(JSONObject result) {
                try {
                    // getString throws when errorNum is absent; that case only prints the stack
                    // trace and leaves the commit view in the loading style.
                    if (result.getString("errorNum").equals("0")) {
                        if (listener != null) {
                            // On success the listener receives the phoneNumber field, not the
                            // phone argument; the two match when the call comes from onClick.
                            listener.onCloseWithMessage(PhoneValidationCodeDialog.this, phoneNumber);
                        }
                    } else {
                        if (listener != null) {
                            listener.onBackWithMessage(PhoneValidationCodeDialog.this, result.optString("errorInfo"));
                        }
                        updateCommitStyle(BaseJaqActivity.CommitViewStyle.STYLE_VERIFICATION_CODE_ENABLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
