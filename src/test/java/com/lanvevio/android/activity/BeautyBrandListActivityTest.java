/*
 * Drives the beauty brand wall end to end against a local shop server. The router's intent is
 * started in Robolectric, the list fills from the server's answer, and a tap on a brand cell is
 * checked by the next intent it starts. setUp points the app and its security setup at the
 * Robolectric application before the server starts. tearDown drains outstanding requests before
 * stopping the server, so each test sees only its own server.
 */
package com.lanvevio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvevio.android.R;
import com.lanvevio.android.base.AppDelegate;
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
public class BeautyBrandListActivityTest {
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
     * The beauty mall's "more" opens the brand wall: the shop's brands under their first letters
     * (A: Atelier, C: Calzo, N: Nord); tapping Calzo opens its home page with its id, name and event.
     */
    @Test
    public void listsTheBrandsByLetterAndOpensTheTappedBrand() throws Exception {
        // A bare Activity stands in as the launching page; the router only needs a context to
        // start from.
        Activity mall = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityRouter.openBeautyBrandList(mall, new Bundle());
        // getNextStartedActivity pops the intent the router queued, so later reads do not see it
        // again.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BeautyBrandListActivity.class.getName(), next.getComponent().getClassName());
        BeautyBrandListActivity page = Robolectric.buildActivity(BeautyBrandListActivity.class, next).setup().get();
        ListView walls = page.findViewById(R.id.brand_list);
        ListAdapter adapter = walls.getAdapter();
        // The adapter stays empty until the server's answer arrives from another thread, so the
        // count is polled rather than read once.
        MerchandiseActivityTest.waitFor(() -> adapter.getCount() > 0);

        assertEquals(3, adapter.getCount());
        // There is one row per first letter, in letter order, so with three letters index 1 is the
        // C row.
        View cRow = adapter.getView(1, null, walls);
        assertEquals("C", ((TextView) cRow.findViewById(R.id.tv_display_name)).getText().toString());
        GridView grid = cRow.findViewById(R.id.no_scroll_grid_view);
        View calzo = grid.getAdapter().getView(0, null, grid);
        // The click listener sits on rl_brand_content inside the grid cell, not on the cell view
        // itself.
        calzo.findViewById(R.id.rl_brand_content).performClick();

        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BeautyBrandHomePageActivity.class.getName(), home.getComponent().getClassName());
        // The brand-id extra carries the same string as the brand's shown name.
        assertEquals("Calzo", home.getStringExtra("intent_extra_beauty_brand_id"));
        assertEquals("1002", home.getStringExtra("intent_extra_beauty_brand_event_id"));
    }
}
