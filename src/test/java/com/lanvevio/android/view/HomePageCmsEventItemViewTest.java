/*
 * Binds a HomePageCmsEventItemView to an event that has only its Chinese name set, and checks that
 * the discount text view is hidden.
 */
package com.lanvevio.android.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.lanvevio.android.R;
import com.lanvevio.android.entity.HomePageEventAndProduct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomePageCmsEventItemViewTest {

    /** An event without discount text is shown with its names and no discount. */
    @Test
    public void eventWithoutDiscountTextHidesDiscount() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Built in code with a null attribute set, so the view takes its default look.
        HomePageCmsEventItemView view = new HomePageCmsEventItemView(activity, null);
        HomePageEventAndProduct event = new HomePageEventAndProduct();
        // Every other field is left unset, so the view binds with the entity's defaults, including
        // no discount text.
        event.setChineseName("春季上新");

        view.setItemData(event);

        assertEquals(View.GONE, view.findViewById(R.id.tv_home_page_discount).getVisibility());
    }
}
