/*
 * Checks that the hot lists' route opens the manifest list page for an event id, and how that page
 * fills its rows from the local shop server. It also checks that a recommended list's row opens
 * another manifest page. Each test first points the app at a fresh ShopServer and signs no user
 * in. The test opens the page through ActivityRouter, takes the started Intent from the
 * application's shadow, and builds the activity from that Intent. It then idles the main looper
 * until the page's adapter exists, and only then reads its rows.
 */
package com.lanvevio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.lanvevio.android.base.AppDelegate;
import com.lanvevio.android.entity.HotListInfo;
import com.lanvevio.android.entity.ManifestProduct;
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

/** A hot list's page opened as the hot lists open it; a recommended list opens its own page. */
@RunWith(RobolectricTestRunner.class)
public class ManifestListActivityTest {
    /**
     * Started fresh before each test and stopped after it, so no server state carries from one
     * test to the next.
     */
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        AppDelegate.app = RuntimeEnvironment.getApplication();
        // AppDelegate.app must be assigned first, because it is the argument passed here.
        SecurityCenter.initialize(AppDelegate.app);
        server = ShopServer.startForApp();
    }

    @After
    public void tearDown() throws Exception {
        // answers still on their way would land in a later test: wait for them
        RequestQueueIdle.await();
        server.stop();
    }

    @Test
    public void listsTheHotListsProductsThenTheOtherLists() throws Exception {
        Activity hotLists = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle args = new Bundle();
        args.putString("intent_extra_buyer_hot_id", "1001");
        ActivityRouter.openManifestList(hotLists, args);
        // getNextStartedActivity removes the Intent it returns, so the later call after the click
        // sees only the Intent that the click started.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ManifestListActivity.class.getName(), next.getComponent().getClassName());

        // The page is built from the router's own Intent, so it gets exactly the extras that
        // openManifestList put there.
        ManifestListActivity page = Robolectric.buildActivity(ManifestListActivity.class, next).setup().get();
        // This polls for at most 3000 × 10 ms, about 30 seconds, idling the main looper so that
        // posted response callbacks can run. If it times out, adapter stays null and the next
        // assertion fails with a NullPointerException rather than a message.
        for (int i = 0; i < 3000 && page.adapter == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // event 1001's products in stock, cheapest first, then (one page only) the other list 1002
        assertEquals(5, page.adapter.getCount());
        // Rows 0 to 3 are event 1001's products, and row 4 is the recommended list, making a count
        // of 5. Checking p3 at row 0 and p1 at row 2 pins the order as well as the content.
        assertEquals("p3", ((HotListInfo.Product) page.items.get(0)).getProductId());
        assertEquals("p1", ((HotListInfo.Product) page.items.get(2)).getProductId());
        ManifestProduct.RecommendHotInfo other = (ManifestProduct.RecommendHotInfo) page.items.get(4);
        assertEquals("男士鞋履专场", other.getTitle());

        // tapping the recommended list (no link) opens that list's page
        page.adapter.getView(4, null, null).performClick();
        // This is the Intent from the row click, since the router's earlier Intent was already
        // taken off the queue.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ManifestListActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("1002", opened.getStringExtra("intent_extra_buyer_hot_id"));
    }
}
