/*
 * Renders the status header of one order in the order detail list and keeps a live final-payment
 * countdown in it. setItemData first resets every part to a default state, then, for order-info
 * models, picks the status-specific colors, texts and visible rows. During the final-payment
 * window it starts a PayCountdownTimer that rewrites the tip each second and calls setItemData
 * again when it runs out. The timer is cancelled on rebind, on recycle and on detach, and
 * reattaching rebinds the stored orderItem. Taps on the status, pay-now and cancel-status rows
 * forward orderItem to clickListener.
 */
package com.lanvevio.android.view;

import android.content.Context;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvevio.android.entity.MyOrderBaseModel;
import com.lanvevio.android.entity.MyOrderDetailOrderInfo;
import com.lanvevio.android.entity.MyOrderDetailPackageInfo;
import com.lanvevio.android.entity.MyOrderPrepayInfo;
import com.lanvevio.android.entity.MyOrderWrapperItem;
import com.lanvevio.android.image.ImageLoader2;
import com.lanvevio.android.res.R;
import com.lanvevio.android.ui.imageview.EnhancedImageView;
import com.lanvevio.android.util.ToastUtil;

import java.util.List;

/**
 * 订单头部状态View
 */
public class MyOrderDetailOrderHeaderView extends BaseMyOrderItemView {

    protected RelativeLayout statusLayout, payNowLayout;
    protected RelativeLayout cancelStatusLayout;
    protected TextView statusText, statusTip, payNowText;
    protected TextView cpoStatusText, cpoTimestampText;
    protected ImageView statusArrow;
    protected View payNowLine, cpoStatusLine;
    private RelativeLayout secondHandTipLayout;
    private TextView secondHandTipText;
    private EnhancedImageView loadingImage;
    protected ViewGroup contentView;

    /**
     * Created only in the in-window final-payment branch; every bind cancels it before any
     * replacement, and it is never set back to null, so non-null only means a countdown was
     * started at some point.
     */
    protected PayCountdownTimer countDownTimer;

    public MyOrderDetailOrderHeaderView(Context context, AttributeSet attSet) {
        this(context, attSet, 0);
    }

    public MyOrderDetailOrderHeaderView(Context context, AttributeSet attSet, int defStyle) {
        super(context, attSet, defStyle);
    }


