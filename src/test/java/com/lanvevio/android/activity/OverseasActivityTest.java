/*
 * Opens OverseasActivity through ActivityRouter with an English name extra, checks that the
 * header's middle text shows it, and checks that tapping bt_out finishes the page. No server is
 * involved, so the test sets up only the application, inside the test itself.
 */
package com.lanvevio.android.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.lanvevio.android.R;
import com.lanvevio.android.base.AppDelegate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** 海外直发说明, opened from an event's product list with the event's English name as its title. */
@RunWith(RobolectricTestRunner.class)
public class OverseasActivityTest {

    @Test
    public void showsTheEventsNameAndTheButtonCloses() {
        AppDelegate.app = RuntimeEnvironment.getApplication();
        // A bare Activity is enough as the starting screen; only the intent it starts is used.
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("intent_extra_english_name", "Spring Women"); // as BaseEventProductListActivity's 海外直发 row
        ActivityRouter.openOverseas(list, bundle);
        // The recorded intent carries the bundle's extra, and it is handed to buildActivity so the
        // page reads that extra.
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OverseasActivity.class.getName(), next.getComponent().getClassName());
        OverseasActivity page = Robolectric.buildActivity(OverseasActivity.class, next).setup().get();

        // middleText is looked up inside header_view, the header whose title it is.
        assertEquals("Spring Women", ((TextView) page.findViewById(R.id.header_view).findViewById(R.id.middleText)).getText().toString());
        page.findViewById(R.id.bt_out).performClick();
        // isFinishing is true once the click has called finish; the activity is not destroyed
        // within the test.
        assertEquals(true, page.isFinishing());
    }
}
