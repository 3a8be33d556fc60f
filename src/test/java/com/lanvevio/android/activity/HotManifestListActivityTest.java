/*
 * Opens the hot-list page through the router and checks its category tabs against the local shop
 * server's data. A second test checks that an event with all stock at zero still shows its card,
 * and that the card opens the manifest list. Lookups go through shownIn, which lays out the window
 * at 1080×1920, picks the ViewPager child sitting at the tab's offset and searches it depth-first
 * with find. Asynchronous loads are awaited with MerchandiseActivityTest.waitFor polling shownIn.
 * tearDown drains the request queue before the server stops.
 */
package com.lanvevio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvevio.android.R;
import com.lanvevio.android.base.AppDelegate;
import com.lanvevio.android.http.RequestQueueIdle;
import com.lanvevio.android.security.SecurityCenter;
import com.lanvevio.shopserver.ShopServer;
import com.lanvevio.shopserver.ShopState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** 热销榜单, opened from the home page's banner: one tab a category, each tab's fragment lists its events' hot lists. */
@RunWith(RobolectricTestRunner.class)
public class HotManifestListActivityTest {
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

    /** The text in the tab's page while that tab is the shown one, or null. */
    private static TextView shownIn(HotManifestListActivity page, int position, String text) {
        // Layout is redone on every call so that pages added since the last call have positions.
        View root = page.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        ViewPager pager = page.findViewById(R.id.vp);
        // A tab that is not the current item counts as not shown, even if its page is already
        // built.
        if (pager.getCurrentItem() != position) {
            return null;
        }
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            // Pages sit side by side at multiples of the pager width: at width 1080, the page for
            // position 1 has left 1080, and neighbours kept as children are skipped.
            if (child.getLeft() == position * pager.getWidth()) {
                return find(child, text);
            }
        }
        return null;
    }

    private static TextView find(View view, String text) {
        // The match is exact, not a substring; contentEquals compares against the CharSequence, so
        // styled text with the same characters still matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Depth-first, and the first match in child order wins.
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void eachCategoryTabListsItsEventsHotList() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityRouter.openHotManifestList(home, new Bundle());
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HotManifestListActivity.class.getName(), next.getComponent().getClassName());
        HotManifestListActivity page = Robolectric.buildActivity(HotManifestListActivity.class, next).setup().get();
        ViewPager pager = page.findViewById(R.id.vp);
        // Waits for the women's event title on the first tab before anything on that page is
        // counted.
        MerchandiseActivityTest.waitFor(() -> shownIn(page, 0, "春季女装特卖") != null);

        // Two tabs, one for each category the server returns.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("女装", pager.getAdapter().getPageTitle(0));
        assertNotNull(shownIn(page, 0, "共4款")); // p1, p2, p3, p6 are in stock
        assertNotNull(shownIn(page, 0, "¥399.00")); // the cards' prices: p3's, the cheapest first
        // The men's event must not show on the women's tab.
        assertNull(shownIn(page, 0, "男士鞋履专场"));

        // The strip's first child holds the tab views, so child 1 is the second tab.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) page.findViewById(R.id.psts)).getChildAt(0);
        tabs.getChildAt(1).performClick(); // 男装
        // The second tab's page loads its own data after the switch, so it is waited for.
        MerchandiseActivityTest.waitFor(() -> shownIn(page, 1, "男士鞋履专场") != null);
        assertNotNull(shownIn(page, 1, "男士鞋履专场"));
        assertNotNull(shownIn(page, 1, "共2款")); // p4, p7; p5 is sold out
        assertNotNull(shownIn(page, 1, "¥999.00"));
    }

    /** A hot list whose goods are all sold out shows no products, and a tap on its card still opens the list. */
    @Test
    public void theCardOfASoldOutHotListOpensTheList() throws Exception {
        // Every size of every product in event 1001 is zeroed before the page opens, so the first
        // answer already has none in stock.
        for (ShopState.Product product : server.state.productsOf("1001")) {
            for (ShopState.Size size : product.sizes) {
                size.stock = 0;
            }
        }
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityRouter.openHotManifestList(home, new Bundle());
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        HotManifestListActivity page = Robolectric.buildActivity(HotManifestListActivity.class, next).setup().get();
        // 共0款 shows once the sold-out list has loaded.
        MerchandiseActivityTest.waitFor(() -> shownIn(page, 0, "共0款") != null);

        View card = shownIn(page, 0, "春季女装特卖");
        // The title text has no listener itself, so the walk climbs to the first ancestor that has
        // one, which is the card.
        while (!card.hasOnClickListeners()) {
            card = (View) card.getParent();
        }
        card.performClick();
        Intent opened = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ManifestListActivity.class.getName(), opened.getComponent().getClassName());
        // The card passes the hot list's id in this extra; 1001 is the event whose stock was
        // zeroed.
        assertEquals("1001", opened.getStringExtra("intent_extra_buyer_hot_id"));
    }
}
