/*
 * Opens the new-arrivals page through ActivityRouter against a local shop server, counts the
 * adapter's rows by view type, then lays the page out at phone size to check the content of the
 * first row. rowsOfType rescans the adapter on every call, so it can be polled while the page's
 * answers are still arriving. As in the other screen tests, each test gets its own server, and
 * pending requests are drained before that server is stopped.
 */
package com.lanvevio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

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

/** 今日上新, opened by its route: the new events (one row each) above the new products. */
@RunWith(RobolectricTestRunner.class)
public class NewArriveActivityTest {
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
     * Counts the adapter positions whose view type equals viewType, reading getItemCount afresh so
     * that rows bound later are counted; it returns 0 while the adapter is empty.
     */
    private static int rowsOfType(NewArriveActivity page, int viewType) {
        int n = 0;
        for (int i = 0; i < page.getAdapter().getItemCount(); i++) {
            if (page.getAdapter().getItemViewType(i) == viewType) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void listsTheNewEventsAndProducts() throws Exception {
        // A bare Activity is enough as the starting screen, because only the intent it starts is
        // inspected.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityRouter.openNewArrive(home, new Bundle());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewArriveActivity.class.getName(), next.getComponent().getClassName());
        NewArriveActivity page = Robolectric.buildActivity(NewArriveActivity.class, next).setup().get();
        // Type 15 is the product row, as the assertions below show; the test waits until at least
        // one has been bound.
        MerchandiseActivityTest.waitFor(() -> rowsOfType(page, 15) > 0);
        // The short sleep and the main-looper idle that follows let work still posted to the main
        // thread run before the counts are taken.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, rowsOfType(page, 17)); // the two events of the shop (the page's silo has no category of its own)
        assertEquals(7, rowsOfType(page, 15)); // every product of the catalogue, from the new-products list
        View root = page.getWindow().getDecorView();
        // Measuring and laying out at 1080x1920 makes the RecyclerView create and bind its child
        // views; without it getChildAt(0) would find no child.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        View firstEvent = ((RecyclerView) page.findViewById(R.id.recycleView)).getChildAt(0); // the events come first
        // ReturnGoodsDetailActivityTest.find searches only inside the first row for the price
        // text.
        assertNotNull(ReturnGoodsDetailActivityTest.find(firstEvent, "¥599.00")); // its card of 真丝衬衫 with the price
    }
}
