/*
 * Shared base for the image-captcha and SMS-code verification dialogs. It holds view fields that
 * subclasses bind, the parameters set through chained setters, and the listener that receives
 * close and back events. onClick handles only the close and back icons, and logs a page event
 * first when the dialog is a BindPhoneDialog. updateCommitStyle switches the commit button between
 * disabled, enabled and loading looks. CodeCountDownTimer drives the resend label on getCodeView.
 * The setters return the receiver cast to the caller's type so calls can be chained on a subclass.
 */
package com.lanvevio.android.dialog;

import com.lanvevio.android.R;
import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvevio.android.activity.BaseJaqActivity;
import com.lanvevio.android.base.AppDelegate;
import com.lanvevio.android.common.PageEvent;
import com.lanvevio.android.ui.imageview.EnhancedImageView;
import com.lanvevio.android.view.VerificationCodeView;

/**
 * 验证窗基类(图片验证码/手机验证码)
 */
public class VerificationDialog extends BaseDialog {

    protected VerificationListener listener;

    //-- view --
    protected TextView subtitleView;
    protected EditText codeInput;
    protected VerificationCodeView codeView;

    //-- img code --
    protected EnhancedImageView captchaView;

    protected EditText phoneInput;
    protected TextView tipView;

    //-- sms code --
    protected TextView getCodeView;

    protected RelativeLayout commitLayout;
    protected ImageView commitIcon;
    protected ImageView phoneIcon;
    protected ImageView codeIcon;

    protected View divider;
    protected TextView titleView;
    protected TextView errorView;
    protected LinearLayout containerLayout;

    //-- param --
    protected String phoneNumber;
    protected String imageCode;
    protected String regionCode;
    protected String pageFrom;
    protected String jaqFormData = "";
    protected BaseJaqActivity.PhoneNumberFormatWatcher jaqFormDataWatcher = new BaseJaqActivity.PhoneNumberFormatWatcher();
    protected BaseJaqActivity.PhoneInputWatcher jaqResultWatcher = new BaseJaqActivity.PhoneInputWatcher();

    public VerificationDialog(Context context) {
        super(context, R.style.Dialog);
    }

    @Override
    protected void setupWindow() {
        super.setupWindow();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_close) {

            // The instanceof check limits the event to BindPhoneDialog and its subclasses; both
            // the close and the back icon log the same close event.
            if (this instanceof BindPhoneDialog) {
                PageEvent.onBindPhoneBtnClose(context, tag);
            }

            if (listener != null) {
                listener.onClose(this);
            }

        } else if (id == R.id.iv_back) {

            if (this instanceof BindPhoneDialog) {
                PageEvent.onBindPhoneBtnClose(context, tag);
            }

            if (listener != null) {
                listener.onBack(this);
            }
        }
    }

    protected void updateCommitStyle(BaseJaqActivity.CommitViewStyle style) {
        // Returns without doing anything when a subclass has not bound the commit views, so
        // calling it before they exist has no effect.
        if (commitLayout == null || commitIcon == null) {
            return;
        }

        // Clearing first stops the rotating loading icon when switching to a disabled or enabled
        // look. A style with no matching case still gets this reset.
        commitIcon.clearAnimation();

        // Each phone style and its verification-code counterpart look identical. Disabled is grey
        // and not clickable. Enabled is black and clickable. Loading is black with a rotating
        // loading image and stays clickable.
        switch (style) {
            case STYLE_PHONE_DISABLE:
                commitLayout.setBackgroundColor(AppDelegate.app.getResources().getColor(R.color.primary_grey_invalid));
                commitIcon.setImageResource(R.drawable.icon_commit);
                commitLayout.setClickable(false);
                break;
            case STYLE_PHONE_ENABLE:
                commitLayout.setBackgroundColor(AppDelegate.app.getResources().getColor(R.color.primary_black));
                commitIcon.setImageResource(R.drawable.icon_commit);
                commitLayout.setClickable(true);
                break;
            case STYLE_PHONE_LOADING:
                commitLayout.setBackgroundColor(AppDelegate.app.getResources().getColor(R.color.primary_black));
                commitIcon.setImageResource(R.drawable.bg_loading);
                BaseJaqActivity.startRotateAnimation(AppDelegate.app, commitIcon);
                commitLayout.setClickable(true);
                break;
            case STYLE_VERIFICATION_CODE_DISABLE:
                commitLayout.setBackgroundColor(AppDelegate.app.getResources().getColor(R.color.primary_grey_invalid));
                commitIcon.setImageResource(R.drawable.icon_commit);
                commitLayout.setClickable(false);
                break;
            case STYLE_VERIFICATION_CODE_ENABLE:
                commitLayout.setBackgroundColor(AppDelegate.app.getResources().getColor(R.color.primary_black));
                commitIcon.setImageResource(R.drawable.icon_commit);
                commitLayout.setClickable(true);
                break;
            case STYLE_VERIFICATION_CODE_LOADING:
                commitLayout.setBackgroundColor(AppDelegate.app.getResources().getColor(R.color.primary_black));
                commitIcon.setImageResource(R.drawable.bg_loading);
                BaseJaqActivity.startRotateAnimation(AppDelegate.app, commitIcon);
                commitLayout.setClickable(true);
                break;
        }
    }

    /**
     * The cast is unchecked, so assigning the result to the wrong subclass throws
     * ClassCastException at the call site.
     */
    public <T extends VerificationDialog> T setListener(VerificationListener listener) {
        this.listener = listener;
        return (T) this;
    }

    public <T extends VerificationDialog> T setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
        return (T) this;
    }

    public <T extends VerificationDialog> T setImageCode(String imageCode) {
        this.imageCode = imageCode;
        return (T) this;
    }

    /**
     * Android's CountDownTimer calls onTick once per interval and onFinish when the total time has
     * elapsed.
     */
    protected class CodeCountDownTimer extends CountDownTimer {

        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            if (getCodeView != null) {
                getCodeView.setText(R.string.register_get_verify_code2);
                // The label is re-enabled only when the countdown ends, so a new code cannot be
                // requested while it runs.
                getCodeView.setEnabled(true);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (getCodeView != null) {
                getCodeView.setEnabled(false);
                // Seconds are truncated; a tick at 59800 ms shows "59" followed by the suffix
                // string.
                getCodeView.setText((millisUntilFinished / 1000) + AppDelegate.app.getString(R.string.register_get_verify_code4));
            }
        }
    }

    /**
     * onClose and onBack are called from the icon taps in onClick.
     */
    public interface VerificationListener {
        void onClose(DialogInterface dialog);

        void onCloseWithMessage(DialogInterface dialog, String message);

        void onBack(DialogInterface dialog);

        void onBackWithMessage(DialogInterface dialog, String message);
    }
}
