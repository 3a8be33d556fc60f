/*
 * Collects a phone number, checks it locally and asks the server whether that number is already
 * bound, then reports the result through the inherited listener. initViews fills the inherited
 * view fields from this layout, and setupWindow wires the input watcher and the click handlers. A
 * commit click validates the number and then calls checkPhoneBound. While that request runs, the
 * commit button shows its loading style, and the error and parsed-result paths set it back to
 * STYLE_PHONE_ENABLE.
 */
package com.lanvevio.android.dialog;

import com.lanvevio.android.R;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lanvevio.android.activity.BaseJaqActivity;
import com.lanvevio.android.base.AppDelegate;
import com.lanvevio.android.common.ApiActions;
import com.lanvevio.android.common.PageEvent;
import com.lanvevio.android.entity.PhoneWhetherBindResult;
import com.lanvevio.android.http.RequestDispatcher;
import com.lanvevio.android.http.ResponseListener;
import com.lanvevio.android.log.Logger;
import com.lanvevio.android.util.ClickThrottle;

import org.json.JSONObject;

/**
 * 绑定手机号码
 */
public class BindPhoneDialog extends VerificationDialog {

    public BindPhoneDialog(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        super.initViews();

        // The findView lookups below must come after setContentView, because they resolve ids
        // inside the layout set here.
        setContentView(R.layout.dialog_bind_phone);

        titleView = (TextView) findView(R.id.tv_content_info_tip);
        tipView = (TextView) findView(R.id.tv_error_info_tip);
        containerLayout = (LinearLayout) findView(R.id.ll_input_info);
        phoneInput = (EditText) findView(R.id.et_phone_number);
        // The field names come from the shared base class; in this layout they hold the back and
        // close icons.
        codeIcon = (ImageView) findView(R.id.iv_back);
        phoneIcon = (ImageView) findView(R.id.iv_close);
        commitLayout = (RelativeLayout) findView(R.id.rl_commit);
        commitIcon = (ImageView) findView(R.id.iv_commit);
    }

    @Override
    protected void setupWindow() {
        // This relies on the fields that initViews filled; if it ran before them, it would use
        // null views.
        super.setupWindow();

        titleView.setText(imageCode);
        // Input goes through jaqFormDataWatcher, so the number must be read back with getInputText, not
        // from the EditText.
        jaqFormDataWatcher.bindInput(phoneInput);
        jaqFormDataWatcher.setInputCallback(new BaseJaqActivity.InputCallback() {
            @Override
            public void onInputFocusChanged(EditText view, String inputString, boolean hasFocus) {

            }

            @Override
            public void onInputChanged(EditText view, String inputString) {
                // Typing only clears the red error state once the number becomes valid; an invalid
                // number typed in keeps any earlier message, so new errors appear only after a
                // commit click.
                BaseJaqActivity.LoginErrorInfo errorInfo = BaseJaqActivity.validatePhone(inputString);
                if (BaseJaqActivity.LoginErrorInfo.ERROR_INFO_NO_ERROR == errorInfo) {
                    tipView.setText("");
                    containerLayout.setBackgroundResource(R.drawable.bg_account_info_normal);
                }
            }

            @Override
            public void onCommitStyleChanged(BaseJaqActivity.CommitViewStyle style) {
                // The watcher decides the commit style from the input, and the dialog only applies
                // it.
                updateCommitStyle(style);
            }
        });

        // Fills the field with the held phoneNumber, passed through the watcher's formatter so it
        // looks the same as typed input.
        phoneInput.setText(jaqFormDataWatcher.formatText(phoneNumber));

        codeIcon.setOnClickListener(this);
        phoneIcon.setOnClickListener(this);
        commitLayout.setOnClickListener(this);

        // A tap outside the dialog does not dismiss it, so the flow cannot be dropped halfway by a
        // stray touch.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        // A throttled repeat click on the same view id is ignored completely, including the base
        // handling in super.onClick.
        if (!ClickThrottle.isThrottled(v.getId())) {
            super.onClick(v);

            if (v.getId() == R.id.rl_commit) {
                // 点击下一步时
                PageEvent.onBindPhoneBtnNext(context, tag);

                // phoneNumber is overwritten before validation, so an invalid entry still replaces
                // the held number.
                phoneNumber = jaqFormDataWatcher.getInputText();
                BaseJaqActivity.LoginErrorInfo errorInfo = BaseJaqActivity.validatePhone(phoneNumber);
                if (BaseJaqActivity.LoginErrorInfo.ERROR_INFO_NO_ERROR == errorInfo) {
                    // 校验账号是否存在
                    checkPhoneBound(phoneNumber);

                    // The loading style is set after the request is queued; the response callbacks
                    // switch it back to STYLE_PHONE_ENABLE.
                    updateCommitStyle(BaseJaqActivity.CommitViewStyle.STYLE_PHONE_LOADING);
                } else {
                    // For invalid input no request is sent; the message comes from the error code
                    // and the input box turns red.
                    tipView.setText(BaseJaqActivity.getErrorInfoMessage(AppDelegate.app, errorInfo));
                    containerLayout.setBackgroundResource(R.drawable.bg_account_info_red_tomato);
                }
            }
        }
    }

    /**
     * 检测手机号码是否已经被绑定
     */
    public void checkPhoneBound(String phoneNumber) {
        // Results are handled in onJsonResponse; onResponse only logs the raw text, and a
        // transport error just re-enables the button.
        RequestDispatcher.sendPost(ApiActions.ApiApp_CustomerPhoneWhetherBind(phoneNumber), new ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);

                // 恢复按钮状态
                updateCommitStyle(BaseJaqActivity.CommitViewStyle.STYLE_PHONE_ENABLE);
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);

                Logger.getInstance().info("TAG", "判断手机号是否关联其他账户：" + response);
            }

            @Override
            public void onJsonResponse(JSONObject jo) {
                if (jo != null) {
                    try {
                        PhoneWhetherBindResult result = PhoneWhetherBindResult.getPhoneWhetherBindResultFromJsonObj(jo);
                        // An errorNum of "0" means the call itself succeeded, and isBind then
                        // picks the outcome. A bound number goes to the listener as the
                        // phoneNumber field, which is the same value onClick passed in.
                        if ("0".equals(result.getErrorNum())) {
                            // 请求成功
                            if (result.isBind()) {
                                // 已绑定
                                if (listener != null)
                                    listener.onCloseWithMessage(BindPhoneDialog.this, BindPhoneDialog.this.phoneNumber);
                            } else {
                                // 未绑定
                                tipView.setText(jo.optString("errorInfo"));
                            }

                            // Both success branches reset the box style and re-enable the button,
                            // whatever the bind result.
                            containerLayout.setBackgroundResource(R.drawable.bg_account_info_normal);
                            updateCommitStyle(BaseJaqActivity.CommitViewStyle.STYLE_PHONE_ENABLE);
                        } else {
                            updateCommitStyle(BaseJaqActivity.CommitViewStyle.STYLE_PHONE_ENABLE);
                            // 请求返回错误信息
                            tipView.setText(jo.optString("errorInfo"));
                            containerLayout.setBackgroundResource(R.drawable.bg_account_info_red_tomato);
                        }
                    } catch (Exception e) {
                        // Parsing errors are logged here and then ignored.
                        Logger.getInstance().error(tag, e.toString());
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
