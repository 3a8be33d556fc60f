/*
 * Starts a local ShopServer and maps one item id to a product in its routes. It then passes
 * RouterProxyImpl.openURL an item link for the mapped id and another for an unmapped id. The
 * mapped id must start MerchandiseActivity carrying the mapped product id, while the unmapped one
 * must show a not-found toast instead. setUp prepares AppDelegate and SecurityCenter before the
 * server starts. tearDown waits on queued requests before stopping the server and clears the
 * ActivityMng transform.
 */
package com.alibaba.ariver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.lanvevio.android.activity.MerchandiseActivity;
import com.lanvevio.android.activity.MerchandiseActivityTest;
import com.lanvevio.android.base.ActivityMng;
import com.lanvevio.android.base.AppDelegate;
import com.lanvevio.android.http.RequestQueueIdle;
import com.lanvevio.android.security.SecurityCenter;
import com.lanvevio.shopserver.AppRoutes;
import com.lanvevio.shopserver.ShopServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A mini-app's link to a Taobao item (RouterProxyImpl.openURL) opens the shop's product sold as that item. */
@RunWith(RobolectricTestRunner.class)
public class RouterProxyImplTest {
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        // The static AppDelegate.app is set first, because SecurityCenter.initialize is handed
        // this same application and the server starts after it.
        AppDelegate.app = RuntimeEnvironment.getApplication();
        SecurityCenter.initialize(AppDelegate.app);
        server = ShopServer.startForApp();
    }

    @After
    public void tearDown() throws Exception {
        // Called before server.stop() so that requests still queued are waited on first.
        RequestQueueIdle.await();
        server.stop();
        // Resets the transform on the ActivityMng singleton so a value set during the test does
        // not carry into other tests.
        ActivityMng.getInstance().setTransform(null);
    }

    @Test
    public void itemLinkOpensTheShopsProductOrSaysItIsNotFound() throws Exception {
        // Only id 600123 is mapped, to product p2. The id 600999 used below stays unmapped so that
        // it reaches the not-found path.
        AppRoutes.of(server).taobaoItems.put("600123", "p2");
        Activity miniApp = Robolectric.buildActivity(Activity.class).setup().get();

        new RouterProxyImpl().openURL(miniApp, null, "https://detail.m.tmall.com/item.htm?id=600123", null, null);
        // The lookup completes asynchronously, so the test polls until a started activity has been
        // recorded before reading it.
        MerchandiseActivityTest.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent product = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MerchandiseActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("p2", product.getStringExtra("intent_extra_product_id"));

        new RouterProxyImpl().openURL(miniApp, null, "https://detail.m.tmall.com/item.htm?id=600999", null, null);
        // The unmapped id yields no activity, so the test polls for the toast instead.
        MerchandiseActivityTest.waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("亲爱的，很抱歉，找不到您要的宝贝，我们会尽快恢复哦", ShadowToast.getTextOfLatestToast());
    }
}
