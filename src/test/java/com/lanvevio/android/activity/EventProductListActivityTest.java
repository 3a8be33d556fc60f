package com.lanvevio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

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
        for (int i = 0; i < 3000 && page.products.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertEquals(3, page.products.size()); // p1, p2, p3 of event 1001
        assertEquals("真丝衬衫", page.products.get(0).getProductName());
        assertEquals(3, page.productAdapter.getItemCount());
        assertEquals("春季女装特卖", page.headerView.getMidTextView().getText().toString());
    }
}
