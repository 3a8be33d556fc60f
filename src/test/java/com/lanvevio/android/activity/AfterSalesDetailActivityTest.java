/*
 * Checks the result page of a refunded return that was paid back to a bank card. The return is
 * carried through the server step by step: application with bank details, courier entry,
 * inspection, refund. The list answer is then read back and parsed with the list's own parser, and
 * the page is started with that object as its extra. The test waits for the account holder line
 * and checks the card number and the bank refund text.
 */
package com.lanvevio.android.activity;

import static org.junit.Assert.assertNotNull;

import android.content.Intent;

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

import java.net.URLEncoder;

/** The result page of a return (AfterSalesDetailActivity): its inspection or its refund, as the server has it. */
@RunWith(RobolectricTestRunner.class)
public class AfterSalesDetailActivityTest {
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
     * A return to the bank card given on application, sent back, inspected and refunded by the warehouse. Nothing in the
     * built app opens this page (the return list opens ReturnGoodsDetailActivity): it is started with the extra its code
     * reads, the return as the list (AfterSaleServiceActivity) parses it.
     */
    @Test
    public void aRefundedReturnShowsTheBankAccountItWentTo() throws Exception {
        String orderNo = OrderScreensSupport.placeOrder(server, credential);
        server.state.orders.get(orderNo).paid = true; // the payment stand-in answers unpaid: paid as a payment would
        // The line id is the order number with "-0" appended, and the brackets of its key are
        // URL-encoded; the holder and bank names are encoded as UTF-8 because they are not ASCII.
        String rmaId = OrderScreensSupport.call(server, credential, "/onlineReturn/saveRma4Img/v3", "refund_order_dtlid%5B0%5D=" + orderNo
                + "-0&account_no=6222000011112222&account_person=" + URLEncoder.encode("李雷", "UTF-8")
                + "&bank_name=" + URLEncoder.encode("招商银行", "UTF-8")).getString("rma_id");
        // A courier entry is what moves the return on to being sent back, before the warehouse
        // steps.
        OrderScreensSupport.call(server, credential, "/onlineReturn/saveCourier", "rma_id=" + rmaId + "&courier_no=SF1&courier_company=SF");
        server.state.inspectReturn(rmaId, ""); // the warehouse receives the goods, they pass, and the shop pays back
        server.state.refundReturn(rmaId);

        // Reads the first page of returns from the server, the same answer the list screen would
        // get.
        JSONObject listed = OrderScreensSupport.call(server, credential, "/onlineReturn/selectRmaList", "pageIndex=1").getJSONObject("page");
        // The fastjson array is turned into an org.json array through its JSON text, since that is
        // the type the entity's parser takes.
        AfterSaleDetail detail = AfterSaleDetail.getAfterSaleDetailListFromJsonArray(
                new org.json.JSONArray(listed.getJSONArray("resultList").toJSONString())).get(0);
        PreferenceUtils.setUserCredentials(credential);
        AfterSalesDetailActivity page = Robolectric.buildActivity(AfterSalesDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AfterSalesDetailActivity.class)
                        .putExtra("intent_extra_serializable_object", detail)).setup().get();
        // The page fills these lines only after its own request answers, so the test waits for the
        // holder line first.
        MerchandiseActivityTest.waitFor(() -> OrderScreensSupport.shown(page, "开户人：李雷") != null);

        assertNotNull(OrderScreensSupport.texts(page), OrderScreensSupport.shown(page, "开户人：李雷"));
        assertNotNull(OrderScreensSupport.texts(page), OrderScreensSupport.shown(page, "银行卡号：6222000011112222"));
        // The expected text is taken from the app's string resource, not hard-coded.
        assertNotNull(OrderScreensSupport.texts(page), OrderScreensSupport.shown(page, page.getString(R.string.refund_bank_content)));
    }
}
