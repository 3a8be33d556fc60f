/*
 * Checks the change-phone page opened from the profile through the router. It shows the number
 * passed in the Bundle. A new number of the wrong length is refused on the get-code tap, with the
 * error line showing register_phone_tip2. No server is started.
 */
package com.lanvevio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
public class ChangePhoneActivityTest {

    /** Opened from the profile with the current number; a new number that is not 11 digits is refused. */
    @Test
    public void showsTheCurrentNumberAndRefusesAShortOne() {
        Activity profile = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        // The page reads the "mobile" key as the current number.
        bundle.putString("mobile", "13800138000");
        ActivityRouter.openChangePhone(profile, bundle);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ChangePhoneActivity page = Robolectric.buildActivity(ChangePhoneActivity.class, next).setup().get();

        assertEquals("13800138000", ((TextView) page.findViewById(R.id.tv_current_phone)).getText().toString());

        ((EditText) page.findViewById(R.id.edt_phone)).setText("1390000");
        // The length check runs on the get-code tap.
        page.findViewById(R.id.tv_get_vericode).performClick();

        TextView error = page.findViewById(R.id.tv_error);
        // After the refusal, the error line must be VISIBLE and hold the short-number message.
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(page.getString(R.string.register_phone_tip2), error.getText().toString());
    }
}
