/*
 * Puts an HContainerView into an activity and gives it an adapter that already holds three items,
 * without any change notice. It then forces a global layout pass and checks that the view reports
 * three items.
 */
package com.lanvevio.android.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HContainerViewTest {

    /**
     * An adapter that already holds items, laid out before it reports a change, leaves the
     * container empty instead of crashing the width pass.
     */
    @Test
    public void layoutBeforeAdapterChangeDoesNotCrash() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HContainerView view = new HContainerView(activity);
        // Attaching to the activity's content gives the view a view tree, whose observer is fired
        // below.
        activity.setContentView(view);

        view.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1,
                Arrays.asList("女装", "男装", "美妆")));
        // Firing the global-layout callbacks by hand runs the width pass before the adapter has
        // reported any change.
        view.getViewTreeObserver().dispatchOnGlobalLayout();

        assertEquals(3, view.getItemCount());
    }
}
