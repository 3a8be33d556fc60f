/*
 * Checks the order-to-invoice-apply route and the apply page's default choice against an
 * in-process ShopServer. A paid order is placed through OrderScreensSupport. The server's
 * invoiceApply path is called before the page opens, to confirm nothing is applied yet, and again
 * afterwards to read what the page sent. The page is built from the intent the router started and
 * its confirm is clicked. Once it finishes, the server's invoice and the next started screen are
 * checked.
 */
package com.lanvevio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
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

/** The order's "apply for invoice" opens the apply page (order id and amount); confirming applies a personal e-invoice. */
@RunWith(RobolectricTestRunner.class)
public class InvoiceApplyActivityTest {
    private ShopServer server;
    private String credential;

    @Before
    public void setUp() throws Exception {
        AppDelegate.app = RuntimeEnvironment.getApplication();
        SecurityCenter.initialize(AppDelegate.app);
        server = ShopServer.startForApp();
        credential = server.state.newCredential(server.state.users.get("u1"));
        // Stored in setUp because every screen in this class runs as u1.
        PreferenceUtils.setUserCredentials(credential);
    }

    @After
    public void tearDown() throws Exception {
        // answers still on their way would land in a later test: wait for them
        RequestQueueIdle.await();
        server.stop();
    }

    @Test
    public void confirmingAppliesAPersonalElectronicInvoice() throws Exception {
        String orderNo = OrderScreensSupport.placeOrder(server, credential);
        // The order is marked paid directly on the server state.
        server.state.orders.get(orderNo).paid = true;
        // Before any apply, this path answers errorNum 1; after the apply it returns the applied
        // invoice's fields, which is what the second call reads.
        assertEquals(1, OrderScreensSupport.call(server, credential, "/invoice/invoiceApply/v3", "").getIntValue("errorNum"));

        Activity order = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putSerializable("intent_extra_order_id", orderNo);
        bundle.putSerializable("intent_extra_order_invoice_amount", "599.00");
        ActivityRouter.openInvoiceApply(order, bundle);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        InvoiceApplyActivity page = Robolectric.buildActivity(InvoiceApplyActivity.class, next).setup().get();
        // The page opens with electronic chosen and confirm already enabled, so the personal
        // default needs no input.
        assertTrue(page.electronicButton.isChecked());
        assertTrue(page.confirmButton.isEnabled());

        // Called just before the confirm click with its result ignored; only its effect on
        // ClickThrottle's own state matters here.
        ClickThrottle.isThrottled(0);
        page.confirmButton.performClick();
        // Finishing marks that the server answered the apply.
        ProfileActivityTest.waitFor(page::isFinishing);

        assertTrue(page.isFinishing());
        JSONObject last = OrderScreensSupport.call(server, credential, "/invoice/invoiceApply/v3", "");
        // The personal default is stored with title 个人 and invoice_class 0.
        assertEquals("个人", last.getString("title"));
        assertEquals(0, last.getIntValue("invoice_class"));
        // The success screen must be the next started intent after the apply page; nothing else is
        // started in between.
        assertEquals(InvoiceApplySuccessActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
