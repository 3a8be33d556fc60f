/*
 * Binds one order-detail product row. The row shows the image, brand, name, color, size, price,
 * tax or market price, quantity, code, the first label, and the return button with its sub-status
 * line. Views are found once in initViews and clicks are wired in setupListeners. setItemData then
 * fills every widget from the MyOrderDetailProductInfo inside a MyOrderWrapperItem and decides
 * which parts show. For a pending return with an apply date, setItemData starts a CountDownUtils
 * timer that calls back into updateCountDown until the 72-hour window ends. Each bind and each
 * return-button click cancels any running timer first.
 */
package com.lanvevio.android.view;

import com.lanvevio.android.R;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.text.SpannableString;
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
import com.lanvevio.android.entity.MyOrderDetailProductInfo;
import com.lanvevio.android.entity.MyOrderDetailSizeInfo;
import com.lanvevio.android.entity.MyOrderWrapperItem;
import com.lanvevio.android.image.ImageLoader2;
import com.lanvevio.android.ui.imageview.EnhancedImageView;
import com.lanvevio.android.util.CommonUtils2;
import com.lanvevio.android.util.CountDownUtils;
import com.lanvevio.android.util.DateUtils;
import com.lanvevio.android.util.StringUtils2;
import com.lanvevio.android.util.ToastUtil;

/**
 * Implements the countdown callback so the timer created in setItemData can call updateCountDown
 * on this same view.
 */
public class MyOrderDetailProductInfoItemView extends BaseMyOrderItemView implements CountDownUtils.CountDownUpdateInterface {

    protected View topLine;

    protected RelativeLayout imgLayout;
    protected EnhancedImageView productImage; //商品图
    protected ImageView gwpImage; //赠品标记图
    protected TextView brandText; //品牌
    protected TextView productNameText; //产品名称
    protected TextView colorText; //颜色
    protected TextView sizeText; //尺寸
    protected TextView priceText; //价格
    protected MidLineTextView marketPriceText; //市场价格
    protected TextView taxText; //商品关税
    protected TextView numberText; //商品数量
    protected TextView codeText; //商品编码
    /**
     * Shows only the first entry of the product's label list and is hidden when that list is
     * empty.
     */
    private FrameTextView productLabel;

    protected RelativeLayout controlLayout;
    protected RelativeLayout operationLayout;
    protected TextView evaluateText; //订单评价
    protected TextView findLogisticsText; //查看物流
    protected TextView returnGoodsText; //申请退货
    protected TextView cancelText; //取消订单
    protected TextView payNowText; //立即支付
    /**
     * Line under the return button: the RMA sub-status, or the countdown text while a return
     * window is open. Its top margin is set per price branch in setItemData.
     */
    protected TextView returnSubStatusText;

    protected View bottomLine;

    //退货倒计时
    protected CountDownUtils countDownTimer;
    /**
     * End of the return window: apply_date read as a long plus 72 hours in milliseconds (72 × 60 ×
     * 60 × 1000 = 259,200,000). It is set only when a countdown starts and is read by
     * updateCountDown on each tick.
     */
    long returnDeadline;

    public MyOrderDetailProductInfoItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyOrderDetailProductInfoItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Inflated without attaching, then given full width and wrap-content height before being
        // added to this view.
        rootView = (RelativeLayout)LayoutInflater.from(getContext()).inflate(R.layout.item_my_order_detail_product_info_item_view, this, false);
        rootView.setFocusable(true);
        rootView.setFocusableInTouchMode(true);
        rootView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(rootView);

        topLine = rootView.findViewById(R.id.v_product_info_top_line);
        imgLayout = (RelativeLayout) rootView.findViewById(R.id.rl_product_info_img);
        productImage = (EnhancedImageView) rootView.findViewById(R.id.iv_product_info_img);
        gwpImage = (ImageView) rootView.findViewById(R.id.iv_product_info_gwp_img);
        brandText = (TextView) rootView.findViewById(R.id.tv_product_info_brand_name);
        productNameText = (TextView) rootView.findViewById(R.id.tv_product_info_product_name);
        colorText = (TextView) rootView.findViewById(R.id.tv_product_info_product_color);
        sizeText = (TextView) rootView.findViewById(R.id.tv_product_info_product_size);
        priceText = (TextView) rootView.findViewById(R.id.tv_product_info_price);
        marketPriceText = (MidLineTextView) rootView.findViewById(R.id.mtv_product_info_market_price);
        taxText = (TextView) rootView.findViewById(R.id.tv_product_info_tax);
        numberText = (TextView) rootView.findViewById(R.id.tv_product_info_product_number);
        codeText = (TextView) rootView.findViewById(R.id.tv_product_info_product_code);
        controlLayout = (RelativeLayout) rootView.findViewById(R.id.rl_product_info_control);
        operationLayout = (RelativeLayout) rootView.findViewById(R.id.rl_product_info_operation);
        evaluateText = (TextView) rootView.findViewById(R.id.tv_product_info_evaluate);
        findLogisticsText = (TextView) rootView.findViewById(R.id.tv_product_info_find_logistics);
        returnGoodsText = (TextView) rootView.findViewById(R.id.tv_product_info_return_goods);
        cancelText = (TextView) rootView.findViewById(R.id.tv_product_info_cancel);
        payNowText = (TextView) rootView.findViewById(R.id.tv_product_info_pay_now);
        bottomLine = rootView.findViewById(R.id.v_product_info_bottom_line);
        returnSubStatusText = (TextView) rootView.findViewById(R.id.tv_return_sub_status);
        productLabel = (FrameTextView) rootView.findViewById(R.id.frame_txt);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();

