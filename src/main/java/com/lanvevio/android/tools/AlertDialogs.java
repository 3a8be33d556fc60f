/*
 * Runs a two-step phone binding flow as a loop of dialogs. showAlertDialog opens a phone-entry
 * dialog, and its close-with-message callback opens the code-entry dialog for the number that
 * callback reports. The code dialog's back callback reopens the phone dialog. Each step checks the
 * context before building anything, and a finished code entry posts an event on the default
 * EventBus.
 */
package com.lanvevio.android.tools;

import android.content.Context;
import android.content.DialogInterface;

import com.lanvevio.android.dialog.BindPhoneDialog;
import com.lanvevio.android.dialog.PhoneValidationCodeDialog;
import com.lanvevio.android.dialog.VerificationDialog;
import com.lanvevio.android.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

public class AlertDialogs {
    /*
     * 弹框，手机号配置
     */
    public static void showAlertDialog(final String phoneNumber, String imageCode, final Context context) {
        // Returns without building a dialog when ToastUtil reports the context invalid. The same
        // guard protects the recursive reopen paths between the two dialogs.
        if (ToastUtil.isContextInvalid(context)) return;

        BindPhoneDialog itemDialog = new BindPhoneDialog(context);
        itemDialog.setListener(new VerificationDialog.VerificationListener() {
            @Override
            public void onClose(DialogInterface dialog) {
                dialog.dismiss();
            }

            @Override
            public void onBack(DialogInterface dialog) {
                dialog.dismiss();
            }

            // The phoneNumber parameter here shadows the method argument, so the code dialog gets
            // the number the dialog reports, not the one passed into showAlertDialog.
            @Override
            public void onCloseWithMessage(DialogInterface dialog, String phoneNumber) {
                dialog.dismiss();
                showBindPhoneDialog(context, phoneNumber);
            }

            @Override
            public void onBackWithMessage(DialogInterface dialog, String message) {

            }
        })
                .setPhoneNumber(phoneNumber)
                .setImageCode(imageCode)
                .initialize()
                .show();
    }


    /*
     * 弹框，验证码输入
     */
    private static void showBindPhoneDialog(final Context context, final String phoneNumber) {
        if (ToastUtil.isContextInvalid(context)) return;

        PhoneValidationCodeDialog itemDialog = new PhoneValidationCodeDialog(context);
        itemDialog.setListener(new VerificationDialog.VerificationListener() {
            @Override
            public void onClose(DialogInterface dialog) {
                dialog.dismiss();
            }

            // Back dismisses this dialog first. It then rebuilds the phone dialog with the
            // original number and a fixed text in the imageCode slot.
            @Override
            public void onBack(DialogInterface dialog) {
                dialog.dismiss();
                showAlertDialog(phoneNumber, "请绑定手机", context);
            }

            @Override
            public void onCloseWithMessage(DialogInterface dialog, String message) {

                // Posts a plain String on the default bus before dismissing. Any subscriber
                // registered for String events on that bus receives this exact value.
                EventBus.getDefault().post("event_type_h5_reload");
                dialog.dismiss();
            }

            @Override
            public void onBackWithMessage(DialogInterface dialog, String message) {

            }
        })
                .setPhoneNumber(phoneNumber)
                .initialize()
                .show();
    }
}
