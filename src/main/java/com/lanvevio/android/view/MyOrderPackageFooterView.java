/*
 * Draws the footer of one order package: a subtotal row, a date, and a row of action buttons
 * chosen by order status. initViews inflates and caches the views. setupListeners wires each
 * button to its own callback on the shared click listener with the current orderItem. setItemData
 * stores the item and decides what is visible. It first restores the default visibilities and
 * hides each button the status logic can show, then turns on only the ones the item calls for, so
 * a reused footer keeps no buttons from a previous item.
 */
package com.lanvevio.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvevio.android.R;
import com.lanvevio.android.entity.MyOrderBaseModel;
import com.lanvevio.android.entity.MyOrderPackageInfo;
import com.lanvevio.android.entity.MyOrderWrapperItem;
import com.lanvevio.android.util.CommonUtils2;

public class MyOrderPackageFooterView extends BaseMyOrderItemView {

    protected View topLine;

    protected RelativeLayout subtotalLayout;
    protected TextView subtotalText;
    protected TextView amountText;
    protected TextView orderFeeText;

    protected RelativeLayout controlLayout;

    protected RelativeLayout sourceLayout;
    protected TextView sourceText;
    protected TextView dateText;

    protected RelativeLayout operationLayout;
    /**
     * Wired in setupListeners, but setItemData never changes its visibility, so it keeps whatever
     * the layout gives it.
     */
    protected TextView deleteText;
    protected TextView cancelProcessText;
    protected TextView findLogisticsText;
    protected TextView evaluateText;
    protected TextView returnGoodsText;
    protected TextView cancelText;
    protected TextView payNowText;

    protected View bottomLine;

    public MyOrderPackageFooterView(Context context) {
        this(context, null);
    }

    public MyOrderPackageFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyOrderPackageFooterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initViews() {
        super.initViews();

        // Inflated unattached so full-width, wrap-content LinearLayout params can be applied
        // before addView; the layout root must be a RelativeLayout.
        container = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_my_order_package_footer_view, this, false);
        container.setFocusable(true);
        container.setFocusableInTouchMode(true);
        container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        addView(container);

        topLine = container.findViewById(R.id.v_package_footer_top_line);

        subtotalLayout = (RelativeLayout) container.findViewById(R.id.rl_package_footer_subtotal);
        subtotalText = (TextView) container.findViewById(R.id.tv_package_footer_subtotal);
        amountText = (TextView) container.findViewById(R.id.tv_package_footer_amount);
        orderFeeText = (TextView) container.findViewById(R.id.tv_package_footer_order_fee);

        controlLayout = (RelativeLayout) container.findViewById(R.id.rl_package_footer_control);

        sourceLayout = (RelativeLayout) container.findViewById(R.id.rl_package_footer_source);

        sourceText = (TextView) container.findViewById(R.id.tv_package_footer_source);
        dateText = (TextView) container.findViewById(R.id.tv_package_footer_date);

        operationLayout = (RelativeLayout) container.findViewById(R.id.rl_package_footer_operation);

        deleteText = (TextView) container.findViewById(R.id.tv_package_footer_delete);
        cancelProcessText = (TextView) container.findViewById(R.id.tv_package_footer_cancel_process);
        findLogisticsText = (TextView) container.findViewById(R.id.tv_package_footer_find_logistics);
        evaluateText = (TextView) container.findViewById(R.id.tv_package_footer_evaluate);
        returnGoodsText = (TextView) container.findViewById(R.id.tv_package_footer_return_goods);
        cancelText = (TextView) container.findViewById(R.id.tv_package_footer_cancel);
        payNowText = (TextView) container.findViewById(R.id.tv_package_footer_pay_now);

