/*
 * Checks that the invoice detail screen shows what the server holds for an order, in two cases: a
 * paid order with no apply, and one applied for on the apply page with a company title. Both build
 * the detail screen from the intent ActivityRouter started, read through the application shadow.
 * Both poll until the title view has text, which marks the server's answer. The second test reuses
 * one bundle for the apply and the detail route, so the order id is shared, and the apply must
 * finish before the detail is opened.
 */
package com.lanvevio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvevio.android.R;
import com.lanvevio.android.base.AppDelegate;
import com.lanvevio.android.http.RequestQueueIdle;
import com.lanvevio.android.security.SecurityCenter;
import com.lanvevio.android.util.ClickThrottle;
import com.lanvevio.android.util.PreferenceUtils;
import com.lanvevio.shopserver.ShopServer;
import com.lanvevio.shopserver.ShopState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The order detail's invoice button opens the invoice of that order as the server holds it. */
@RunWith(RobolectricTestRunner.class)
public class InvoiceDetailActivityTest {
    private ShopServer server;
    private String credential;

    @Before
    public void setUp() throws Exception {
        AppDelegate.app = RuntimeEnvironment.getApplication();
        SecurityCenter.initialize(AppDelegate.app);
        server = ShopServer.startForApp();
        credential = server.state.newCredential(server.state.users.get("u1"));
        PreferenceUtils.setUserCredentials(credential);
    }

    @After
    public void tearDown() throws Exception {
        // answers still on their way would land in a later test: wait for them
        RequestQueueIdle.await();
        server.stop();
    }

    @Test
    public void showsTheInvoiceOfThePaidOrder() throws Exception {
        String orderNo = OrderScreensSupport.placeOrder(server, credential);
        // The order is kept so its total can produce the expected amount.
        ShopState.Order o = server.state.orders.get(orderNo);
        o.paid = true;

        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putSerializable("intent_extra_order_id", orderNo);
        ActivityRouter.openInvoiceDetail(detail, bundle);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        InvoiceDetailActivity page = Robolectric.buildActivity(InvoiceDetailActivity.class, next).setup().get();
        TextView title = page.findViewById(R.id.tv_invoice_title);
        ProfileActivityTest.waitFor(() -> title.getText().length() > 0);

        assertEquals("演示用户", title.getText().toString());
        // The expected amount comes from the same order's total through ShopState.yuan, so it
        // follows whatever the placed order cost instead of a fixed figure.
        assertEquals(ShopState.yuan(o.total), ((TextView) page.findViewById(R.id.tv_invoice_amount)).getText().toString());
        assertEquals("发票已开具", ((TextView) page.findViewById(R.id.tv_invoice_status)).getText().toString());
        // No express row is shown for this invoice.
        assertEquals(View.GONE, page.findViewById(R.id.tv_invoice_express).getVisibility());
    }

    /** Applied for with a company title on the apply page (which refuses an empty one), the detail shows that title. */
    @Test
    public void showsTheTitleAppliedFor() throws Exception {
        String orderNo = OrderScreensSupport.placeOrder(server, credential);
        server.state.orders.get(orderNo).paid = true;
        Activity order = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putSerializable("intent_extra_order_id", orderNo);
        bundle.putSerializable("intent_extra_order_invoice_amount", "599.00");
        ActivityRouter.openInvoiceApply(order, bundle);
        InvoiceApplyActivity apply = Robolectric.buildActivity(InvoiceApplyActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // Company is chosen first, so the title field checked below is the company one.
        apply.findViewById(R.id.rb_company).performClick();
        EditText company = apply.findViewById(R.id.et_company);
        // Cleared first so the disabled state is checked on an empty title; then the real title is
        // typed and confirm is expected to send it.
        company.setText("");
        assertFalse(apply.confirmButton.isEnabled()); // no company title
        company.setText("魅力科技有限公司");
        ClickThrottle.isThrottled(0);
        apply.confirmButton.performClick();
        // Finishing marks that the apply was answered, so the detail route below reads the applied
        // title.
        ProfileActivityTest.waitFor(apply::isFinishing);

        // The same bundle is reused: its order id is what links the apply to the detail. The
        // amount extra it also carries plays no part in the check.
        ActivityRouter.openInvoiceDetail(order, bundle);
        InvoiceDetailActivity page = Robolectric.buildActivity(InvoiceDetailActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        TextView title = page.findViewById(R.id.tv_invoice_title);
        ProfileActivityTest.waitFor(() -> title.getText().length() > 0);

        assertEquals("魅力科技有限公司", title.getText().toString());
    }
}
