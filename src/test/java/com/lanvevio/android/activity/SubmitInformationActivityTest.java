/*
 * Tests the return-shipping page, which takes a courier and a tracking number, against a per-test
 * ShopServer. OrderScreensSupport helpers build a paid order with a return. The after-sale list is
 * read from the server to get the same detail object the app would pass, and the page is opened
 * with it. The test fills the number, answers the courier picker by hand and confirms; the
 * server's refund progress then shows both values. stopServer clears the stored credential, since
 * the test sets one partway through.
 */
package com.lanvevio.android.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanvevio.android.R;
import com.lanvevio.android.base.AppDelegate;
import com.lanvevio.android.entity.AfterSaleDetail;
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

@RunWith(RobolectricTestRunner.class)
public class SubmitInformationActivityTest {
    private ShopServer server;
    /**
     * Made in startServer for u1; the helpers use it directly before the app holds it.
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
        PreferenceUtils.setUserCredentials("");
    }

    @Test
    public void theTypedCourierIsSavedOnTheReturn() throws Exception {
        // The order, its payment flag and the return are all set up on the server before the app
        // has a credential.
        String orderNo = OrderScreensSupport.placeOrder(server, credential);
        server.state.orders.get(orderNo).paid = true; // the payment stand-in answers unpaid: paid as a payment would
        OrderScreensSupport.applyReturn(server, credential, orderNo);
        // Stored only now, before the page opens, so the page's requests are made as u1.
        PreferenceUtils.setUserCredentials(credential);
        // Nothing in the app routes here; it is opened with the extras the after-sale list gives a return's detail.
        String list = OrderScreensSupport.call(server, credential, "/onlineReturn/selectRmaList", "pageIndex=1")
                .getJSONObject("page").getJSONArray("resultList").toJSONString();
        // The list JSON is parsed again as an org.json array because that is what the app's parser
        // takes; entry 0 is used.
        AfterSaleDetail detail = AfterSaleDetail.getAfterSaleDetailListFromJsonArray(new org.json.JSONArray(list)).get(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubmitInformationActivity.class);
        // The detail and a cross-border flag of false are the extras the page is opened with.
        intent.putExtra("intent_extra_serializable_object", detail);
        intent.putExtra("intent_extra_cross_border", false);
        SubmitInformationActivity page = Robolectric.buildActivity(SubmitInformationActivity.class, intent).setup().get();
        // The page is ready once the return address from the server is shown.
        MerchandiseActivityTest.waitFor(() -> OrderScreensSupport.shown(page, "上海市嘉定区仓储路1号") != null);

        ((EditText) page.findViewById(R.id.submit_information_express_code_et)).setText("YT777");
        // Tapping the company field starts the courier picker, with the couriers as an extra.
        page.findViewById(R.id.submit_information_express_company_et).performClick();
        Intent picker = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        java.util.List<com.lanvevio.android.entity.Express> couriers =
                (java.util.List<com.lanvevio.android.entity.Express>) picker.getSerializableExtra("intent_extra_express_list");
        // The picker never runs; its RESULT_OK, carrying the second courier, is delivered as
        // though that courier were chosen.
        Shadows.shadowOf(page).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("intent_extra_express_obj", couriers.get(1))); // the person picks 圆通速递
        page.findViewById(R.id.submit_information_submit_btn).performClick();
        // Submitting asks for confirmation, and the dialog's OK button is found by its text in the
        // dialog's view tree.
        Dialog confirm = ShadowDialog.getLatestDialog();
        ReturnGoodsDetailActivityTest.find(confirm.getWindow().getDecorView(), page.getString(R.string.ok)).performClick();
        // The page finishes once the server has accepted, leaving RESULT_OK for its caller.
        MerchandiseActivityTest.waitFor(page::isFinishing);

        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(page).getResultCode());
        // The values are read back from the server by the return's id.
        JSONObject progress = OrderScreensSupport.call(server, credential, "/onlineReturn/rmaRefundProgress/v3", "rma_id=" + detail.getId());
        assertEquals("YT777", progress.getString("courier_no"));
        assertEquals("圆通速递", progress.getString("courier_company"));
    }
}
