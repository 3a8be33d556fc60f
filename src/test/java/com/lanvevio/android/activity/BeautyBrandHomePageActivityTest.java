/*
 * Checks a brand's home page against a local ShopServer. Pages are opened through openBrandPage,
 * which goes through the router as the app does. The tests wait for the star products row or the
 * series list to fill, since both load asynchronously. Two small helpers, shows and seriesRows,
 * inspect the view tree and the series fragment without relying on screen layout. The tests cover
 * the page's title, star product taps and their extras, prices for a signed-in customer, and the
 * series list surviving a recreate and a pull-to-refresh.
 */
package com.lanvevio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.view.View;
import android.view.ViewGroup;

import com.lanvevio.android.R;
import com.lanvevio.android.base.AppDelegate;
import com.lanvevio.android.base.service.SessionHelper;
import com.lanvevio.android.fragment.BeautyBrandHomePageFragment;
import com.lanvevio.android.http.RequestQueueIdle;
import com.lanvevio.android.security.SecurityCenter;
import com.lanvevio.android.util.PreferenceUtils;
import com.lanvevio.shopserver.ShopServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.lanvevio.android.view.hlistview.widget.HListView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

@RunWith(RobolectricTestRunner.class)
public class BeautyBrandHomePageActivityTest {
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

    /**
     * A brand's home page for event 1001: titled with the event's English name, its star products are the event's
     * goods in stock (p1, p2, p3); a tap on a star product's row opens the product page for that product.
     */
    @Test
    public void showsTheEventsStarProductsAndOpensTheTappedOne() throws Exception {
        Intent next = openBrandPage("Atelier", "1001");
        assertEquals(BeautyBrandHomePageActivity.class.getName(), next.getComponent().getClassName());
        BeautyBrandHomePageActivity page = Robolectric.buildActivity(BeautyBrandHomePageActivity.class, next).setup().get();
        HListView stars = page.findViewById(R.id.rl_star_product_hlv);
        // The first child of the horizontal list holds the item views; it is fetched before
        // loading and waited on until it has children.
        ViewGroup row = (ViewGroup) stars.getChildAt(0);
        MerchandiseActivityTest.waitFor(() -> row.getChildCount() > 0);

        // The row is expected to hold four child views; only the first two are tapped.
        assertEquals(4, row.getChildCount());
        assertEquals("Spring Women", ((TextView) page.findViewById(R.id.toolbar_title)).getText().toString());
        String[] ids = {"p1", "p2"};
        for (int i = 0; i < ids.length; i++) {
            row.getChildAt(i).performClick();
            Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(MerchandiseActivity.class.getName(), detail.getComponent().getClassName());
            assertEquals(ids[i], detail.getStringExtra("intent_extra_product_id"));
            // The product page receives the event id as its category id.
            assertEquals("1001", detail.getStringExtra("intent_extra_category_id"));
        }
    }

    /**
     * Depth-first search for a visible TextView whose text equals the given one; contentEquals
     * works on any CharSequence, and only the TextView's own visibility is checked, not its
     * parents'.
     */
    private static boolean shows(View v, String text) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE && text.contentEquals(((TextView) v).getText())) {
            return true;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** The first star product's row of the brand's event page. */
    private View firstStar(String brand, String eventId) throws Exception {
        // Uses the adapter's first view built afresh, so no on-screen layout is needed.
        BeautyBrandHomePageActivity page = Robolectric.buildActivity(BeautyBrandHomePageActivity.class,
                openBrandPage(brand, eventId)).setup().get();
        HListView stars = page.findViewById(R.id.rl_star_product_hlv);
        MerchandiseActivityTest.waitFor(() -> stars.getAdapter().getCount() > 0);
        return stars.getAdapter().getView(0, null, stars);
    }

    /** A signed-in customer (type 0, as the server tells the app after sign-in) sees each star product's price. */
    @Test
    public void aSignedInCustomerSeesTheStarProductsPrices() throws Exception {
        PreferenceUtils.setUserCredentials(server.state.newCredential(server.state.users.get("u1")));
        // Asks the server for the customer type; it lands in preferences later, hence the wait for
        // key_user_type to become 0.
        SessionHelper.refreshCustomerType(false);
        MerchandiseActivityTest.waitFor(() -> PreferenceUtils.getInt("key_user_type", -1) == 0);
        assertEquals(0, PreferenceUtils.getInt("key_user_type", -1));

        // Prices show as the yuan sign, a space and two decimals, for example 999 as "¥ 999.00".
        assertEquals(true, shows(firstStar("Calzo", "1002"), "¥ 999.00")); // p4
        assertEquals(true, shows(firstStar("Atelier", "1001"), "¥ 599.00")); // p1
    }

    /** Opens a brand's home page for one of its events the way the program does, and gives the intent it started. */
    public static Intent openBrandPage(String brand, String eventId) {
        Activity mall = Robolectric.buildActivity(Activity.class).setup().get();
        // Brand id and name are both set to the brand string; the event id picks which event's
        // goods the page loads.
        Bundle bundle = new Bundle();
        bundle.putString("intent_extra_beauty_brand_id", brand);
        bundle.putString("intent_extra_beauty_brand_name", brand);
        bundle.putString("intent_extra_beauty_brand_event_id", eventId);
        ActivityRouter.openBeautyBrandHomePage(mall, bundle);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The product rows of the series tab that the page shows (-1 while it has none). */
    private static int seriesRows(BeautyBrandHomePageActivity page) {
        // Finds the series fragment once it has a view and counts its items minus footer views; 0
        // while no adapter is set, -1 while no such fragment has a view.
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof BeautyBrandHomePageFragment && f.getView() != null) {
                ListView list = f.getView().findViewById(R.id.product_list);
                return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount();
            }
        }
        return -1;
    }

    /** Turned (made again), the brand's page lists its series' goods again, and a pull down reloads them. */
    @Test
    public void theSeriesGoodsStayAfterTheScreenIsTurned() throws Exception {
        // The controller is kept so the same page can be recreated later.
        ActivityController<BeautyBrandHomePageActivity> controller = Robolectric.buildActivity(BeautyBrandHomePageActivity.class,
                openBrandPage("Atelier", "1001")).setup();
        MerchandiseActivityTest.waitFor(() -> seriesRows(controller.get()) > 0);
        int rows = seriesRows(controller.get());

        // recreate destroys and rebuilds the activity as a rotation would, so the page must be
        // fetched from the controller again.
        controller.recreate();
        BeautyBrandHomePageActivity page = controller.get();
        MerchandiseActivityTest.waitFor(() -> seriesRows(page) == rows);
        assertEquals(rows, seriesRows(page));

        // Calls the page's refresh listener directly instead of simulating a drag, then waits for
        // the request queue to drain before counting again.
        page.refreshListener.onBGARefreshLayoutBeginRefreshing((BGARefreshLayout) page.findViewById(R.id.refreshLayout));
        RequestQueueIdle.await();
        assertEquals(rows, seriesRows(page));
    }
}
