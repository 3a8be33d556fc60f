/*
 * Runs the big-brand center against a local shop server. The router opens the page, its
 * pull-to-refresh list loads from the server, and a tap on the first brand is checked through the
 * intent it starts. The server's lifecycle matches the other server-backed tests: app and security
 * are set up first, and pending requests are drained before the server stops.
 */
package com.lanvevio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanvevio.android.R;
import com.lanvevio.android.adapter.BigBrandAdapter;
import com.lanvevio.android.base.AppDelegate;
import com.lanvevio.android.entity.BrandLogo;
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

@RunWith(RobolectricTestRunner.class)
public class BigBrandCenterActivityTest {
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
     * The home page's first entry opens the big-brand center: the brands in stock, most pieces first
     * (Atelier 12, Nord 10, Calzo 9); tapping the first opens its brand page.
     */
    @Test
    public void listsTheBrandsInStockAndOpensTheTappedBrand() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityRouter.openBigBrandCenter(home, new Bundle());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BigBrandCenterActivity.class.getName(), next.getComponent().getClassName());
        BigBrandCenterActivity page = Robolectric.buildActivity(BigBrandCenterActivity.class, next).setup().get();
        // Runs whatever the page posted to the main looper during setup before its views are read.
        shadowOf(Looper.getMainLooper()).idle();
        // PullToRefreshListView wraps a plain ListView; getRefreshableView returns that inner
        // list, which holds the adapter.
        ListView list = ((PullToRefreshListView) page.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        ListAdapter a = list.getAdapter();
        // ListView wraps its adapter in HeaderViewListAdapter once header or footer views are
        // added, so the wrapper is unwrapped when present to reach BigBrandAdapter.
        BigBrandAdapter adapter = (BigBrandAdapter) (a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a);
        MerchandiseActivityTest.waitFor(() -> adapter.getItemCount() > 0);

        // Only brands with pieces in stock are listed, three in this server's data.
        assertEquals(3, adapter.getItemCount());
        // Brands are ordered by piece count, highest first (12, 10, 9), so the 12-piece brand is
        // item 0.
        assertEquals("Atelier", ((BrandLogo) adapter.getItems().get(0)).getBrandName());

        // Each list row is a LinearLayout of brand cells; getView(0) builds the first row, and its
        // first child is the first brand.
        LinearLayout row = (LinearLayout) adapter.getView(0, null, list);
        row.getChildAt(0).findViewById(R.id.rl_img_layout).performClick();
        Intent brandPage = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BrandMainActivity.class.getName(), brandPage.getComponent().getClassName());
        // The logo-id extra carries the brand's name string.
        assertEquals("Atelier", brandPage.getStringExtra("intent_extra_logo_id"));
    }
}
