/*
 * Drives order search from the order list. A local shop server holds orders placed through
 * OrderScreensSupport, and the app is given the same credential, so the order list's search menu
 * item opens OrderSearchActivity. Submitting a word should start MyOrderSearchAllActivity with the
 * word as an extra, and that page should show only the matching orders. An empty submission is
 * refused with a toast and starts nothing. setUp logs the demo user in on the server and zeroes
 * ClickThrottle's static lastTime, so that a tap from an earlier test cannot throttle this one.
 */
package com.lanvevio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lanvevio.android.R;
import com.lanvevio.android.base.AppDelegate;
import com.lanvevio.android.entity.MyOrderBaseModel;
import com.lanvevio.android.http.RequestQueueIdle;
import com.lanvevio.android.security.SecurityCenter;
import com.lanvevio.android.util.ClickThrottle;
import com.lanvevio.android.util.PreferenceUtils;
import com.lanvevio.shopserver.ShopServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** 订单搜索: the order list's search button, the search box, and the found orders (MyOrderSearchAllActivity and its fragment). */
@RunWith(RobolectricTestRunner.class)
public class OrderSearchActivityTest {
    private ShopServer server;
    /**
     * The demo user's credential, issued by the server; it is used for the direct server calls
     * and, once stored through PreferenceUtils, for the app's own requests.
     */
    private String credential;

    @Before
    public void setUp() throws Exception {
        AppDelegate.app = RuntimeEnvironment.getApplication();
        SecurityCenter.initialize(AppDelegate.app);
        server = ShopServer.startForApp();
        credential = server.state.newCredential(server.state.login("demo@shop.test", "secret1"));
        // The field is static, so it is written by reflection with a null receiver.
        Field last = ClickThrottle.class.getDeclaredField("lastTime");
        last.setAccessible(true);
        last.setLong(null, 0);
    }

    @After
    public void tearDown() throws Exception {
        // answers still on their way would land in a later test: wait for them
        RequestQueueIdle.await();
        server.stop();
    }

    /**
     * Takes the next intent recorded by the shadow application, or null if none is left; each call
     * consumes one.
     */
    private Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The order list's search button opens the order search box. */
    private OrderSearchActivity openFromOrderList() {
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putSerializable("intent_extra_my_order_tab_type", MyOrderBaseModel.OrderTabType.TYPE_ALL);
        ActivityRouter.openMyOrder(mine, bundle);
        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class, nextStarted()).setup().get();
        // The menu listener is invoked directly with a fake item carrying the search id, the way a
        // toolbar tap would invoke it.
        orders.menuItemListener.onMenuItemClick(new RoboMenuItem(R.id.action_search));
        Intent search = nextStarted();
        assertEquals(OrderSearchActivity.class.getName(), search.getComponent().getClassName());
        return Robolectric.buildActivity(OrderSearchActivity.class, search).setup().get();
    }

    @Test
    public void searchingAProductNameListsOnlyTheOrdersHoldingIt() throws Exception {
        String shirtOrder = OrderScreensSupport.placeOrder(server, credential); // p1 真丝衬衫
        OrderScreensSupport.call(server, credential, "/cart/add/v3", "productId=p4&sizeId=p4-42");
        // The second order reuses the address that placeOrder created, which is the first in the
        // list, so no second address is made.
        String addressId = OrderScreensSupport.call(server, credential, "/myaccount/addressList/v3", "")
                .getJSONArray("lists").getJSONObject(0).getString("addressId");
        String shoeOrder = OrderScreensSupport.call(server, credential, "/checkout/submitOrder/v3", "addressId=" + addressId)
                .getJSONObject("orderInfo").getString("orderNo");
        // Stored only after the server-side orders exist and before any screen opens.
        PreferenceUtils.setUserCredentials(credential);

        OrderSearchActivity search = openFromOrderList();
        // setQuery with submit set to true fires the query listener, which starts the results page
        // checked below.
        search.searchView.setQuery("真丝", true);
        Intent found = nextStarted();
        assertEquals(MyOrderSearchAllActivity.class.getName(), found.getComponent().getClassName());
        assertEquals("真丝", found.getStringExtra("intent_extra_app_search_key"));

        MyOrderSearchAllActivity results = Robolectric.buildActivity(MyOrderSearchAllActivity.class, found).setup().get();
        // The page is polled until the shirt order's number is shown; the assertion that follows
        // uses every shown text as its failure message.
        MerchandiseActivityTest.waitFor(() -> OrderScreensSupport.shown(results, shirtOrder) != null);
        assertNotNull(OrderScreensSupport.texts(results), OrderScreensSupport.shown(results, shirtOrder));
        // The shoe order holds no product matching the word, so its number must not appear in any
        // shown TextView.
        assertNull(OrderScreensSupport.shown(results, shoeOrder));
    }

    /** Submitting an empty box is refused: order search has no default word. */
    @Test
    public void anEmptySearchIsRefused() throws Exception {
        PreferenceUtils.setUserCredentials(credential);
        OrderSearchActivity search = openFromOrderList();
        search.onQueryTextSubmit(""); // the keyboard's search key on an empty box

        // The refusal is the latest toast, and a null next intent shows that no results page was
        // started.
        assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
    }
}
