package com.lanvevio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ListAdapter;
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

import com.lanvevio.android.view.hlistview.widget.HListView;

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
     * The beauty mall's brand Calzo opens its home page for event 1002: titled with the event's
     * English name, its star products are the event's goods in stock (p4; p5 is sold out).
     */
    @Test
    public void showsTheEventsStarProductsAndOpensTheTappedOne() throws Exception {
        Activity mall = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("intent_extra_beauty_brand_id", "Calzo");
        bundle.putString("intent_extra_beauty_brand_name", "Calzo");
        bundle.putString("intent_extra_beauty_brand_event_id", "1002");
        ActivityRouter.openBeautyBrandHomePage(mall, bundle);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BeautyBrandHomePageActivity.class.getName(), next.getComponent().getClassName());
        BeautyBrandHomePageActivity page = Robolectric.buildActivity(BeautyBrandHomePageActivity.class, next).setup().get();
        HListView stars = page.findViewById(R.id.rl_star_product_hlv);
        ListAdapter adapter = stars.getAdapter();
        MerchandiseActivityTest.waitFor(() -> adapter.getCount() > 0);

        assertEquals(1, adapter.getCount());
        assertEquals("Men Shoes", ((TextView) page.findViewById(R.id.toolbar_title)).getText().toString());
        adapter.getView(0, null, stars).performClick();
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("p4", detail.getStringExtra("intent_extra_product_id"));
    }
}
