/*
 * Fills the order information section of the order detail screen: order number with its title,
 * order time, payment method, and the invoice rows. initViews finds all child views once.
 * setItemData resets the invoice rows on each call, then hides or fills them based on the invoice
 * flag and invoice class. Taps on the row and on the copy label are passed to the listener
 * together with the bound item.
 */
package com.lanvevio.android.view;

import com.lanvevio.android.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvevio.android.entity.MyOrderBaseModel;
import com.lanvevio.android.entity.MyOrderDetailOrderInfo;
import com.lanvevio.android.entity.MyOrderPrepayInfo;
import com.lanvevio.android.entity.MyOrderWrapperItem;

/**
 * 我的订单-详情-订单信息
 */
public class MyOrderDetailOrderExtraInfoItemView extends BaseMyOrderItemView {
    protected TextView orderNumberTitleView; //订单号标题
    protected TextView orderNumberView; //订单号
    protected TextView copyView; //复制
    protected TextView orderTimeView; //下单时间
    protected TextView paymentMethodView; //支付方式
    protected RelativeLayout invoiceTypeLayout; //发票类型的容器
    protected TextView invoiceTypeView; //发票类型
    /**
     * Shown only when the order's showEcDownFlag is exactly "1".
     */
    protected TextView ecDownWordView; //EC下单文案
    protected RelativeLayout invoiceTitleLayout; //发票抬头的容器
    protected TextView invoiceTitleView; //发票抬头
    protected RelativeLayout invoiceContentLayout; //发票内容的容器
    protected TextView invoiceContentView; //发票内容

    public MyOrderDetailOrderExtraInfoItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyOrderDetailOrderExtraInfoItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initViews() {
        super.initViews();
        rootView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(
                R.layout.item_my_order_detail_order_extra_info_view, this, false);
        rootView.setFocusable(true);
        rootView.setFocusableInTouchMode(true);
        rootView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(rootView);

        orderNumberTitleView = (TextView) rootView.findViewById(R.id.tv_order_extra_info_order_number_title);
        orderNumberView = (TextView) rootView.findViewById(R.id.tv_order_extra_info_order_number);
        copyView = (TextView) rootView.findViewById(R.id.tv_order_extra_info_copy);
        orderTimeView = (TextView) rootView.findViewById(R.id.tv_order_extra_info_order_time);
        paymentMethodView = (TextView) rootView.findViewById(R.id.tv_order_extra_info_payment_method);

        invoiceTypeLayout = (RelativeLayout) rootView.findViewById(R.id.rl_order_extra_info_invoice_type);
        invoiceTypeView = (TextView) rootView.findViewById(R.id.tv_order_extra_info_invoice_type);
        ecDownWordView = (TextView) rootView.findViewById(R.id.tv_order_extra_info_ec_down_word);

        invoiceTitleLayout = (RelativeLayout) rootView.findViewById(R.id.rl_order_extra_info_invoice_title);
        invoiceTitleView = (TextView) rootView.findViewById(R.id.tv_order_extra_info_invoice_title);

        invoiceContentLayout = (RelativeLayout) rootView.findViewById(R.id.rl_order_extra_info_invoice_content);
        invoiceContentView = (TextView) rootView.findViewById(R.id.tv_order_extra_info_invoice_content);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null && orderItem != null) {
                    clickListener.onGroupingButtonClick(view, orderItem);
                }
            }
        });
        // A tap on the copy label is reported through onMultiImageProductClick; what is done with
        // the order number is left to the listener.
        copyView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null && orderItem != null) {
                    clickListener.onMultiImageProductClick(v, orderItem);
                }
            }
        });
    }

    @Override
    public void onRecycle() {

    }

    /**
     * A null bean returns at once, leaving all views as they were.
     */
    public void setItemData(MyOrderWrapperItem bean) {
        if (bean != null) {
            orderItem = bean;
        } else {
            return;
        }

        // Visibility is reset on every bind because an earlier bind may have hidden these rows.
        // The invoice content row is set to GONE here, and no path in this method shows it.
        invoiceTypeLayout.setVisibility(View.VISIBLE);
        invoiceTitleLayout.setVisibility(View.VISIBLE);
        invoiceContentLayout.setVisibility(View.GONE);

        MyOrderBaseModel innerModel = bean.getInnerModel();

        MyOrderPrepayInfo prepayInfo = bean.getMyOrderPrepayInfo();
        if (innerModel instanceof MyOrderDetailOrderInfo) {
            MyOrderDetailOrderInfo info = (MyOrderDetailOrderInfo) innerModel;

            // The default title is set first, so a reused view does not keep the alternate title
            // from an earlier order.
            orderNumberTitleView.setText(R.string.my_order_detail_order_extra_info_order_number);

            // Both payment statuses always use the alternate title. The cancel and expiry statuses
            // use it only when prepay info exists. Every other status keeps the default.
            switch (bean.getOrderStatusType()) {
                case ORDER_STATUS_TYPE_PAYMENT_DOWN:
                case ORDER_STATUS_TYPE_PAYMENT_RETAINAGE:
                    orderNumberTitleView.setText(R.string.my_order_detail_order_extra_info_order_number2);
                    break;
                case ORDER_STATUS_TYPE_ONLINE_CUSTOMER_CANCEL:
                case ORDER_STATUS_TYPE_CCR_CANCELED:
                case ORDER_STATUS_TYPE_EXPIRED:
                    if (prepayInfo != null) {
                        orderNumberTitleView.setText(R.string.my_order_detail_order_extra_info_order_number2);
                    }
                    break;
            }

            orderNumberView.setText(info.getOrderNo());

            long orderTimestamp = info.getOrderTimestamp();
            // The raw timestamp is turned into display text by the inherited formatDate.
            orderTimeView.setText(formatDate(orderTimestamp));
            paymentMethodView.setText(info.getPaymentMethod());

            // A flag of 0 hides all invoice rows; any other value goes on to look up the invoice
            // class.
            if (info.getIsOpenInvoice() == 0) {
                invoiceTypeLayout.setVisibility(View.GONE);
                invoiceTitleLayout.setVisibility(View.GONE);
                invoiceContentLayout.setVisibility(View.GONE);
            } else {
                MyOrderBaseModel.InvoiceType invoiceType = MyOrderBaseModel.InvoiceType.getInvoiceType(info.getInvoiceClass());

                // Types are compared by their getType value; the empty type hides the rows just as
                // the 0 flag does.
                if (invoiceType.getType() == MyOrderBaseModel.InvoiceType.INVOICE_TYPE_EMPTY.getType()) {
                    invoiceTypeLayout.setVisibility(View.GONE);
                    invoiceTitleLayout.setVisibility(View.GONE);
                    invoiceContentLayout.setVisibility(View.GONE);
                } else {
                    invoiceTypeView.setText(invoiceType.getName());
                    // A null flag, or any value other than "1", hides the extra text.
                    if (info.getShowEcDownFlag() != null && "1".equals(info.getShowEcDownFlag())) {
                        ecDownWordView.setVisibility(View.VISIBLE);
                        ecDownWordView.setText(info.getEcDownWord());
                    } else {
                        ecDownWordView.setVisibility(View.GONE);
                    }
                    invoiceTitleView.setText(info.getInvoiceTitle());
                }
            }
        }
    }
}
