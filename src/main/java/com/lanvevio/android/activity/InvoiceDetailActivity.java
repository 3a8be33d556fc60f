/*
 * Fetches an order's invoice from the server once the views exist and fills five text views from
 * the response. initIntentParam takes the order id, initView finds the views, and setViewStatus
 * sends the request. showInvoice then writes the parsed InvoiceBean.InvoiceInfo into the views and
 * shows the express line only when it applies.
 */
package com.lanvevio.android.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lanvevio.android.R;
import com.lanvevio.android.common.ApiActions;
import com.lanvevio.android.entity.InvoiceBean;
import com.lanvevio.android.http.RequestDispatcher;
import com.lanvevio.android.http.ResponseListener;

import org.json.JSONObject;

/**
 * The invoice of an order (intent_extra_order_id), as the server holds it: title, amount, state,
 * date and, for a paper invoice, its express number.
 */
@Route(path = "/trade/InvoiceDetailActivity")
public class InvoiceDetailActivity extends BaseActivity {

    private String orderId;
    private TextView titleView;
    private TextView amountView;
    private TextView statusView;
    private TextView dateView;
    private TextView expressView;

    @Override
    protected void initIntentParam(Intent intent) {
        super.initIntentParam(intent);
        // Read with a String cast, and it stays null when the extra is missing.
        orderId = (String) intent.getSerializableExtra("intent_extra_order_id");
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_invoice_detail);
        titleView = (TextView) findViewById(R.id.tv_invoice_title);
        amountView = (TextView) findViewById(R.id.tv_invoice_amount);
        statusView = (TextView) findViewById(R.id.tv_invoice_status);
        dateView = (TextView) findViewById(R.id.tv_invoice_date);
        expressView = (TextView) findViewById(R.id.tv_invoice_express);
    }

    @Override
    protected void initToolBar() {
        setToolBar(R.id.toolbar, R.id.toolbar_title, R.string.invoice);
    }

    @Override
    protected void setViewStatus() {
        super.setViewStatus();
        RequestDispatcher.sendGet(ApiActions.ApiApp_InvoiceInfo(orderId), new ResponseListener(this) {
            @Override
            public void onJsonResponse(JSONObject jsonObject) {
                super.onJsonResponse(jsonObject);
                // errorNum is compared as a string, so both a JSON number 0 and the string "0"
                // pass. Success also needs a non-null invoice object. Otherwise the server's
                // errorInfo is shown, or an empty toast if it is absent, since optString returns
                // "" for a missing key.
                if ("0".equals(jsonObject.optString("errorNum")) && jsonObject.optJSONObject("invoice") != null) {
                    showInvoice(new InvoiceBean(jsonObject).invoiceInfo);
                } else {
                    showToast(jsonObject.optString("errorInfo"));
                }
            }
        });
    }

    private void showInvoice(InvoiceBean.InvoiceInfo info) {
        titleView.setText(info.title);
        amountView.setText(info.invoiceAmount);
        statusView.setText(info.invoiceStatus);
        dateView.setText(info.openDate);
        // The express line appears only for a non-electronic invoice with a non-empty express
        // number. For example, elecType false, expressType "A" and expressNo "123" show "A 123".
        // An electronic invoice, or one with no number, is hidden with GONE, so it takes no space.
        if (!info.elecType && info.expressNo != null && !info.expressNo.isEmpty()) {
            expressView.setText(info.expressType + " " + info.expressNo);
            expressView.setVisibility(View.VISIBLE);
        } else {
            expressView.setVisibility(View.GONE);
        }
    }
}
