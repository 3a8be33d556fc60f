/*
 * Runs each test against a fresh local ShopServer and a u1 login made there. Teardown waits for
 * pending requests, stops the server and clears the stored login. The test reaches the page
 * through ActivityRouter, waits for the order's products to load, and finds rows by their shown
 * names. It then checks which activity the OK button starts and with which extras.
 */
package com.lanvevio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.lanvevio.android.R;
import com.lanvevio.android.base.AppDelegate;
import com.lanvevio.android.http.RequestQueueIdle;
import com.lanvevio.android.security.SecurityCenter;
import com.lanvevio.android.util.ClickThrottle;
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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReturningGoodsSelectionActivityTest {
    private ShopServer server;
    private String credential;

    @Before
    public void startServer() throws Exception {
        AppDelegate.app = RuntimeEnvironment.getApplication();
        SecurityCenter.initialize(AppDelegate.app);
        server = ShopServer.startForApp();
        credential = server.state.newCredential(server.state.users.get("u1"));
    }

    @After
    public void stopServer() throws Exception {
        // answers still on their way would land in a later test: wait for them
        RequestQueueIdle.await();
        server.stop();
        PreferenceUtils.setUserCredentials("");
    }

    /**
     * Opened as the return policy page opens it for a received order of two products: both are listed, OK with none
     * ticked asks for a choice and goes nowhere, OK with one ticked goes on to the application with that product.
     */
    @Test
    public void listsTheOrdersGoodsAndGoesOnWithTheTickedOne() throws Exception {
        String orderNo = OrderScreensSupport.receivedOrderOfTwo(server, credential);
        PreferenceUtils.setUserCredentials(credential);
        Activity policy = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("intent_extra_order_number", orderNo);
        // Both keys get orderNo, and the id is expected back on the application intent.
        bundle.putString("intent_extra_order_id", orderNo);
        bundle.putBoolean("intent_extra_cross_border", false);
        ActivityRouter.openReturnSelection(policy, bundle);
        Intent opened = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ReturningGoodsSelectionActivity.class.getName(), opened.getComponent().getClassName());
        ReturningGoodsSelectionActivity selection = Robolectric.buildActivity(ReturningGoodsSelectionActivity.class, opened).setup().get();
        // Both product names must be shown before any tap, since the list is filled from the
        // server.
        MerchandiseActivityTest.waitFor(() -> OrderScreensSupport.shown(selection, "羊毛半裙") != null
                && OrderScreensSupport.shown(selection, "真丝衬衫") != null);

        selection.findViewById(R.id.rlayout_selection_ok).performClick();
        assertEquals("请选择要退货的商品", ShadowToast.getTextOfLatestToast());
        // The refused OK started nothing, so there is no recorded start left to take.
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // The match is a TextView inside the row; climbing parents until the parent is the
        // ListView gives the whole row item, whose checkbox is then clicked.
        View row = OrderScreensSupport.shown(selection, "真丝衬衫");
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.cb_returning_goods).performClick();
        // Called between the two OK presses, which come in quick succession; the second press is
        // expected to go through.
        ClickThrottle.isThrottled(0);
        selection.findViewById(R.id.rlayout_selection_ok).performClick();

        Intent application = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ReturningGoodsServiceApplicationActivity.class.getName(), application.getComponent().getClassName());
        // Only the ticked 真丝衬衫 is passed on, as product id p1.
        assertEquals("p1", application.getStringExtra("intent_extra_product_ids"));
        assertEquals(orderNo, application.getStringExtra("intent_extra_order_id"));
    }
}
