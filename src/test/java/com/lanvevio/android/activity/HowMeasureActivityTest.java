/*
 * Calls ActivityNavigator.openSizeMeasure from a blank activity with an HTML extra and builds the
 * started HowMeasureActivity from that intent. It then checks that the content view shows the
 * HTML's text with the tags gone.
 */
package com.lanvevio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.lanvevio.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HowMeasureActivityTest {

    /** The size row of the product page opens the measuring guide with the product's HTML. */
    @Test
    public void sizeRowOpensTheMeasuringGuide() {
        Activity productPage = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle extras = new Bundle();
        extras.putString("intent_extra_size_measure_html", "<p>胸围：腋下一周</p>");
        ActivityNavigator.openSizeMeasure(productPage, extras);

        // The intent is read from the starting activity's shadow, which records what that activity
        // started.
        Intent next = shadowOf(productPage).getNextStartedActivity();
        assertEquals(HowMeasureActivity.class.getName(), next.getComponent().getClassName());
        HowMeasureActivity page = Robolectric.buildActivity(HowMeasureActivity.class, next).setup().get();

        // trim allows for the line breaks a rendered paragraph can leave after its text.
        assertEquals("胸围：腋下一周", ((TextView) page.findViewById(R.id.tv_content)).getText().toString().trim());
    }
}
