/*
 * Tests the return application screen against a local ShopServer. Orders are made through
 * OrderScreensSupport or by editing the server's state, and the page is opened the way the return
 * selection page opens it, through ActivityRouter. For each product row, a test picks a return
 * type and a reason in CourierPopupWindow pickers, submits, and confirms the dialog. It then looks
 * up the RMA the server recorded, using the id carried by the next started intent. The credential
 * is stored in preferences only after the order exists, just before the page opens.
 */
package com.lanvevio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lanvevio.android.R;
import com.lanvevio.android.base.AppDelegate;
import com.lanvevio.android.http.RequestQueueIdle;
import com.lanvevio.android.security.SecurityCenter;
import com.lanvevio.android.util.ClickThrottle;
import com.lanvevio.android.util.PreferenceUtils;
import com.lanvevio.android.view.popupwindow.CourierPopupWindow;
import com.lanvevio.shopserver.ShopServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReturningGoodsServiceApplicationActivityTest {
    private ShopServer server;
    /**
     * Issued for u1 in setup, then used both to create orders on the server and as the app's
     * stored sign-in.
     */
    private String credential;

    @Before
    public void startServer() throws Exception {
        AppDelegate.app = RuntimeEnvironment.getApplication();
        SecurityCenter.initialize(AppDelegate.app);
        server = ShopServer.startForApp();
        credential = server.state.newCredential(server.state.users.get("u1"));
        ClickThrottle.isThrottled(0); // no click of an earlier test counts as a repeat
    }

    @After
    public void stopServer() throws Exception {
        // answers still on their way would land in a later test: wait for them
        RequestQueueIdle.await();
        server.stop();
    }

    /** Opened as the return selection page's "确定" opens it, with the order and the chosen products. */
    private ReturningGoodsServiceApplicationActivity open(String orderNo) {
        Activity selection = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("intent_extra_order_number", orderNo);
        bundle.putString("intent_extra_order_id", orderNo);
        bundle.putBoolean("intent_extra_cross_border", false);
        bundle.putString("intent_extra_product_ids", "p1");
        ActivityRouter.openReturnServiceApplication(selection, bundle);
        Intent opened = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Checks that the router really targets this activity before the page is built from its
        // intent.
        assertEquals(ReturningGoodsServiceApplicationActivity.class.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(ReturningGoodsServiceApplicationActivity.class, opened).setup().get();
    }

    /** The list row that shows this text. */
    private static View row(Activity page, String text) {
        View row = OrderScreensSupport.shown(page, text);
        while (!(row.getParent() instanceof android.widget.ListView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** A received order of two products (p2, p1), as the return selection's OK opens the application for it. */
    @Test
    public void eachProductsReasonAndRefundGoIntoTheReturn() throws Exception {
        // The order is already received, so the server accepts a return for it.
        String orderNo = OrderScreensSupport.receivedOrderOfTwo(server, credential);
        PreferenceUtils.setUserCredentials(credential);
        ReturningGoodsServiceApplicationActivity page = open(orderNo);
        // A product name on screen means the order's details have arrived.
        MerchandiseActivityTest.waitFor(() -> OrderScreensSupport.shown(page, "Atelier 羊毛半裙") != null);
        // each row refunds its own product
        assertNotNull(OrderScreensSupport.texts(page), OrderScreensSupport.shown(page, "退货 1 件, 退款 ¥599.00"));
        assertNotNull(OrderScreensSupport.texts(page), OrderScreensSupport.shown(page, "退货 1 件, 退款 ¥459.00"));

        // Clicking OK with no reason set only raises the empty-reason toast and files nothing.
        page.findViewById(R.id.layout_application_ok).performClick(); // no reason chosen yet
        assertEquals(page.getString(R.string.returning_service_application_returning_reason_empty_tip), ShadowToast.getTextOfLatestToast());

        for (String name : new String[]{"Atelier 真丝衬衫", "Atelier 羊毛半裙"}) {
            // The row is looked up again after the type is chosen (see below), so the reason tap
            // goes to the row as it is currently shown.
            View row = row(page, name);
            row.findViewById(R.id.item_return_application_type_tv).performClick();
            // The latest popup window is the type picker that the click just opened.
            CourierPopupWindow types = (CourierPopupWindow) Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            types.getWheelView().setCurrentItem(1); // 非质量问题
            types.getContentView().findViewById(R.id.submit).performClick();
            row = row(page, name);
            row.findViewById(R.id.item_return_application_reason_tv).performClick();
            CourierPopupWindow reasons = (CourierPopupWindow) Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            reasons.getContentView().findViewById(R.id.submit).performClick(); // the first reason of that type
        }
        // Reset again so that the picker clicks just made do not cause the OK click to be treated
        // as a repeat.
        ClickThrottle.isThrottled(0);
        page.findViewById(R.id.layout_application_ok).performClick();
        // The confirmation dialog's button is found by its OK text in the dialog's view tree.
        ReturnGoodsDetailActivityTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), page.getString(R.string.ok)).performClick();
        // The page finishes only once the server has accepted the return.
        MerchandiseActivityTest.waitFor(page::isFinishing);

        Intent logistics = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ReturnGoodsDetailActivity.class.getName(), logistics.getComponent().getClassName());
        // The RMA is fetched from the server state by the id the detail page was opened with.
        // Element 1 of each line holds the reason, and both rows get the first reason of the type
        // at index 1.
        com.lanvevio.shopserver.ShopState.Rma rma = server.state.rma(logistics.getStringExtra("intent_extra_rma_id"));
        assertEquals("尺码不合适", rma.lines.get(0)[1]);
        assertEquals("尺码不合适", rma.lines.get(1)[1]);
    }

    @Test
    public void anUnpaidOrderGetsTheServersRefusal() throws Exception {
        // placeOrder leaves the order unpaid, so the server refuses, and the page shows the
        // server's own message as a toast.
        String orderNo = OrderScreensSupport.placeOrder(server, credential);
        PreferenceUtils.setUserCredentials(credential);
        open(orderNo);
        MerchandiseActivityTest.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("该订单暂不能申请退货", ShadowToast.getTextOfLatestToast());
    }

    /** The return is filed for the customer who is signed in. */
    @Test
    public void theReturnIsFiledForTheSignedInCustomer() throws Exception {
        String orderNo = OrderScreensSupport.placeOrder(server, credential); // one p1
        server.state.orders.get(orderNo).paid = true; // as a payment would
        server.state.orders.get(orderNo).status = "5"; // and the goods received
        PreferenceUtils.putString("user_id", "u1", true); // as the sign-in saves them
        PreferenceUtils.setUserCredentials(credential);
        ReturningGoodsServiceApplicationActivity page = open(orderNo);
        MerchandiseActivityTest.waitFor(() -> OrderScreensSupport.shown(page, "Atelier 真丝衬衫") != null);
        row(page, "Atelier 真丝衬衫").findViewById(R.id.item_return_application_type_tv).performClick();
        CourierPopupWindow types = (CourierPopupWindow) Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        types.getWheelView().setCurrentItem(1); // 非质量问题
        types.getContentView().findViewById(R.id.submit).performClick();
        row(page, "Atelier 真丝衬衫").findViewById(R.id.item_return_application_reason_tv).performClick();
        ((CourierPopupWindow) Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()).getContentView().findViewById(R.id.submit).performClick();
        page.findViewById(R.id.layout_application_ok).performClick();
        ReturnGoodsDetailActivityTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), page.getString(R.string.ok)).performClick();
        MerchandiseActivityTest.waitFor(page::isFinishing);

        Intent logistics = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The RMA's customer comes from the stored sign-in: u1.
        assertEquals("u1", server.state.rma(logistics.getStringExtra("intent_extra_rma_id")).customerId);
    }
}
