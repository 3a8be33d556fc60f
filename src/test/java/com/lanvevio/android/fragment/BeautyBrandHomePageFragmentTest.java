/*
 * Drives BeautyBrandHomePageActivity against a local ShopServer to check one series tab of event
 * 1002: the goods it lists, the detail screen a tapped row opens, and paging that resumes after a
 * failed load-more. Each test opens the brand page, and loaferTab then selects the pager's second
 * page and polls until the fragment whose mSeries is 乐福鞋 holds the expected number of goods. setUp
 * publishes the application to AppDelegate and initialises SecurityCenter before starting the
 * server. tearDown waits for the request queue before stopping it.
 */
package com.lanvevio.android.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import com.lanvevio.android.activity.ProfileActivityTest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import com.lanvevio.android.R;
import com.lanvevio.android.activity.BeautyBrandHomePageActivity;
import com.lanvevio.android.activity.BeautyBrandHomePageActivityTest;
import com.lanvevio.android.base.AppDelegate;
import com.lanvevio.android.http.RequestQueueIdle;
import com.lanvevio.android.security.SecurityCenter;
import com.lanvevio.android.util.ServerEnvironments;
import com.lanvevio.shopserver.ShopServer;
import com.lanvevio.shopserver.ShopState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Constructor;
import java.util.function.BooleanSupplier;

/** A beauty brand's page: one tab (BeautyBrandHomePageFragment) a series of the event, listing that series' goods. */
@RunWith(RobolectricTestRunner.class)
public class BeautyBrandHomePageFragmentTest {
    private ShopServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppDelegate.app = app;
        SecurityCenter.initialize(app);
        server = ShopServer.startForApp();
    }

    @After
    public void tearDown() throws Exception {
        // answers still on their way would land in a later test: wait for them
        RequestQueueIdle.await();
        server.stop();
    }

    /** Calzo's event 1002 has the series 德比鞋 (p4), 乐福鞋 (p5) and 短靴 (p7); the second tab lists p5 and opens it. */
    @Test
    public void aSeriesTabListsItsGoodsAndOpensTheTappedOne() throws Exception {
        BeautyBrandHomePageActivity page = Robolectric.buildActivity(BeautyBrandHomePageActivity.class,
                BeautyBrandHomePageActivityTest.openBrandPage("Calzo", "1002")).setup().get();
        // The seeded catalogue has one 乐福鞋 good in event 1002, so the tab is awaited at exactly 1.
        BeautyBrandHomePageFragment tab = loaferTab(page, 1);
        ViewPager pager = page.findViewById(R.id.vp_viewpager_content);
        assertEquals("乐福鞋", pager.getAdapter().getPageTitle(1).toString());
        assertNotNull("the 乐福鞋 tab's goods", tab);
        assertEquals(1, tab.mList.size());
        assertEquals("p5", tab.mList.get(0).getId());
        assertEquals("麂皮乐福鞋", tab.mList.get(0).getProductName());

        // The first row is built straight from the adapter with no recycled view, and its first
        // child is the cell whose click opens the product.
        LinearLayout row = (LinearLayout) tab.mBeautyBrandHomePageAdapter.getView(0, null, tab.mListView);
        row.getChildAt(0).performClick();
        // Robolectric only records started activities, so the detail screen is checked through its
        // intent: the good's id, with the event id under the category-id extra.
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals("p5", detail.getStringExtra("intent_extra_product_id"));
        assertEquals("1002", detail.getStringExtra("intent_extra_category_id"));
    }

    /** With ten more 乐福鞋 the tab has two pages; a load-more that fails (the server is down) is retried with page 2. */
    @Test
    public void aFailedLoadMoreLoadsThatPageOnTheNextTry() throws Exception {
        // The constructor is looked up by its declared parameter types, and setAccessible lets the
        // test call it whether or not it is public.
        Constructor<ShopState.Product> make = ShopState.Product.class.getDeclaredConstructor(
                String.class, String.class, String.class, String.class, String.class, long.class, long.class);
        make.setAccessible(true);
        // Ten extra loafers plus the seeded p5 make 11 goods, so the first page holds 10 and the
        // eleventh is only reachable through page 2.
        for (int i = 1; i <= 10; i++) {
            ShopState.Product loafer = make.newInstance("l" + i, "乐福鞋" + i, "Calzo", "1002", "棕色", 89900L, 159900L);
            loafer.thirdCategory = "乐福鞋";
            server.state.products.put(loafer.productId, loafer);
        }
        BeautyBrandHomePageActivity page = Robolectric.buildActivity(BeautyBrandHomePageActivity.class,
                BeautyBrandHomePageActivityTest.openBrandPage("Calzo", "1002")).setup().get();
        BeautyBrandHomePageFragment tab = loaferTab(page, 10);
        assertNotNull("the 乐福鞋 tab's first page", tab);

        // With the server down, this load-more fails, and awaiting the queue lets that failure be
        // handled before the server comes back.
        server.stop();
        tab.onBGARefreshLayoutBeginLoadingMore(null);
        RequestQueueIdle.await();
        server.start();
        // The restarted server's address is read again and written into the app's first host
        // entry, so later requests reach it even if the address changed.
        ServerEnvironments.serverHosts[0] = server.hostAndPort();
        // If the failed try had advanced the page counter, this call would ask for page 3 and the
        // list would stay at 10.
        tab.onBGARefreshLayoutBeginLoadingMore(null);
        // Success means one more good appended after the 10 already shown, the last being l10 at
        // index 10.
        ProfileActivityTest.waitFor(() -> tab.mList.size() == 11);
        assertEquals(11, tab.mList.size());
        assertEquals("l10", tab.mList.get(10).getId());
    }

    /** The page's 乐福鞋 tab (the second), shown, once it lists the given number of goods. */
    private static BeautyBrandHomePageFragment loaferTab(BeautyBrandHomePageActivity page, int goods) throws Exception {
        ViewPager pager = page.findViewById(R.id.vp_viewpager_content);
        // The adapter is set once the event's three series have arrived, and only then can index 1
        // be selected.
        ProfileActivityTest.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        // Selecting index 1 puts the 乐福鞋 tab's fragment on screen so that it loads its goods.
        pager.setCurrentItem(1);
        // A one-element array, because the lambda can only write through an effectively final
        // reference.
        BeautyBrandHomePageFragment[] tab = new BeautyBrandHomePageFragment[1];
        ProfileActivityTest.waitFor(() -> {
            for (Fragment f : page.getSupportFragmentManager().getFragments()) {
                // Matching the goods count as well as the series skips a fragment that has not
                // finished loading yet.
                if (f instanceof BeautyBrandHomePageFragment && "乐福鞋".equals(((BeautyBrandHomePageFragment) f).mSeries)
                        && ((BeautyBrandHomePageFragment) f).mList.size() == goods) {
                    tab[0] = (BeautyBrandHomePageFragment) f;
                }
            }
            return tab[0] != null;
        });
        return tab[0];
    }
}