    @Override
    protected void initViews() {
        super.initViews();

        // Inflated without attaching so it can get full-width, wrap-height LinearLayout params
        // before being added as a child of this view.
        contentView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_my_order_detail_order_header_view, this, false);;
        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);
        contentView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.addView(contentView);

        // The listeners and setItemData work on these looked-up children, so initViews must run
        // before setupListeners and before any bind.
        statusLayout = (RelativeLayout) contentView.findViewById(R.id.rl_order_header_status);
        statusText = (TextView) contentView.findViewById(R.id.tv_order_header_order_status);
        statusTip = (TextView) contentView.findViewById(R.id.iv_order_header_order_status_tip);
        statusArrow = (ImageView) contentView.findViewById(R.id.iv_order_header_status_right_triangle);
        payNowLayout = (RelativeLayout) contentView.findViewById(R.id.rl_order_header_pay_now);
        payNowLine = contentView.findViewById(R.id.v_order_header_pay_now_line);
        payNowText = (TextView) contentView.findViewById(R.id.tv_order_header_pay_now);
        cancelStatusLayout = (RelativeLayout) contentView.findViewById(R.id.rl_order_header_cancel_status);
        cpoStatusLine = contentView.findViewById(R.id.v_order_header_cpo_status);
        cpoStatusText = (TextView) contentView.findViewById(R.id.tv_order_header_cpo_status);
        cpoTimestampText = (TextView) contentView.findViewById(R.id.tv_order_header_cpo_timestamp);
        secondHandTipLayout = (RelativeLayout) contentView.findViewById(R.id.rl_second_hand_tip);
        secondHandTipText = (TextView) contentView.findViewById(R.id.tv_second_hand_tip);
        loadingImage = (EnhancedImageView) contentView.findViewById(R.id.loading_img);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        // Only completed and delivered orders react, the same two statuses for which setItemData
        // shows the arrow; any other status ignores the tap.
        statusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null && orderItem != null) {
                    switch (orderItem.getOrderStatusType()) {
                        case ORDER_STATUS_TYPE_COMPLETION: // 已完成
                        case ORDER_STATUS_TYPE_DELIVERED: // 已送达
                            clickListener.onOrderHeaderClick(v, orderItem); // 查看物流信息
                            break;
                    }
                }
            }
        });
        // The pay-now row is made visible only for pending payment, pending deposit and the open
        // final-payment window, so taps can reach this only in those states.
        payNowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null && orderItem != null) {
                    clickListener.onProductInfoLongClick(v, orderItem); // 点击立即支付/支付尾款按钮
                }
            }
        });
        // The rejected status shows this row without checking the flag, so the isEnableCpoStatus
        // test here is what decides whether a tap is forwarded.
        cancelStatusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null && orderItem != null && orderItem.isEnableCpoStatus()) {
                    clickListener.onProductInfoClick(v, orderItem); //点击查看修改状态
                }
            }
        });

    }

    /**
     * Stops a running countdown so a recycled view does not keep rewriting its tip for the
     * previous order.
     */
    @Override
    public void onRecycle() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only a countdown that was started (and stopped at detach) is started again.
        if (countDownTimer != null && orderItem != null) {
            // setItemData cancels the timer, recomputes the remaining time from the current clock
            // and starts a fresh countdown only if the item still reports the payment window.
            setItemData(orderItem);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops ticks while the view is off-screen; onAttachedToWindow rebuilds the countdown when
        // it returns.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDetachedFromWindow();
    }

    /**
     * 设置订单头部的状态
     */
    public void setItemData(MyOrderWrapperItem item) {
        // A null item leaves the previous binding, including any running countdown, untouched.
        if (item == null) { return; }
        orderItem = item;
        // Cancelling before the reset keeps an old countdown from writing its text into the new
        // item's tip.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        // 默认状态恢复
        contentView.setVisibility(VISIBLE);
        statusTip.setVisibility(GONE);
        // The final-payment branch turns the tip darker and bold, so color and typeface go back to
        // the light, normal default on every bind.
        statusTip.setTextColor(context.getResources().getColor(R.color.primary_grey_text_light));
        statusTip.setTypeface(null, Typeface.NORMAL);
        statusArrow.setVisibility(GONE);
        payNowLayout.setVisibility(GONE);
        cancelStatusLayout.setVisibility(GONE);
        secondHandTipLayout.setVisibility(GONE);
        // A visible loading image means the previous bind used the recycling layout with an 8dp
        // left margin, so the 15dp margin is restored and a relayout requested before the image is
        // hidden.
        if (loadingImage.getVisibility() == VISIBLE) {
            ((ViewGroup.MarginLayoutParams) statusText.getLayoutParams()).setMargins(ToastUtil.dpToPx(15), ToastUtil.dpToPx(20), 0, ToastUtil.dpToPx(20));
            statusText.requestLayout();
        }
        loadingImage.setVisibility(GONE);

        MyOrderBaseModel innerModel = item.getInnerModel();
        // Status name in black is the default; the red payment states and the returned-order label
        // below overwrite it.
        statusText.setText(item.getOrderStatusType().getName());
        statusText.setTextColor(context.getResources().getColor(R.color.primary_black));
        MyOrderPrepayInfo myOrderPrepayInfo = item.getMyOrderPrepayInfo();
        // Only order-info models reach the status switch; any other model keeps the reset state
        // with just the status name shown.
        if (innerModel instanceof MyOrderDetailOrderInfo) { //订单
            MyOrderDetailOrderInfo orderInfo = (MyOrderDetailOrderInfo) innerModel;
            cpoStatusText.setText(item.getCpoStatusType().getName());
            List<MyOrderDetailPackageInfo> detailPackage = orderInfo.getContents();
            if (detailPackage != null && !detailPackage.isEmpty()) {
                // The timestamp is taken from the first package only; with a null or empty list
                // the text keeps whatever an earlier bind put there.
                long cpoTimestamp  = detailPackage.get(0).getCpoTimestamp();
                cpoTimestampText.setText(formatDate(cpoTimestamp));
            }
            switch (item.getOrderStatusType()) {
                case ORDER_STATUS_TYPE_UNKNOWN:
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)statusText.getLayoutParams();
                    // Comparing from the literal sends a null flag down the non-recycling path
                    // instead of throwing.
                    if("1".equals(orderInfo.getIsRecycling())) {
                        statusText.setTextColor(context.getResources().getColor(R.color.primary_red_tomato));
                        ImageLoader2.loadImage("drawable://" + R.drawable.icon_loading, loadingImage);
                        loadingImage.setVisibility(VISIBLE);
                        params.setMargins(ToastUtil.dpToPx(8), ToastUtil.dpToPx(20), 0, ToastUtil.dpToPx(20));
                        String tip = orderInfo.getDetailMsg();
                        if(TextUtils.isEmpty(tip)) {
                            secondHandTipLayout.setVisibility(GONE);
                        } else {
                            secondHandTipText.setText(tip);
                            secondHandTipLayout.setVisibility(VISIBLE);
                        }
                    } else {
                        statusText.setTextColor(context.getResources().getColor(R.color.primary_black));
                        secondHandTipLayout.setVisibility(GONE);
                        loadingImage.setVisibility(GONE);
                        params.setMargins(ToastUtil.dpToPx(15), ToastUtil.dpToPx(20), 0, ToastUtil.dpToPx(20));
                    }
                    // Both paths change margins on the same params object; setting it back makes
                    // the view lay out again with the new margin.
                    statusText.setLayoutParams(params);
                    // 继续执行下一分支，隐藏提示与箭头
                case ORDER_STATUS_TYPE_SENDING: // 配送中
                case ORDER_STATUS_TYPE_SENDING_OFFLINE_PAY: // 配送中-线下
                    statusTip.setVisibility(GONE);
                    statusArrow.setVisibility(GONE);
                    break;
                case ORDER_STATUS_TYPE_PACKING: // 待包装
                case ORDER_STATUS_TYPE_PACKED: // 已包装
                    statusTip.setVisibility(GONE);
                    statusArrow.setVisibility(GONE);
                    break;
                case ORDER_STATUS_TYPE_PAYMENT_RETAINAGE: // 待付尾款
                    statusTip.setVisibility(VISIBLE);
                    statusTip.setTextColor(context.getResources().getColor(R.color.primary_grey_text));
                    statusTip.setTypeface(null, Typeface.BOLD);
                    statusArrow.setVisibility(GONE);
                    statusText.setText(item.getOrderStatusType().getName());
                    statusText.setTextColor(context.getResources().getColor(R.color.primary_red_tomato));
                    if (myOrderPrepayInfo != null) {
                        MyOrderPrepayInfo.PrepayType prepayType = myOrderPrepayInfo.getPrepayType();
                        switch (prepayType) {
                            case TYPE_BEFORE:
                                // Before the window opens the tip shows the start date and the
                                // pay-now row stays hidden, and no countdown is started.
                                String tipText = context.getString(R.string.my_order_pay_time3) + "\n" +
                                        MyOrderPrepayInfo.getCurrentTime2(myOrderPrepayInfo.getRetainageStartDate());
                                statusTip.setText(tipText);
                                payNowLayout.setVisibility(GONE);
                                break;
                            case TYPE_ON:
                                // The tip shows the span up to the final-payment end date at once,
                                // and the timer is built with that same span and a one-second
                                // interval, so its ticks carry on from this text.
                                long remainTime = myOrderPrepayInfo.getRetainageEndDate() - System.currentTimeMillis();
                                statusTip.setText(context.getString(R.string.my_order_pay_time2) + "\n" +
                                    formatRemainingTime(remainTime));
                                // Replaces the field's earlier timer, which setItemData already
                                // cancelled at the top.
                                countDownTimer = new PayCountdownTimer(remainTime, 1 * 1000);
                                countDownTimer.start();
                                payNowLayout.setVisibility(VISIBLE);
                                break;
                            default:
                                // For any other prepay type the listener's
                                // onPackageFooterLongClick is called with this view during binding
                                // itself, not on a tap.
                                if (clickListener != null && orderItem != null) {
                                    clickListener.onPackageFooterLongClick(this, orderItem);
                                }
                                break;
                        }
                    }
                    break;
                case ORDER_STATUS_TYPE_PAYMENT: // 待付款
                case ORDER_STATUS_TYPE_PAYMENT_DOWN: // 待付定金
                    // Pending payment and pending deposit show the tip and the pay-now row with
                    // the status in red, without starting a countdown.
                    statusTip.setVisibility(VISIBLE);
                    statusTip.setTextColor(context.getResources().getColor(R.color.primary_grey_text_light));
                    statusArrow.setVisibility(GONE);
                    payNowLayout.setVisibility(VISIBLE);
                    statusText.setText(item.getOrderStatusType().getName());
                    statusText.setTextColor(context.getResources().getColor(R.color.primary_red_tomato));
                    break;
                case ORDER_STATUS_TYPE_DELIVERED: // 已送达
                case ORDER_STATUS_TYPE_COMPLETION: //已完成
                    statusTip.setVisibility(GONE);
                    statusArrow.setVisibility(VISIBLE);
                    break;
                case ORDER_STATUS_TYPE_CANCELED: // 已取消
                    statusTip.setVisibility(GONE);
                    statusArrow.setVisibility(GONE);
                    // With the flag set, a returned cpo status replaces the canceled name with the
                    // returned-order string; without it neither the row nor that label appears.
                    if (item.isEnableCpoStatus()) {
                        cancelStatusLayout.setVisibility(VISIBLE);
                        // 已退货状态特殊处理
                        if (item.getCpoStatusType() == MyOrderBaseModel.CpoStatusType.CPO_STATUS_TYPE_RETURNED) {
                            statusText.setText(context.getString(R.string.order_status_name_returned));
                        } else {
                            statusText.setText(item.getOrderStatusType().getName());
                        }
                        statusText.setTextColor(context.getResources().getColor(R.color.primary_black));
                    } else {
                        cancelStatusLayout.setVisibility(GONE);
                    }
                    break;
                case ORDER_STATUS_TYPE_REJECTED: //已拒签
                    statusTip.setVisibility(GONE);
                    statusArrow.setVisibility(GONE);
                    // Shown whatever isEnableCpoStatus says.
                    cancelStatusLayout.setVisibility(VISIBLE);
                    break;
                case ORDER_STATUS_TYPE_EXPIRED: // 已过期
                    statusTip.setVisibility(GONE);
                    statusArrow.setVisibility(GONE);
                    break;
                case ORDER_STATUS_TYPE_NONE:
                    // A NONE status hides the whole header; the next bind makes it visible again
                    // in the reset step.
                    contentView.setVisibility(GONE);
                    break;
                case ORDER_STATUS_TYPE_ONLINE_CUSTOMER_CANCEL:
                case ORDER_STATUS_TYPE_CCR_CANCELED:
                default:
                    // The two cancel variants and any status with no case here fall back to the
                    // reset state.
                    statusTip.setVisibility(GONE);
                    statusArrow.setVisibility(GONE);
                    payNowLayout.setVisibility(GONE);
                    cancelStatusLayout.setVisibility(GONE);
                    break;
            }
        }
    }

    /**
     * Splits a millisecond span into days, hours, minutes and seconds, zero-padding all fields but
     * days; e.g. 90,061,000 ms is 90,061 s, giving 1 day, 25 % 24 = 1 hour, 1,501 % 60 = 1 minute
     * and 1 second, so "1天01小时01分钟01秒". Leftover milliseconds are dropped by integer division.
     */
    protected static String formatRemainingTime(long time) {
        long second = time / 1000;
        long day = second / 24 / 60 / 60;
        long hour = (second / 60 / 60) % 24;
        long min = (second / 60) % 60;
        long second1 = second % 60;
        String remainTime = day + "天";
        remainTime += hour < 10 ? "0" + hour : hour;
        remainTime += "小时";
        remainTime += min < 10 ?"0" + min : min;
        remainTime += "分钟";
        remainTime += second1 < 10 ? "0" + second1 : second1;
        remainTime += "秒";
        return remainTime;
    }

    /**
     * An inner class, so ticks write straight into this view's statusTip and the finish callback
     * rebinds the stored orderItem.
     */
    protected class PayCountdownTimer extends CountDownTimer {
        public PayCountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Rebinding redraws the header from orderItem, which cancels this timer and starts a
            // new one only if the item still reports the payment window.
            setItemData(orderItem);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Uses the same label and time format as the first text set in setItemData, so the tip
            // does not change shape between binding and the ticks.
            if (statusTip != null) {
                String remainTime = formatRemainingTime(millisUntilFinished);
                statusTip.setText(context.getString(R.string.my_order_pay_time2) + "\n" + remainTime);
            }
        }
    }
}