        /*
         * 退货
         */
        returnGoodsText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A return tap needs both a listener and a bound item. The timer is stopped so it
                // no longer writes to this row, and the tap is reported as onPackageHeaderClick.
                if (clickListener != null && orderItem != null) {
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    clickListener.onPackageHeaderClick(v, orderItem);
                }
            }
        });

        /*
         * 整个布局
         */
        rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap anywhere else in the row reports onPackageFooterClick with the bound item.
                if (clickListener != null && orderItem != null) {
                    clickListener.onPackageFooterClick(v, orderItem);
                }
            }
        });
    }

    @Override
    public void onRecycle() {
    }

    /**
     * A null item does nothing. A wrapper whose inner model is not MyOrderDetailProductInfo is
     * stored as orderItem but leaves every widget with its previous content.
     */
    public void setItemData(MyOrderWrapperItem item) {
        if (item != null) {
            orderItem = item;

            MyOrderBaseModel innerModel = item.getInnerModel();
            if (innerModel instanceof MyOrderDetailProductInfo) {
                MyOrderDetailProductInfo data = (MyOrderDetailProductInfo)innerModel;
                // Views are reused across rows, so a timer from an earlier bind is stopped. The
                // return button is re-enabled because updateCountDown may have disabled it.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                returnGoodsText.setEnabled(true);

                if (item.isShowItemLine()) {
                }

                /**
                 * 商品图
                 */
                ImageLoader2.loadImage(data.getImgUrl(), productImage);

                if ("1".equalsIgnoreCase(data.getIsGwp())) {
                }

                /**
                 * 品牌、产品名称、颜色、尺寸
                 */
                brandText.setText(data.getBrand());
                // Gift items (isGwp "1", any letter case) get the gift tip string in front of the
                // product name.
                if ("1".equalsIgnoreCase(data.getIsGwp())) { //赠品商品名称前面显示标记
                    productNameText.setText(context.getString(R.string.my_order_gwp_tip) + data.getName());
                } else {
                    productNameText.setText(data.getName());
                }
                // An empty color clears and hides the color line so no stale text remains from a
                // reused row.
                if (TextUtils.isEmpty(data.getColor())) {
                    colorText.setText("");
                    colorText.setVisibility(GONE);
                } else {
                    colorText.setText(data.getColor());
                    colorText.setVisibility(VISIBLE);
                }
                MyOrderDetailSizeInfo sizeInfo = data.getSize();
                // A missing size object becomes an empty value. buildHighlightedText combines it
                // with the vendor description, and the line is hidden when the result is null or
                // has zero length.
                String sizeValue = sizeInfo != null ? sizeInfo.getValue() : "";
                SpannableString sizeSpanStr = StringUtils2.buildHighlightedText(sizeValue, data.getVendor_desc());
                if (sizeSpanStr != null && sizeSpanStr.length() != 0) {
                    sizeText.setText(sizeSpanStr);
                    sizeText.setVisibility(VISIBLE);
                } else {
                    sizeText.setText("");
                    sizeText.setVisibility(GONE);
                }

                /**
                 * 价格、关税、市场价格
                 */
                if (TextUtils.isEmpty(data.getPrice())) {
                    priceText.setText("");
                    priceText.setVisibility(GONE);
                } else {
                    // A non-empty price is formatted through the price-symbol string resource.
                    priceText.setText(context.getString(R.string.common_price_symbol, data.getPrice()));
                    priceText.setVisibility(VISIBLE);
                }
                // Exactly one branch applies, checked in order: recycling products, then
                // cross-border, then domestic. Recycling products show a fixed
                // tariff-paid-by-customer text and no market price.
                if ("1".equals(data.getIsRecyclingProduct())) { //大家的闲置
                    taxText.setText(context.getString(R.string.merchandise_tariff_pay_by_custom));
                    taxText.setVisibility(VISIBLE);
                    marketPriceText.setVisibility(GONE);
                } else if (item.isCrossBorder()) { //跨境
                    // A tax that isZeroValue judges as zero shows the non-tariff text. Any other
                    // tax is formatted into the tax string.
                    if (CommonUtils2.isZeroValue(data.getTax())) { //关税为0
                        taxText.setText(context.getString(R.string.merchandise_non_tariff));
                    } else {
                        taxText.setText(context.getString(R.string.my_order_tax, data.getTax()));
                    }
                    taxText.setVisibility(VISIBLE);
                    marketPriceText.setVisibility(GONE);

                    // When the tax line is shown, the sub-status line gets a 0dp top margin; the
                    // domestic branch uses 5dp instead.
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)returnSubStatusText.getLayoutParams();
                    layoutParams.topMargin = ToastUtil.dpToPx(0);
                } else { //国内
                    // The market price stays hidden here, as in the other branches. Its text is
                    // cleared for gifts or a missing price and formatted with the price symbol
                    // otherwise.
                    marketPriceText.setVisibility(GONE);
                    if (TextUtils.isEmpty(data.getMarketPrice()) || "1".equalsIgnoreCase(data.getIsGwp())) { //赠品没有市场价
                        marketPriceText.setText("");
                    } else {
                        marketPriceText.setText(context.getString(R.string.common_price_symbol, data.getMarketPrice()));
                    }
                    taxText.setVisibility(GONE);

                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)returnSubStatusText.getLayoutParams();
                    layoutParams.topMargin = ToastUtil.dpToPx(5);
                }

                /**
                 * 商品数量、商品编码
                 */
                numberText.setText("X" + data.getQty());
                // The product code goes through a format string. The quantity line above it is "X"
                // followed by the quantity, so 2 shows "X2".
                codeText.setText(context.getString(R.string.my_order_product_code, data.getGlsCode()));
                // Made visible on every bind; the return branches below may replace its text or
                // hide it again.
                returnSubStatusText.setVisibility(VISIBLE);
                // Only the first label in the list is displayed.
                if (data.getLabelList().size() > 0) {
                    productLabel.setProductLabel(data.getLabelList().get(0));
                    productLabel.setVisibility(VISIBLE);
                } else {
                    productLabel.setVisibility(GONE);
                }

                /**
                 * 赠品不显示申请退货
                 */
                if ("1".equalsIgnoreCase(data.getIsGwp())) {
                    returnGoodsText.setVisibility(GONE);
                } else {
                    // For non-gift items, isShowRmaApply "1" shows the return button. The
                    // sub-status comes from the RMA info when that info exists.
                    if ("1".equalsIgnoreCase(data.getIsShowRmaApply())) { //申请退货
                        returnGoodsText.setVisibility(VISIBLE);
                        if (null != data.myOrderRmaInfo) {
                            returnSubStatusText.setText(data.myOrderRmaInfo.subStatus);
                        }
                    } else {                                                                    //退货中
                        // Otherwise, an RMA record whose status is anything but "-1" counts as in
                        // progress. Its main status replaces the button text, and the button is
                        // hidden when that text is empty.
                        if (data.myOrderRmaInfo != null && !"-1".equals(data.myOrderRmaInfo.status)) {
                            if (!StringUtils2.isEmpty(data.myOrderRmaInfo.mainStatus)) {
                                returnGoodsText.setText(data.myOrderRmaInfo.mainStatus);
                                returnGoodsText.setVisibility(VISIBLE);
                            } else {
                                returnGoodsText.setVisibility(GONE);
                            }
                            // Status "10" or "1" with an apply date starts the countdown; for
                            // example, apply_date 1,000,000,000 gives a deadline of 1,259,200,000.
                            // Other states show the sub-status text if present, or hide the line.
                            if (("10".equals(data.myOrderRmaInfo.status) || "1".equals(data.myOrderRmaInfo.status)) && !StringUtils2.isEmpty(data.myOrderRmaInfo.apply_date)) {
                                returnDeadline = Long.valueOf(data.myOrderRmaInfo.apply_date) + 72L * 60L * 60L * 1000L;
                                // A new timer is created each time this branch binds; any
                                // earlier timer was cancelled at the start of the bind.
                                countDownTimer = new CountDownUtils();
                                countDownTimer.setCountdownUpdateInterface(this);
                                countDownTimer.start();
                            } else if (!StringUtils2.isEmpty(data.myOrderRmaInfo.subStatus)) {
                                returnSubStatusText.setText(data.myOrderRmaInfo.subStatus);
                                returnSubStatusText.setVisibility(VISIBLE);
                            } else {
                                returnSubStatusText.setVisibility(GONE);
                            }
                        } else {
                            // With no RMA record, or a record with status "-1", no return button
                            // is shown.
                            returnGoodsText.setVisibility(GONE);
                        }
                    }
                }
            }
        }
    }

    /**
     * 刷新退货剩余时间，到期后禁用退货按钮
     */
    @Override
    public void updateCountDown() {
        // formatCountdown turns the deadline into display text; a result of "0" is treated as the
        // window having ended.
        String time = DateUtils.formatCountdown(returnDeadline);
        if ("0".equals(time)) {
            // Stops further ticks and writes the expired text. It makes the button INVISIBLE,
            // which keeps its layout space unlike GONE, and disables it; the next bind re-enables
            // it.
            countDownTimer.cancel();
            returnSubStatusText.setText("退货已超期");
            returnGoodsText.setVisibility(INVISIBLE);
            returnGoodsText.setEnabled(false);
        } else {
            // While time remains, the sub-status shows the remaining time followed by the expiry
            // suffix.
            returnSubStatusText.setText(time + "将过期");
        }
    }
}
