/*
 * Tests the return-detail page reached from the after-sale list, each test against a fresh local
 * ShopServer with a u1 login made there. A test first creates an order and a return through
 * OrderScreensSupport calls to the server, then stores the login on the device, opens the page
 * through ActivityRouter the way the list does, waits for the return id to show, and then drives
 * the page. One test checks the shown fields and cancels the return through a confirm dialog; the
 * other rejects an empty submit, then picks a courier, types a number and submits. Results are
 * checked through the activity's result code and by querying the server's return endpoints.
 * openFromAfterSaleList and find are also used by other tests in this package.
 */
package com.lanvevio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvevio.android.R;
import com.lanvevio.android.base.AppDelegate;
import com.lanvevio.android.http.RequestQueueIdle;
import com.lanvevio.android.security.SecurityCenter;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReturnGoodsDetailActivityTest {
    private ShopServer server;
    /**
     * Used for direct server calls at once, and stored on the device only after the test has
     * created its order and return, so the page's own requests sign in as u1.
     */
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
        // Clears the stored login so that a later test in this JVM does not start signed in.
        PreferenceUtils.setUserCredentials("");
    }

    /** Opened as the after-sale list's "填写物流信息" button opens it, with the return's id. */
    static Activity openFromAfterSaleList(Class<? extends Activity> expected, String rmaId) {
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle b = new Bundle();
        b.putBoolean("intent_extra_cross_border", false);
        b.putString("intent_extra_rma_id", rmaId);
        b.putString("intent_extra_page_flag", "AfterSaleServiceActivity");
        ActivityRouter.openReturnLogisticsSubmitForResult(list, b, 4112);
        // Robolectric records the start instead of launching anything, and the recorded intent is
        // used to build the page.
        Intent opened = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(expected.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(expected, opened).setup().get();
    }

    /**
     * Depth-first search from view, children in order, for the first TextView whose text equals
     * text; returns null when nothing matches. contentEquals compares against any CharSequence, so
     * styled text still matches on its characters.
     */
    static TextView find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void showsWhereToSendTheGoodsAndCancelsTheReturn() throws Exception {
        String orderNo = OrderScreensSupport.placeOrder(server, credential);
        server.state.orders.get(orderNo).paid = true; // the payment stand-in answers unpaid: paid as a payment would
        // The return is applied for directly on the server, so the page opens on a return that
        // already exists.
        String rmaId = OrderScreensSupport.applyReturn(server, credential, orderNo);
        PreferenceUtils.setUserCredentials(credential);
        // The cast holds because openFromAfterSaleList has already asserted the started class.
        ReturnGoodsDetailActivity page = (ReturnGoodsDetailActivity) openFromAfterSaleList(ReturnGoodsDetailActivity.class, rmaId);
        // The page loads the return asynchronously; once the rma id is shown, its other fields
        // have been filled.
        MerchandiseActivityTest.waitFor(() -> OrderScreensSupport.shown(page, rmaId) != null);

        assertEquals(rmaId, ((TextView) page.findViewById(R.id.tv_return_id)).getText().toString());
        assertEquals("待填写物流信息", ((TextView) page.findViewById(R.id.tv_order_header_order_status)).getText().toString());
        assertEquals("尺码不合适", ((TextView) page.findViewById(R.id.submit_information_refund_reason_tv)).getText().toString());

        // Cancelling asks for confirmation first; the dialog's button is then found by its text,
        // 确定.
        page.findViewById(R.id.tv_order_logistics_cancel_submit).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        find(confirm.getWindow().getDecorView(), "确定").performClick();
        // The page finishes only after the server has answered the cancel.
        MerchandiseActivityTest.waitFor(page::isFinishing);

        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(page).getResultCode());
        // The first entry of the list is the only return this test made, so its status reflects
        // the cancel.
        assertNotNull(OrderScreensSupport.call(server, credential, "/onlineReturn/selectRmaList", "pageIndex=1")
                .getJSONObject("page").getJSONArray("resultList").getJSONObject(0));
        assertEquals("客户已取消", OrderScreensSupport.call(server, credential, "/onlineReturn/selectRmaList", "pageIndex=1")
                .getJSONObject("page").getJSONArray("resultList").getJSONObject(0).getString("return_status_str"));
    }

    @Test
    public void theCourierPickedAndTheNumberTypedAreSentWithTheReturn() throws Exception {
        String orderNo = OrderScreensSupport.receivedOrderOfTwo(server, credential);
        String rmaId = OrderScreensSupport.applyReturn(server, credential, orderNo);
        PreferenceUtils.setUserCredentials(credential);
        ReturnGoodsDetailActivity page = (ReturnGoodsDetailActivity) openFromAfterSaleList(ReturnGoodsDetailActivity.class, rmaId);
        MerchandiseActivityTest.waitFor(() -> OrderScreensSupport.shown(page, rmaId) != null);

        // Submitting before anything is filled in must show the toast asking for the courier
        // number.
        page.findViewById(R.id.submit_information_submit_btn).performClick(); // nothing filled in yet
        assertEquals("请先填写快递单号", ShadowToast.getTextOfLatestToast());

        // Tapping the company field starts the courier picker with the courier list as a
        // serializable extra; the test reads that list instead of showing the picker.
        page.findViewById(R.id.submit_information_express_company_et).performClick();
        Intent picker = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        java.util.List<com.lanvevio.android.entity.Express> couriers =
                (java.util.List<com.lanvevio.android.entity.Express>) picker.getSerializableExtra("intent_extra_express_list");
        // Answers the picker as it answers a choice, with the first courier under
        // intent_extra_express_obj.
        Shadows.shadowOf(page).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("intent_extra_express_obj", couriers.get(0))); // the person picks 顺丰速运
        ((EditText) page.findViewById(R.id.submit_information_express_code_et)).setText("SF123");
        page.findViewById(R.id.submit_information_submit_btn).performClick();
        // Submitting opens a confirm dialog, and its button is found by the app's R.string.ok
        // text.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), page.getString(R.string.ok)).performClick();
        MerchandiseActivityTest.waitFor(page::isFinishing);

        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(page).getResultCode());
        // The first progress entry's status joins the company name and the typed number, which
        // shows that both reached the server.
        assertEquals("已寄回，顺丰速运 SF123", OrderScreensSupport.call(server, credential, "/onlineReturn/rmaRefundProgress/v3", "rma_id=" + rmaId)
                .getJSONArray("refundProgressMap").getJSONObject(0).getString("status"));
    }
}
