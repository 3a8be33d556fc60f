/*
 * Drives the after-sale list page, AfterSaleServiceActivity, against a ShopServer started for each
 * test. startServer prepares the security center and makes a credential for user u1. stopServer
 * waits for queued requests, stops the server and clears the stored credential. open reaches the
 * page through ActivityRouter.openAfterSale and checks the started Intent before building the page
 * from it. One test returns a paid order and follows its logistics button; the other stops the
 * server during a pull-down refresh and checks that the pull ends.
 */
package com.lanvevio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lanvevio.android.R;
import com.lanvevio.android.base.AppDelegate;
import com.lanvevio.android.http.RequestQueueIdle;
import com.lanvevio.android.security.SecurityCenter;
import com.lanvevio.android.ui.smartrefresh.layout.SmartRefreshLayout;
import com.lanvevio.android.ui.smartrefresh.layout.constant.RefreshState;
import com.lanvevio.android.util.PreferenceUtils;
import com.lanvevio.shopserver.ShopServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class AfterSaleServiceActivityTest {
    private ShopServer server;
    private String credential;

    @Before
    public void startServer() throws Exception {
        // A static field, set in each test to that test's fresh Robolectric application before
        // anything else starts.
        AppDelegate.app = RuntimeEnvironment.getApplication();
        SecurityCenter.initialize(AppDelegate.app);
        server = ShopServer.startForApp();
        // The credential is only made here; each test stores it with setUserCredentials before
        // opening the page, so the page's requests go out as u1.
        credential = server.state.newCredential(server.state.users.get("u1"));
    }

    @After
    public void stopServer() throws Exception {
        // answers still on their way would land in a later test: wait for them
        RequestQueueIdle.await();
        server.stop();
        // Cleared to an empty credential so the next test starts signed out.
        PreferenceUtils.setUserCredentials("");
    }

    /** Opened as the personal page's "售后服务" entry opens it. */
    private AfterSaleServiceActivity open() {
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityRouter.openAfterSale(mine);
        // The router only starts an Intent; getNextStartedActivity takes it off the shadow
        // application's queue, so each open consumes one started activity.
        Intent opened = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AfterSaleServiceActivity.class.getName(), opened.getComponent().getClassName());
        // Building from the router's own Intent keeps its extras, so the page receives what the
        // personal page's entry passes.
        return Robolectric.buildActivity(AfterSaleServiceActivity.class, opened).setup().get();
    }

    @Test
    public void anOpenReturnIsListedAndLeadsToTheLogisticsForm() throws Exception {
        // The order is placed, then marked paid directly on the server's state, and only then
        // returned, so the return is made against a paid order.
        String orderNo = OrderScreensSupport.placeOrder(server, credential);
        server.state.orders.get(orderNo).paid = true; // the payment stand-in answers unpaid: paid as a payment would
        String rmaId = OrderScreensSupport.applyReturn(server, credential, orderNo);
        PreferenceUtils.setUserCredentials(credential);
        AfterSaleServiceActivity page = open();
        // Waiting on the button text means the list's answer has arrived and its row has been
        // built.
        MerchandiseActivityTest.waitFor(() -> OrderScreensSupport.shown(page, "填写物流信息") != null);

        // The page's visible texts are the failure message, so a missing label shows what was on
        // screen instead.
        assertNotNull(OrderScreensSupport.texts(page), OrderScreensSupport.shown(page, "真丝衬衫"));
        assertNotNull(OrderScreensSupport.texts(page), OrderScreensSupport.shown(page, "退货单号：" + rmaId));
        assertNotNull(OrderScreensSupport.texts(page), OrderScreensSupport.shown(page, "待填写物流信息"));
        // the return's header above its product, the product above its buttons
        page.getWindow().getDecorView().measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        page.getWindow().getDecorView().layout(0, 0, 1080, 1920);
        int[] header = new int[2], product = new int[2], button = new int[2];
        OrderScreensSupport.shown(page, "退货单号：" + rmaId).getLocationInWindow(header);
        OrderScreensSupport.shown(page, "真丝衬衫").getLocationInWindow(product);
        OrderScreensSupport.shown(page, "填写物流信息").getLocationInWindow(button);
        // Compares only the y values: the header sits above the product and the product above the
        // button.
        assertTrue(header[1] < product[1] && product[1] < button[1]);
        TextView submit = OrderScreensSupport.shown(page, "填写物流信息");
        submit.performClick();

        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ReturnGoodsDetailActivity.class.getName(), next.getComponent().getClassName());
        // The return's id reaches ReturnGoodsDetailActivity as the "intent_extra_rma_id" extra.
        assertEquals(rmaId, next.getStringExtra("intent_extra_rma_id"));
    }

    /** A pull-down refresh whose request fails ends, so the list can be pulled again. */
    @Test
    public void aRefreshThatFailsEndsThePull() throws Exception {
        PreferenceUtils.setUserCredentials(credential);
        AfterSaleServiceActivity page = open();
        // The first load finishes while the server still runs, so only the refresh request meets
        // the stopped server.
        RequestQueueIdle.await();
        SmartRefreshLayout pull = page.findViewById(R.id.refreshLayout);
        server.stop(); // the network is gone
        long t = SystemClock.uptimeMillis();
        // Down at y 100, then moves to 140 and 600, then up at 600: a 500-pixel pull, with events
        // 1 ms apart.
        float[] ys = {100, 140, 600};
        for (int i = 0; i < ys.length; i++) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 500, ys[i], 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 3, MotionEvent.ACTION_UP, 500, 600, 0));
        // Refreshing right after release: the request is out and has not failed yet.
        assertEquals(RefreshState.Refreshing, pull.getState());

        RequestQueueIdle.await();
        // Once the failed request has been handled, the layout is back to None, so another pull
        // can start.
        assertEquals(RefreshState.None, pull.getState());
    }
}
