/*
 * Confirmation page after an invoice request. initIntentParam reads the order id and amount from
 * serializable extras, and setViewStatus writes them into two text views and wires the detail
 * button. onClick opens the invoice detail for the same order and closes this page.
 */
package com.lanvevio.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lanvevio.android.R;

/**
 * Shown after an invoice was applied for: the order and amount, and a button to the invoice's
 * detail. The route keeps the spelling the router uses.
 */
@Route(path = "/trade/InvoiceApplySuccessActivty")
public class InvoiceApplySuccessActivity extends BaseActivity {

    private String orderId;
    private String invoiceAmount;
    private TextView orderView;
    private TextView amountView;
    private View detailButton;

    @Override
    protected void initIntentParam(Intent intent) {
        super.initIntentParam(intent);
        // The cast requires the extra to be a String or absent. Any other serializable type throws
        // ClassCastException here.
        orderId = (String) intent.getSerializableExtra("intent_extra_order_id");
        Object amount = intent.getSerializableExtra("intent_extra_order_invoice_amount");
        // The amount may be any serializable type, so String.valueOf turns it into text. For
        // example, a Double 12.5 shows as "12.5", and a missing extra shows as an empty string
        // rather than "null".
        invoiceAmount = amount == null ? "" : String.valueOf(amount);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_invoice_apply_success);
        orderView = (TextView) findViewById(R.id.tv_order_id);
        amountView = (TextView) findViewById(R.id.tv_invoice_amount);
        detailButton = findViewById(R.id.btn_invoice_detail);
    }

    @Override
    protected void initToolBar() {
        setToolBar(R.id.toolbar, R.id.toolbar_title, R.string.invoice);
    }

    @Override
    protected void setViewStatus() {
        super.setViewStatus();
        orderView.setText(orderId);
        amountView.setText(invoiceAmount);
        detailButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_invoice_detail) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("intent_extra_order_id", orderId);
            // The order id goes under the same key that InvoiceDetailActivity reads with
            // getSerializableExtra.
            ActivityRouter.openInvoiceDetail(this, bundle);
            // Finishing right after opening the detail means Back from the detail skips this
            // confirmation page.
            finish();
        }
    }
}
