/*
 * Checks the phone step of password recovery purely on the client: no server is started, so both
 * cases must be caught by local validation before any request is made. open() routes from a plain
 * Activity and builds the screen from the intent the router started.
 */
package com.lanvevio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvevio.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FindPasswordPhoneActivityTest {

    /**
     * The plain Activity plays the login screen, so the route in
     * ActivityRouter.openFindPasswordPhone is what gets exercised.
     */
    private FindPasswordPhoneActivity open() {
        Activity login = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityRouter.openFindPasswordPhone(login);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(FindPasswordPhoneActivity.class, next).setup().get();
    }

    /** A phone number that is not 11 digits is refused before any code is asked for. */
    @Test
    public void wrongPhoneNumberShowsTheTip() {
        FindPasswordPhoneActivity page = open();
        ((EditText) page.findViewById(R.id.edt_phone)).setText("12345");
        // "12345" has five digits, not eleven, so asking for the code must stop at the phone tip.
        page.findViewById(R.id.tv_get_vericode).performClick();

        TextView tip = page.findViewById(R.id.txt_phone_tip);
        assertEquals(View.VISIBLE, tip.getVisibility());
        // The text is compared with the string resource, so a reworded tip does not break the
        // test.
        assertEquals(page.getString(R.string.find_password_phone_tip2), tip.getText().toString());
    }

    /** A good number without the SMS code asks for the code. */
    @Test
    public void missingCodeAsksForIt() {
        FindPasswordPhoneActivity page = open();
        ((EditText) page.findViewById(R.id.edt_phone)).setText("13800138000");
        // The number has eleven digits but no code was typed, so submitting shows the code tip
        // instead.
        page.findViewById(R.id.btn_submit_verify).performClick();

        TextView tip = page.findViewById(R.id.txt_verify_code_tip);
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals(page.getString(R.string.find_password_verify_code_tip), tip.getText().toString());
    }
}
