/*
 * Turns an event JSON holding three products into a NewArriveEventDataBean, binds it through
 * HomeEventViewHolderSnap to a HomePageEventViewSnap and taps the second product's view. The view
 * is set as the activity's content and the main looper is drained before the lookup, so product
 * views made during layout or in posted work are in place when they are searched for and clicked.
 */
package com.lanvevio.android.viewholder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.lanvevio.android.R;
import com.lanvevio.android.base.AppDelegate;
import com.lanvevio.android.entity.ItemEventDataBean;
import com.lanvevio.android.entity.NewArriveEventDataBean;
import com.lanvevio.android.entity.ProductBean;
import com.lanvevio.android.view.HomePageEventViewSnap;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeEventViewHolderSnapTest {

    /**
     * An event floor from the shop server's JSON, bound as the home list binds row 3: tapping the
     * second product of the first product page reports that product with the row and page.
     */
    @Test
    public void productTapReportsProductRowAndPage() throws Exception {
        // AppDelegate.app must point at Robolectric's application before the bean or the view is
        // made.
        AppDelegate.app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        JSONObject json = new JSONObject("{\"eventId\":\"E1\",\"chineseName\":\"春季上新\",\"products\":["
                + "{\"productId\":\"P1\",\"brandName\":\"B1\",\"productName\":\"N1\"},"
                + "{\"productId\":\"P2\",\"brandName\":\"B2\",\"productName\":\"N2\"},"
                + "{\"productId\":\"P3\",\"brandName\":\"B3\",\"productName\":\"N3\"}]}");
        // The reader's result is cast to NewArriveEventDataBean and then held as an
        // ItemEventDataBean, its supertype.
        ItemEventDataBean event = (NewArriveEventDataBean) NewArriveEventDataBean.Companion.getNREventFromJsonObject(json);

        HomePageEventViewSnap view = new HomePageEventViewSnap(activity);
        HomeEventViewHolderSnap holder = new HomeEventViewHolderSnap(view);
        // The slots hold the product, flagPosition, bannerPosition and productPosition, in that
        // order.
        final Object[] clicked = new Object[4];
        holder.setMHomePageItemClickListener(new HomePageItemListener() {
            @Override
            public void onHomePageEventProductClick(ProductBean productBean, int flagPosition, int bannerPosition, int productPosition) {
                clicked[0] = productBean;
                clicked[1] = flagPosition;
                clicked[2] = bannerPosition;
                clicked[3] = productPosition;
            }
        });
        // Row 3 is bound here, and it must come back as flagPosition.
        holder.onBindData(3, event, "2018000100000000009");
        // Attaching the view to the activity's window lets it be laid out, which the product pages
        // rely on.
        activity.setContentView(view);
        // Idling the main looper runs the work queued by binding and attaching before any view is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();

        View second = view.findViewById(R.id.merchandise_2);
        // This check makes a missing product view fail clearly, instead of with a
        // NullPointerException on the click.
        assertNotNull(second);
        second.performClick();

        assertEquals("P2", ((ProductBean) clicked[0]).getProductId());
        assertEquals(3, clicked[1]);
        // bannerPosition in slot 2 is not checked. productPosition 1 is the zero-based place of P2
        // among the products.
        assertEquals(1, clicked[3]);
    }
}
