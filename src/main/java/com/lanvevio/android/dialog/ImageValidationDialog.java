/*
 * Shows an image captcha and lets the user type its code; on commit it requests an SMS code for
 * phoneNumber, sending the captcha key and the typed code. refreshCaptcha creates a new key from
 * the current time, stores it in pageFrom and loads the image for that key. The same pageFrom is
 * sent with the SMS request, so the image on screen and the key sent stay paired. Results go to
 * the inherited listener: onCloseWithMessage on success, and onBackWithMessage for an invalid code
 * or a server error. handleSendResult and onSendError are protected hooks that subclasses may
 * override.
 */
package com.lanvevio.android.dialog;

import com.lanvevio.android.R;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.lanvevio.android.activity.BaseJaqActivity;
import com.lanvevio.android.base.AppDelegate;
import com.lanvevio.android.common.ApiActions;
import com.lanvevio.android.common.GlobalSetting;
import com.lanvevio.android.http.RequestDispatcher;
import com.lanvevio.android.http.ResponseListener;
import com.lanvevio.android.image.ImageLoader2;
import com.lanvevio.android.log.Logger;
import com.lanvevio.android.ui.imageview.EnhancedImageView;
import com.lanvevio.android.util.ClickThrottle;
import com.lanvevio.android.util.StringUtils2;

import org.json.JSONObject;

/**
 * 图形验证码校验对话框
 */
public class ImageValidationDialog extends VerificationDialog {

    public ImageValidationDialog(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        super.initViews();

        setContentView(R.layout.dialog_image_validation_code);

        // These fill fields declared in the base class; codeIcon and phoneIcon hold this layout's
        // back and close icons.
        codeInput = (EditText) findView(R.id.et_image_validation_code);
        captchaView = (EnhancedImageView) findView(R.id.iv_image_validation_code);
        divider = findView(R.id.rl_image_validation_code);
        codeIcon = (ImageView) findView(R.id.iv_back);
        phoneIcon = (ImageView) findView(R.id.iv_close);
        commitLayout = (RelativeLayout) findView(R.id.rl_commit);
        commitIcon = (ImageView) findView(R.id.iv_commit);
    }

    @Override
    protected void setupWindow() {
        super.setupWindow();

        // 事件绑定
        codeIcon.setOnClickListener(this);
        phoneIcon.setOnClickListener(this);
        // The captcha image is clickable, and onClick turns that click into a refresh.
        captchaView.setOnClickListener(this);
        commitLayout.setOnClickListener(this);

        setCanceledOnTouchOutside(false);

        // Input goes through jaqResultWatcher; its style callback is mapped to updateCommitState so the
        // button depends only on whether jaqFormData is empty.
        jaqResultWatcher.bindInput(codeInput);
        jaqResultWatcher.setInputCallback(new BaseJaqActivity.InputCallback() {
            @Override
            public void onInputFocusChanged(EditText view, String inputString, boolean hasFocus) {

            }

            @Override
            public void onInputChanged(EditText view, String inputString) {
                // jaqFormData follows every keystroke, valid or not, so updateCommitState sees the
                // raw current text.
                BaseJaqActivity.LoginErrorInfo errorInfo = BaseJaqActivity.validateImageCode(inputString);
                if (BaseJaqActivity.LoginErrorInfo.ERROR_INFO_NO_ERROR == errorInfo) {
                }

                // 保留当前检测字符
                jaqFormData = inputString;
            }

            @Override
            public void onCommitStyleChanged(BaseJaqActivity.CommitViewStyle style) {
                updateCommitState();
            }
        });

        // Removes focus so the code field is not focused when the dialog opens.
        codeInput.clearFocus();

        // Loads the first captcha; this also sets pageFrom, which the commit step sends back.
        refreshCaptcha();
    }

    @Override
    public void onClick(View v) {
        if (!ClickThrottle.isThrottled(v.getId())) {
            super.onClick(v);

            int id = v.getId();

            // Tapping the image clears the typed code, which belonged to the old captcha, and
            // loads a new image with a new key.
            if (id == R.id.iv_image_validation_code) {
                // 刷新验证码
                codeInput.setText("");
                refreshCaptcha();
            } else if (id == R.id.rl_commit) {
                // The field is read and trimmed directly here instead of using the value kept by
                // onInputChanged, so surrounding spaces are not sent.
                jaqFormData = codeInput.getText().toString().trim();
                BaseJaqActivity.LoginErrorInfo errorInfo = BaseJaqActivity.validateImageCode(jaqFormData);
                if (BaseJaqActivity.LoginErrorInfo.ERROR_INFO_NO_ERROR == errorInfo) {
                    // 发送短信验证码
                    sendValidationCode(phoneNumber, pageFrom, jaqFormData);
                    // The loading style stays until handleSendResult re-enables the button on
                    // failure; on success the button is left in loading style.
                    updateCommitStyle(BaseJaqActivity.CommitViewStyle.STYLE_VERIFICATION_CODE_LOADING);
                } else {
                    // For an invalid code nothing is sent, and the listener receives a fixed
                    // localized message.
                    if (listener != null) {
                        listener.onBackWithMessage(ImageValidationDialog.this, AppDelegate.app.getString(R.string.user_login_phone_number_or_email_check_tip4));
                    }
                }
            }
        }
    }

    /**
     * Disabled when jaqFormData is null or empty, enabled otherwise, whatever style the watcher
     * proposed; e.g. typing "a" enables the button and deleting it disables it again.
     */
    public void updateCommitState() {
        if (jaqFormData == null || jaqFormData.length() == 0) {
            updateCommitStyle(BaseJaqActivity.CommitViewStyle.STYLE_VERIFICATION_CODE_DISABLE);
        } else {
            updateCommitStyle(BaseJaqActivity.CommitViewStyle.STYLE_VERIFICATION_CODE_ENABLE);
        }
    }

    protected void handleSendResult(JSONObject jo) {
        // optString also turns a numeric 0 into "0", so a number or a string zero both count as
        // success.
        if ("0".equals(jo.optString("errorNum"))) {
            if (listener != null) {
                listener.onCloseWithMessage(ImageValidationDialog.this, "");
            }
        } else {
            // 刷新按钮状态
            if (listener != null) {
                listener.onBackWithMessage(ImageValidationDialog.this, jo.optString("errorInfo"));
            }
            updateCommitStyle(BaseJaqActivity.CommitViewStyle.STYLE_VERIFICATION_CODE_ENABLE);
        }
    }

    protected void onSendError(VolleyError error) {
    }

    protected void refreshCaptcha() {
        // The key is appended to the end of this URL.
        String url = GlobalSetting.getInstance().getServerDomainWithPrefix() + "/h5/emailValidation?validationKey=";

        // Each refresh makes a new time-based key, and the next SMS request sends this key.
        pageFrom = StringUtils2.formatNumber(System.currentTimeMillis());

        ImageLoader2.loadImage(url + pageFrom, captchaView);
    }

    /**
     * 发送短信验证码
     */
    protected void sendValidationCode(String phoneNumber, String pageFrom, String image) {
        // The image argument carries the typed captcha code; JSON results go to handleSendResult
        // and transport errors go to onSendError.
        RequestDispatcher.sendPost(ApiActions.ApiApp_CustomerSendValiCodeLoginOrRegist(phoneNumber, pageFrom, image), new ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);

                onSendError(error);
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);

                Logger.getInstance().info("TAG", "发送短信验证码：" + response);
            }

            @Override
            public void onJsonResponse(JSONObject jo) {
                handleSendResult(jo);
            }
        });
    }
}
