/*
 * Shows BindPhoneDialog on a bare Robolectric activity with a listener whose callbacks do nothing,
 * then reads its views. It checks the number passed in, the content tip, and the error tip after a
 * commit with a number that is too short. AppDelegate.app is set before the dialog is built.
 */
package com.lanvevio.android.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvevio.android.R;
import com.lanvevio.android.base.AppDelegate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BindPhoneDialogTest {

    /**
     * The first bind step as PersonalServiceImp opens it: the given number is shown grouped, and
     * committing a number that is not a phone number shows the error tip instead of a request.
     */
    @Test
    public void showsNumberGroupedAndRejectsBadNumber() {
        AppDelegate.app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The cast covers the whole chain, because initialize's declared return type is not
        // BindPhoneDialog.
        BindPhoneDialog dialog = ((BindPhoneDialog) new BindPhoneDialog(activity).setListener(new VerificationDialog.VerificationListener() {
            public void onClose(DialogInterface d) { }
            public void onCloseWithMessage(DialogInterface d, String message) { }
            public void onBack(DialogInterface d) { }
            public void onBackWithMessage(DialogInterface d, String message) { }
        }).setPhoneNumber("13800138000").setImageCode("为方便您线下二维码结账，请绑定手机").initialize());
        dialog.show();

        EditText input = (EditText) dialog.findViewById(R.id.et_phone_number);
        // The 11 digits are shown in groups of 3, 4 and 4, separated by spaces.
        assertEquals("138 0013 8000", input.getText().toString());
        assertEquals("为方便您线下二维码结账，请绑定手机",
                ((TextView) dialog.findViewById(R.id.tv_content_info_tip)).getText().toString());

        // Three digits are too few for a phone number, so the commit fills the error tip. Only its
        // being non-empty is checked.
        input.setText("123");
        dialog.findViewById(R.id.rl_commit).performClick();
        String tip = ((TextView) dialog.findViewById(R.id.tv_error_info_tip)).getText().toString();
        assertFalse(tip.isEmpty());
    }
}
