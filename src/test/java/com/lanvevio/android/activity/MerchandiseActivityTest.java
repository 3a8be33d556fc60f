/*
 * Opens the product page through ActivityRouter.openMerchandise, the same route the lists use,
 * against a fresh ShopServer. It checks that the page shows the product the server returns, and
 * that an unknown id shows the server's message as a toast. The public static waitFor here is also
 * the polling helper that MgmCodeActivityTest uses.
 */
package com.lanvevio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/**
 * No user is signed in for these tests, so the product page's requests go out with no credential.
 */
@RunWith(RobolectricTestRunner.class)
public class MerchandiseActivityTest {

    private ShopServer server;

    @Before
    public void startServer() throws Exception {
        AppDelegate.app = RuntimeEnvironment.getApplication();
        SecurityCenter.initialize(AppDelegate.app);
        server = ShopServer.startForApp();
    }

    @After
    public void stopServer() throws Exception {
        // answers still on their way would land in a later test: wait for them
        RequestQueueIdle.await();
        server.stop();
    }

    /**
     * Sleeps 25 ms and idles the main looper, at most 1200 times, which is about 30 seconds. It
     * returns silently once the condition holds or the time runs out, so the assertions that
     * follow are what report a timeout.
     */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }

    /** Opens the product page the way the lists do: ActivityRouter.openMerchandise. */
    private MerchandiseActivity openProduct(String productId) throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        // The category is fixed at 1001 for every product opened here. Only the product id varies.
        bundle.putString("intent_extra_category_id", "1001");
        bundle.putString("intent_extra_product_id", productId);
        ActivityRouter.openMerchandise(caller, bundle);
        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MerchandiseActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(MerchandiseActivity.class, started).setup().get();
    }

    @Test
    public void showsTheProductTheServerSends() throws Exception {
        MerchandiseActivity activity = openProduct("p1");
        TextView name = activity.findViewById(R.id.merchandise_name_tv);
        // The name is empty until the response has been bound, so a non-empty name means the page
        // has loaded.
        waitFor(() -> name.getText().length() > 0);

        assertEquals("真丝衬衫", name.getText().toString());
        assertEquals("Atelier", ((TextView) activity.findViewById(R.id.merchandise_brand_tv)).getText().toString());
        // Only "599" is required in the price text, so a currency sign or decimals around it do
        // not affect the result.
        assertTrue(((TextView) activity.findViewById(R.id.merchandise_price_tv)).getText().toString().contains("599"));
    }

    @Test
    public void unknownProductShowsTheServerMessage() throws Exception {
        // No server has this id, so the page gets an error response instead of a product.
        openProduct("no-such-product");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("商品不存在", ShadowToast.getTextOfLatestToast());
    }
}
