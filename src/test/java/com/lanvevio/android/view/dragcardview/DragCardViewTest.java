/*
 * Builds a DragCardView in a Robolectric activity with no attributes, hands it a null adapter and
 * checks that no child views are made.
 */
package com.lanvevio.android.view.dragcardview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DragCardViewTest {

    /** Setting a null adapter, which the setter allows, leaves the view with no cards. */
    @Test
    public void nullAdapterShowsNoCards() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DragCardView view = new DragCardView(activity, null);

        view.setAdapter(null);

        // The child count shows whether any card views were built: zero means none were.
        assertEquals(0, view.getChildCount());
    }
}
