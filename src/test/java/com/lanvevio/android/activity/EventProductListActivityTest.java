/*
 * Tests EventProductListActivity as the home page opens it. ActivityRouter.openEventProductList
 * receives a Bundle with the event id under "intent_extra_category_id". The started intent is
 * taken from the application shadow, and the page is built from it. The page is then polled until
 * its products arrive from the ShopServer started in setUp. The first test checks the list, the
 * adapter and the header title for event 1001. The second uses open and sortBy to tap the price
 * and discount sorts and compare the resulting order of product names.
 */
package com.lanvevio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.lanvevio.android.R;
import com.lanvevio.android.base.AppDelegate;
import com.lanvevio.android.entity.ProductBean;
import com.lanvevio.android.http.RequestQueueIdle;
import com.lanvevio.android.security.SecurityCenter;
import com.lanvevio.shopserver.ShopServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventProductListActivityTest {
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        AppDelegate.app = RuntimeEnvironment.getApplication();
        SecurityCenter.initialize(AppDelegate.app);
        server = ShopServer.startForApp();
    }

    @After
    public void tearDown() throws Exception {
        // answers still on their way would land in a later test: wait for them
        RequestQueueIdle.await();
        server.stop();
    }

    /** An event tapped on the home page opens its product list, filled from the server's products of that event. */
    @Test
    public void listsTheProductsOfTheTappedEvent() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("intent_extra_category_id", "1001");
        ActivityRouter.openEventProductList(home, bundle);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(EventProductListActivity.class.getName(), next.getComponent().getClassName());

        EventProductListActivity page = Robolectric.buildActivity(EventProductListActivity.class, next).setup().get();
        // Runs the main looper in 10 ms steps, for up to 3000 rounds, until the first answer has
        // filled products. Without this idling, products stays empty.
        for (int i = 0; i < 3000 && page.products.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertEquals(4, page.products.size()); // p1, p2, p3, p6 of event 1001
        assertEquals("真丝衬衫", page.products.get(0).getProductName());
        // The adapter reports the same four items, so the view is backed by the loaded list.
        assertEquals(4, page.productAdapter.getItemCount());
        // The header's middle text shows the event's title from the server, not a fixed label.
        assertEquals("春季女装特卖", page.headerView.getMidTextView().getText().toString());
    }

    /**
     * Same launch path as the first test, for any event id, returning once the first load is in.
     */
    private EventProductListActivity open(String eventId) throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("intent_extra_category_id", eventId);
        ActivityRouter.openEventProductList(home, bundle);
        EventProductListActivity page = Robolectric.buildActivity(EventProductListActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        MerchandiseActivityTest.waitFor(() -> !page.products.isEmpty());
        return page;
    }

    /** Taps the sort (price or discount) and answers the names, once the list is in that order. */
    private static List<String> sortBy(EventProductListActivity page, int sort, String first) throws Exception {
        page.findViewById(sort).performClick();
        MerchandiseActivityTest.waitFor(() -> first.equals(page.products.get(0).getProductName()));
        List<String> names = new ArrayList<>();
        for (ProductBean p : page.products) {
            names.add(p.getProductName());
        }
        return names;
    }

    /** The price sort: the first tap cheapest first, the next dearest first; the discount sort: biggest discount first. */
    @Test
    public void theSortsOrderTheListByPriceAndByDiscount() throws Exception {
        EventProductListActivity women = open("1001");
        assertEquals(List.of("针织开衫", "羊毛半裙", "真丝衬衫", "羊绒围巾"), sortBy(women, R.id.ll_price, "针织开衫")); // 399, 459, 599, 699
        // A second tap on the price control reverses the order: dearest first, from 699 down to
        // 399.
        assertEquals(List.of("羊绒围巾", "真丝衬衫", "羊毛半裙", "针织开衫"), sortBy(women, R.id.ll_price, "羊绒围巾"));

        // The men's event 1002 gets a page of its own, so its sort taps start from that page's
        // first load.
        EventProductListActivity men = open("1002");
        assertEquals(List.of("麂皮乐福鞋", "皮质德比鞋", "切尔西短靴"), sortBy(men, R.id.ll_price, "麂皮乐福鞋")); // 899, 999, 1299
        // The price-to-list ratios are 999/1999 ≈ 0.4997, 1299/2599 ≈ 0.4998 and 899/1599 ≈ 0.562.
        // The smallest ratio, which is the biggest discount, comes first, and the first two differ
        // only in the fourth decimal.
        assertEquals(List.of("皮质德比鞋", "切尔西短靴", "麂皮乐福鞋"), sortBy(men, R.id.ll_discount, "皮质德比鞋")); // 999/1999, 1299/2599, 899/1599
    }
}