        bottomLine = container.findViewById(R.id.v_package_footer_bottom_line);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        // Each button maps to a different callback: delete, refund (cancelProcessText), logistics,
        // comment (evaluateText), return goods, cancel and pay. All of them do nothing until
        // setItemData has stored an item.
        deleteText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null && orderItem != null) {
                    clickListener.onDeleteOrderClick(v, orderItem);
                }
            }
        });
        cancelProcessText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null && orderItem != null) {
                    clickListener.onRefundClick(v, orderItem);
                }
            }
        });
        findLogisticsText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null && orderItem != null) {
                    clickListener.onLogisticsClick(v, orderItem);
                }
            }
        });
        evaluateText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null && orderItem != null) {
                    clickListener.onCommentClick(v, orderItem);
                }
            }
        });
        returnGoodsText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null && orderItem != null) {
                    clickListener.onReturnGoodsClick(v, orderItem);
                }
            }
        });
        cancelText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null && orderItem != null) {
                    clickListener.onCancelOrderClick(v, orderItem);
                }
            }
        });
        payNowText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null && orderItem != null) {
                    clickListener.onPayClick(v, orderItem);
                }
            }
        });
    }

    @Override
    public void applySize() {
        /**
         * 屏蔽父类逻辑
         */
    }

    /**
     * A null item leaves the previous state as it was. A non-package inner model still stores the
     * item and resets the buttons below, but fills no text.
     */
    public void setItemData(MyOrderWrapperItem item) {

        if (item == null) {
            return;
        }
        orderItem = item;

        // The baseline for every call is: subtotal and control rows shown, source row hidden, and
        // each optional button hidden.
        subtotalLayout.setVisibility(View.VISIBLE);
        controlLayout.setVisibility(View.VISIBLE);
        sourceLayout.setVisibility(View.GONE);
        sourceText.setVisibility(View.GONE);

        evaluateText.setVisibility(View.GONE);
        findLogisticsText.setVisibility(View.GONE);
        returnGoodsText.setVisibility(View.GONE);
        cancelText.setVisibility(View.GONE);
        cancelProcessText.setVisibility(View.GONE);
        payNowText.setVisibility(View.GONE);

        MyOrderBaseModel model = item.getInnerModel();
        if (model instanceof MyOrderPackageInfo) {
            MyOrderPackageInfo packageInfo = (MyOrderPackageInfo) model;

            // The item count and the amount to pay are passed as format arguments to their string
            // resources.
            subtotalText.setText(context.getString(R.string.my_order_subtotal, packageInfo.getOrderItemsCount()));
            amountText.setText(context.getString(R.string.my_order_subtotal2, packageInfo.getShouldPayAmount()));

            // Cross-border items format the tax amount, skipping the text when
            // CommonUtils2.isZeroValue reports zero; other items format the order fee. Each branch
            // leaves orderFeeText GONE.
            if (item.isCrossBorder()) {
                if (CommonUtils2.isZeroValue(packageInfo.getTaxAmount())) {
                    orderFeeText.setVisibility(View.GONE);
                } else {
                    orderFeeText.setVisibility(View.GONE);
                    orderFeeText.setText(context.getString(R.string.my_order_tax_fee, packageInfo.getTaxAmount()));
                }
            } else {
                orderFeeText.setVisibility(View.GONE);
                orderFeeText.setText(context.getString(R.string.my_order_order_fee, packageInfo.getOrderFee()));
            }

            dateText.setText(packageInfo.getArriveDate());

            // isShowItemLine controls this bottom divider and, for the unpaid statuses below,
            // whether the control row stays visible.
            if (item.isShowItemLine()) {
                bottomLine.setVisibility(View.VISIBLE);
            } else {
                bottomLine.setVisibility(View.GONE);
            }

            // The refund-process button depends only on isEnableCpoStatus, regardless of the
            // status switch below. This is the only place it is turned on after the reset.
            if (item.isEnableCpoStatus()) {
                cancelProcessText.setVisibility(View.VISIBLE);
            }

            // Each case adds its own buttons on top of the reset state. Statuses not listed fall
            // to default and show none of the optional buttons.
            switch (item.getOrderStatusType()) {
                case ORDER_STATUS_TYPE_PAYMENT:
                case ORDER_STATUS_TYPE_PAYMENT_DOWN:
                case ORDER_STATUS_TYPE_PAYMENT_RETAINAGE:
                    // Unpaid package (a presale one's deposit or balance due too): the cancel and
                    // pay buttons show only when isShowItemLine is set, otherwise the whole control
                    // row is hidden. Once the deposit is paid the order is not cancelled here, as
                    // on the order page.
                    if (item.isShowItemLine()) {
                        controlLayout.setVisibility(View.VISIBLE);
                        if (item.getOrderStatusType() != MyOrderBaseModel.OrderStatusType.ORDER_STATUS_TYPE_PAYMENT_RETAINAGE) {
                            cancelText.setVisibility(View.VISIBLE);
                        }
                        payNowText.setVisibility(View.VISIBLE);
                    } else {
                        controlLayout.setVisibility(View.GONE);
                    }
                    break;
                // Delivered packages always offer logistics, and offer return goods only when
                // isRmaApply equals "rma" in any case.
                case ORDER_STATUS_TYPE_DELIVERED:
                    findLogisticsText.setVisibility(View.VISIBLE);

                    if ("rma".equalsIgnoreCase(packageInfo.getIsRmaApply())) {
                        returnGoodsText.setVisibility(View.VISIBLE);
                    }
                    break;
                // Completed packages get the same logistics and return rules as delivered ones,
                // plus the evaluate button.
                case ORDER_STATUS_TYPE_COMPLETION:
                    findLogisticsText.setVisibility(View.VISIBLE);

                    if ("rma".equalsIgnoreCase(packageInfo.getIsRmaApply())) {
                        returnGoodsText.setVisibility(View.VISIBLE);
                    }

                    if ("1".equalsIgnoreCase(packageInfo.getIsComments())) {
                        // 是否关闭评论入口
                        evaluateText.setVisibility(View.GONE);
                    } else {
                        evaluateText.setVisibility(View.VISIBLE);
                    }
                    break;
                // Rejected packages offer only the logistics lookup.
                case ORDER_STATUS_TYPE_REJECTED:
                    findLogisticsText.setVisibility(View.VISIBLE);
                    break;
                // This status shows cancel without pay, and it does not apply the isShowItemLine
                // check that the unpaid statuses use.
                case ORDER_STATUS_TYPE_SENDING_OFFLINE_PAY:
                    cancelText.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    }

}
