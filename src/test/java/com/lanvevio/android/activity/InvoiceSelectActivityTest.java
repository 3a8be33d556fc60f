/*
 * Exercises the checkout's invoice chooser without a server. The intent is built the way the
 * checkout builds it, carrying a CheckInfo with hasInvoice "0", and the result is read from the
 * page's shadow after confirm. The chosen electronic company invoice must come back with
 * hasInvoice "1", the ETC invoice class, and the typed title and tax id.
 */
package com.lanvevio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.lanvevio.android.R;
import com.lanvevio.android.base.AppDelegate;
import com.lanvevio.android.entity.CheckInfo;
import com.lanvevio.android.entity.MyOrderBaseModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** 发票: the checkout's invoice row opens it with the order's check info; the choice goes back to the checkout. */
@RunWith(RobolectricTestRunner.class)
public class InvoiceSelectActivityTest {

    @Test
    public void aCompanyElectronicInvoiceIsHandedBackToTheCheckout() {
        // Only AppDelegate.app is set; no server or SecurityCenter is needed because the page's
        // result is built locally.
        AppDelegate.app = RuntimeEnvironment.getApplication();
        Activity checkout = Robolectric.buildActivity(Activity.class).setup().get();
        CheckInfo checkInfo = new CheckInfo();
        // hasInvoice "0" is why the page opens with no-invoice checked, as asserted below.
        checkInfo.setHasInvoice("0");
        // as CheckOut_NormalActivity's invoice row builds it
        Intent intent = new Intent(checkout, InvoiceSelectActivity.class);
        intent.putExtra("intent_extra_bean", checkInfo);
        InvoiceSelectActivity page = Robolectric.buildActivity(InvoiceSelectActivity.class, intent).setup().get();
        assertTrue(page.noInvoiceButton.isChecked());

        // The order matters: electronic first, then the company title type, then both text fields,
        // then confirm.
        page.electronicButton.performClick();
        page.findViewById(R.id.rb_company).performClick();
        ((EditText) page.findViewById(R.id.et_company)).setText("上海某某贸易有限公司");
        ((EditText) page.findViewById(R.id.et_ids)).setText("91310000MA1K000000");
        page.confirmButton.performClick();

        ShadowActivity shadow = shadowOf(page);
        assertTrue(page.isFinishing());
        // The result intent carries the CheckInfo under the same key it came in with.
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        CheckInfo back = (CheckInfo) shadow.getResultIntent().getSerializableExtra("intent_extra_bean");
        assertEquals("1", back.getHasInvoice());
        assertEquals(MyOrderBaseModel.InvoiceType.INVOICE_TYPE_ETC.getType(), back.getInvoiceClass());
        assertEquals("上海某某贸易有限公司", back.getInvoiceTitle());
        assertEquals("91310000MA1K000000", back.getInvoicePid());
    }
}
