/*
 * An order-detail row showing the order number, order time, payment method and invoice details of
 * a MyOrderDetailOrderInfo, with a copy button. initViews inflates the layout and caches its
 * views. setupListeners routes the whole-row click to clickListener.onItemClick and the copy
 * button to clickListener.onCopyClick. setItemData fills the text and decides which invoice rows
 * are visible. initViews must run before the other two, which dereference the cached views.
 */
package com.lanvevio.android.update.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvevio.android.R;
import com.lanvevio.android.entity.MyOrderBaseModel;
import com.lanvevio.android.entity.MyOrderDetailOrderInfo;
import com.lanvevio.android.entity.MyOrderWrapperItem;

/**
 * 订单详情-订单额外信息
 */

public class MyOrderDetailOrderExtraInfoItemView extends BaseMyOrderItemView {

    protected TextView orderNumberView;
    protected TextView copyView;
    protected TextView orderTimeView;
    protected TextView paymentMethodView;
    /**
     * Invoice type, title and content each have a RelativeLayout row, toggled by setItemData, plus
     * a text view.
     */
    protected RelativeLayout invoiceTypeLayout;
    protected TextView invoiceTypeView;
    /**
     * Extra word, shown only when the order's show flag is "1".
     */
    protected TextView ecDownWordView;
    protected RelativeLayout invoiceTitleLayout;
    protected TextView invoiceTitleView;
    protected RelativeLayout invoiceContentLayout;
    protected TextView invoiceContentView;

    /**
     * 构造函数
     *
     * @param context context
     */
    public MyOrderDetailOrderExtraInfoItemView(Context context) {
        this(context, null);
    }

    /**
     * 构造函数
     *
     * @param context
     * @param attrs
     */
    public MyOrderDetailOrderExtraInfoItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 构造函数
     *
     * @param context
     * @param attrs
     * @param defStyleAttr
     */
    public MyOrderDetailOrderExtraInfoItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    @Override
    protected void initViews() {
        super.initViews();
        container = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_my_order_detail_order_extra_info_view, this, false);
        container.setFocusable(true);
        container.setFocusableInTouchMode(true);
        container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        addView(container);
        orderNumberView = (TextView) container.findViewById(R.id.tv_order_extra_info_order_number);
        copyView = (TextView) container.findViewById(R.id.tv_order_extra_info_copy);
        orderTimeView = (TextView) container.findViewById(R.id.tv_order_extra_info_order_time);
        paymentMethodView = (TextView) container.findViewById(R.id.tv_order_extra_info_payment_method);

        invoiceTypeLayout = (RelativeLayout) container.findViewById(R.id.rl_order_extra_info_invoice_type);
        invoiceTypeView = (TextView) container.findViewById(R.id.tv_order_extra_info_invoice_type);
        ecDownWordView = (TextView) container.findViewById(R.id.tv_order_extra_info_ec_down_word);

        invoiceTitleLayout = (RelativeLayout) container.findViewById(R.id.rl_order_extra_info_invoice_title);
        invoiceTitleView = (TextView) container.findViewById(R.id.tv_order_extra_info_invoice_title);
        invoiceContentLayout = (RelativeLayout) container.findViewById(R.id.rl_order_extra_info_invoice_content);
        invoiceContentView = (TextView) container.findViewById(R.id.tv_order_extra_info_invoice_content);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        container.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (clickListener != null && orderItem != null) {
                    clickListener.onItemClick(v, orderItem);
                }
            }
        });
        // The copy button reports through onCopyClick with the same item and guards as the row
        // click, so the listener can tell the two apart.
        copyView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (clickListener != null && orderItem != null) {
                    clickListener.onCopyClick(v, orderItem);
                }

            }
        });
    }

    @Override
    public void applySize() {

    }

    public void setItemData(MyOrderWrapperItem wrapperItem) {
        if (wrapperItem != null) {
            orderItem = wrapperItem;
            // Visibility is reset before binding so a state hidden for an earlier item does not
            // carry over. The type and title rows start visible, the content row starts hidden,
            // and no path below makes the content row visible.
            invoiceTypeLayout.setVisibility(View.VISIBLE);
            invoiceTitleLayout.setVisibility(View.VISIBLE);
            invoiceContentLayout.setVisibility(View.GONE);
            // For a model of another type only the visibility reset applies; the text views keep
            // their old values.
            MyOrderBaseModel model = wrapperItem.getInnerModel();
            if (model instanceof MyOrderDetailOrderInfo) {
                MyOrderDetailOrderInfo orderInfo = (MyOrderDetailOrderInfo) model;
                orderNumberView.setText(orderInfo.getOrderNo());
                long orderTime = orderInfo.getOrderTimestamp();
                // The timestamp goes through formatDate, inherited from BaseMyOrderItemView.
                orderTimeView.setText(formatDate(orderTime));
                paymentMethodView.setText(orderInfo.getPaymentMethod());
                // An open-invoice value of 0 hides every invoice row; any other value goes on to
                // the invoice class.
                if (orderInfo.getIsOpenInvoice() == 0) {
                    invoiceTypeLayout.setVisibility(View.GONE);
                    invoiceTitleLayout.setVisibility(View.GONE);
                    invoiceContentLayout.setVisibility(View.GONE);
                } else {
                    // getInvoiceType must return a non-null InvoiceType, since getType is called
                    // on it. Types are compared by their int code against INVOICE_TYPE_EMPTY.
                    MyOrderBaseModel.InvoiceType invoiceType = MyOrderBaseModel.InvoiceType.getInvoiceType(orderInfo.getInvoiceClass());
                    if (invoiceType.getType() == MyOrderBaseModel.InvoiceType.INVOICE_TYPE_EMPTY.getType()) {
                        invoiceTypeLayout.setVisibility(View.GONE);
                        invoiceTitleLayout.setVisibility(View.GONE);
                        invoiceContentLayout.setVisibility(View.GONE);
                    } else {
                        invoiceTypeView.setText(invoiceType.getName());
                        // Only the exact string "1" shows the extra word; null or any other value
                        // hides it.
                        if (orderInfo.getShowEcDownFlag() != null && "1".equals(orderInfo.getShowEcDownFlag())) {
                            ecDownWordView.setVisibility(View.VISIBLE);
                            ecDownWordView.setText(orderInfo.getEcDownWord());
                        } else {
                            ecDownWordView.setVisibility(View.GONE);
                        }
                        // The title is set only when a non-empty invoice type is shown.
                        invoiceTitleView.setText(orderInfo.getInvoiceTitle());
                    }
                }

            }
        }
    }

}
