/*
 * Builds a UpMarqueeTextView in a Robolectric activity, gives it one Discount through setTexts and
 * checks that stopScrolling leaves that Discount's description as the view's text.
 */
package com.lanvevio.android.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.lanvevio.android.entity.Discount;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class UpMarqueeTextViewTest {

    /** Stopping a marquee that shows a single entry, so never scrolled, keeps that entry. */
    @Test
    public void stopWithoutScrollingKeepsText() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The attribute set is null, so the view is built only from its context.
        UpMarqueeTextView view = new UpMarqueeTextView(activity, null);
        Discount discount = new Discount();
        discount.setDesc("满199减20");
        view.setTexts(Collections.singletonList(discount));

        view.stopScrolling();

        // getText returns a CharSequence, so it is turned into a String before it is compared.
        assertEquals("满199减20", view.getText().toString());
    }
}
