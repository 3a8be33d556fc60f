/*
 * Binds PriceView to one ItemPrice whose normal, VIP and new-customer prices are all open now. The
 * stored user type is switched between binds to check which prices and whether the market-price
 * line show. openPrices builds that ItemPrice from JSON, with begin and end times in seconds
 * around the class's load time. The user type is read from preferences at bind time, so it is set
 * before each bindItemPrice call.
 */
package com.lanvevio.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;

import com.lanvevio.android.base.AppDelegate;
import com.lanvevio.android.entity.ItemPrice;
import com.lanvevio.android.util.PreferenceUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PriceViewTest {

    /**
     * Seconds, to match the begin and end fields; it is fixed once when the class loads, and every
     * price window is placed around that moment.
     */
    private static final long NOW = System.currentTimeMillis() / 1000;

    /**
     * A member (user type 1) sees an open VIP price first and the normal price second, with no
     * market price; a guest sees the open new-customer price with the market price.
     */
    @Test
    public void memberSeesVipPriceGuestSeesNewCustomerPrice() throws Exception {
        AppDelegate.app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ItemPrice price = openPrices();

        PreferenceUtils.putInt("key_user_type", 1);
        PriceView member = new PriceView(activity, null);
        // The market price 199 is passed apart from the ItemPrice, and the float and boolean are
        // the same in every bind.
        member.bindItemPrice(price, "199", 1.0f, false);
        assertEquals("¥89", member.getPriceText1().getText().toString());
        assertEquals("¥99", member.getPriceText2().getText().toString());
        assertEquals(View.GONE, member.getMarketPriceTv().getVisibility());

        // -1 is the user type this test uses for a guest.
        PreferenceUtils.putInt("key_user_type", -1);
        PriceView guest = new PriceView(activity, null);
        guest.bindItemPrice(price, "199", 1.0f, false);
        // For a guest the new-customer price 59 is shown instead of the open VIP price 89, and the
        // market price 199 is shown as well.
        assertEquals("新人价 ¥59", guest.getPriceText1().getText().toString());
        assertEquals("¥199", guest.getMarketPriceTv().getText().toString());
        assertEquals(View.VISIBLE, guest.getMarketPriceTv().getVisibility());
    }

    /**
     * A view first bound to a member's VIP price and then to a guest's new-customer price no
     * longer shows the VIP icon.
     */
    @Test
    public void reusedViewDropsVipIconForNewCustomerPrice() throws Exception {
        AppDelegate.app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ItemPrice price = openPrices();
        // One view is reused for both binds, so anything the first bind set must be undone by the
        // second.
        PriceView view = new PriceView(activity, null);

        PreferenceUtils.putInt("key_user_type", 1);
        view.bindItemPrice(price, "199", 1.0f, false);
        PreferenceUtils.putInt("key_user_type", -1);
        view.bindItemPrice(price, "199", 1.0f, false);

        assertEquals("新人价 ¥59", view.getPriceText1().getText().toString());
        // Index 0 of the compound drawables is the left one, and it must be cleared once the
        // second bind no longer shows a VIP price.
        assertNull(view.getPriceText1().getCompoundDrawables()[0]);
    }

    /** A price of 99, a VIP price of 89 and a new-customer price of 59, all open for the next hour. */
    private static ItemPrice openPrices() throws Exception {
        // Each window runs from 60 s before NOW to 3600 s after it, so all three prices are open
        // while the test runs; for example, NOW 1000 gives begin 940 and end 4600.
        return ItemPrice.Companion.getItemPriceFromJsonObj(new JSONObject("{\"price\":\"99\",\"begin\":" + (NOW - 60)
                + ",\"end\":" + (NOW + 3600) + ",\"vipPrice\":\"89\",\"vipBegin\":" + (NOW - 60) + ",\"vipEnd\":" + (NOW + 3600)
                + ",\"newPrice\":\"59\",\"newBegin\":" + (NOW - 60) + ",\"newEnd\":" + (NOW + 3600) + "}"));
    }
}
