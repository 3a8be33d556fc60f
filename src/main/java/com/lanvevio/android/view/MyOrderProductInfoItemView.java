/*
 * Renders one product row of an order list. initViews inflates the row layout and caches its child
 * views. setupListeners makes a tap on the row report the bound order item to the inherited
 * clickListener. setItemData fills the cached views from a MyOrderWrapperItem whose inner model is
 * a MyOrderProductInfo, and stores that item in the inherited orderItem field that the click
 * handler reads. Which price line appears depends on the order status and the optional prepay
 * info. Whether the tax or market price line appears depends on whether the order is a recycling
 * order, a cross-border order or neither.
 */
package com.lanvevio.android.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvevio.android.entity.MyOrderBaseModel;
import com.lanvevio.android.entity.MyOrderPrepayInfo;
import com.lanvevio.android.entity.MyOrderProductInfo;
import com.lanvevio.android.entity.MyOrderWrapperItem;
import com.lanvevio.android.image.ImageLoader2;
import com.lanvevio.android.res.R;
import com.lanvevio.android.ui.imageview.EnhancedImageView;
import com.lanvevio.android.util.CommonUtils2;
import com.lanvevio.android.util.StringUtils2;

public class MyOrderProductInfoItemView extends BaseMyOrderItemView {
    protected View topLine;
    protected RelativeLayout imageContainer;
    protected EnhancedImageView productImage;
    protected ImageView gwpImage;
    protected TextView brandName;
    protected TextView productName;
    protected TextView productColor;
    protected TextView productSize;
    protected TextView downPayment;
    protected TextView retainage;
    protected TextView price;
    protected MidLineTextView marketPrice;
    protected TextView tax;
    protected TextView productNumber;
    protected TextView productCode;
    private FrameTextView frameText;

    public MyOrderProductInfoItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyOrderProductInfoItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The layout is inflated with attachToRoot false and then added by hand, so the
        // LinearLayout params set below are the ones it uses. Making the root focusable in touch
        // mode lets it take focus when tapped.
        rootView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_my_order_product_info_item_view, this, false);
        rootView.setFocusable(true);
        rootView.setFocusableInTouchMode(true);
        rootView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        this.addView(rootView);

        topLine = rootView.findViewById(R.id.v_product_info_top_line);
        imageContainer = (RelativeLayout) rootView.findViewById(R.id.rl_product_info_img);
        productImage = (EnhancedImageView) rootView.findViewById(R.id.iv_product_info_img);
        gwpImage = (ImageView) rootView.findViewById(R.id.iv_product_info_gwp_img);

        brandName = (TextView) rootView.findViewById(R.id.tv_product_info_brand_name);
        productName = (TextView) rootView.findViewById(R.id.tv_product_info_product_name);
        productColor = (TextView) rootView.findViewById(R.id.tv_product_info_product_color);
        productSize = (TextView) rootView.findViewById(R.id.tv_product_info_product_size);
        downPayment = (TextView) rootView.findViewById(R.id.tv_product_info_down_payment);
        retainage = (TextView) rootView.findViewById(R.id.tv_product_info_retainage);
        price = (TextView) rootView.findViewById(R.id.tv_product_info_price);
        marketPrice = (MidLineTextView) rootView.findViewById(R.id.mtv_product_info_market_price);
        tax = (TextView) rootView.findViewById(R.id.tv_product_info_tax);

        productNumber = (TextView) rootView.findViewById(R.id.tv_product_info_product_number);
        productCode = (TextView) rootView.findViewById(R.id.tv_product_info_product_code);

        //商品标签
        frameText = (FrameTextView) rootView.findViewById(R.id.frame_txt);

    }

    @Override
    protected void setupListeners() {
        super.setupListeners();

        // The listener sits on this outer view, not on rootView. It forwards only when a listener
        // is registered and an item has been bound, and it passes the whole wrapper item rather
        // than the product model.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null && (orderItem != null)) {
                    clickListener.onProductInfoClick(v, orderItem);
                }
            }
        });
    }

    @Override
    public void onRecycle() {

    }

    /**
     * Null input is ignored and leaves the previous content on screen. An item whose inner model
     * is not a MyOrderProductInfo is still stored as orderItem, but no view is updated. Prepay
     * info may be null, and each price branch below checks for that.
     */
    public void setItemData(MyOrderWrapperItem orderItem) {
        if (orderItem != null) {
            this.orderItem = orderItem;

            MyOrderBaseModel innerModel = orderItem.getInnerModel();
            final MyOrderPrepayInfo myOrderPrepayInfo=orderItem.getMyOrderPrepayInfo();
            if (innerModel instanceof MyOrderProductInfo) {
                MyOrderProductInfo itemModel = (MyOrderProductInfo) innerModel;

                if (orderItem.isShowItemLine()) {
                }

                // The image box is sized from the inherited width minus 30dp, in a 120:160 (3:4)
                // ratio of a 690 base. For example, with width 1080px and 30dp = 90px: 990*120/690
                // = 172 and 990*160/690 = 229. Integer division truncates.
                int imageWidth = (width - CommonUtils2.dpToPx(context, 30.0F)) * 120 / 690;
                int imageHeight = (width - CommonUtils2.dpToPx(context, 30.0F)) * 160 / 690;

                // The cast assumes the image container's parent is a LinearLayout; any other
                // parent type throws ClassCastException here.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageContainer.getLayoutParams();
                params.width = imageWidth;
                params.height = imageHeight;
                imageContainer.setLayoutParams(params);

                ImageLoader2.loadImage(itemModel.getImgUrl(), productImage);

                if("1".equalsIgnoreCase(itemModel.getIsGwp())) {
                }

                brandName.setText(itemModel.getBrandName());
                // A gift-with-purchase item, marked by "1" in any letter case, gets the gwp tip
                // string in front of its name. Any other value, including null, shows the plain
                // name.
                if("1".equalsIgnoreCase(itemModel.getIsGwp())) {
                    productName.setText(context.getString(R.string.my_order_gwp_tip) + itemModel.getProductName());
                } else {
                    productName.setText(itemModel.getProductName());
                }

                // INVISIBLE rather than GONE keeps the line's space, so the rows below do not
                // shift when colour is missing.
                if(TextUtils.isEmpty(itemModel.getColor())){
                    productColor.setText("");
                    productColor.setVisibility(View.INVISIBLE);
                }else {
                    productColor.setText(itemModel.getColor());
                    productColor.setVisibility(View.VISIBLE);
                }
                // The size text is built from the size and the vendor description. A null or empty
                // result hides the line the same way as an empty colour.
                SpannableString size = StringUtils2.buildHighlightedText(itemModel.getSize(), itemModel.getVendor_desc());

                if (size == null || size.length() == 0) {
                    productSize.setText("");
                    productSize.setVisibility(View.INVISIBLE);
                } else {
                    productSize.setText(size);
                    productSize.setVisibility(View.VISIBLE);
                }

                // All three price lines start hidden so that only the branch chosen below shows
                // one. This also clears lines left visible when the view is bound to a different
                // item.
                retainage.setVisibility(View.GONE);
                downPayment.setVisibility(View.GONE);
                price.setVisibility(View.GONE);

                //对于待支付尾款订单与支付定金订单显示支付信息，付款后的订单显示原价
                switch (orderItem.getOrderStatusType()) {
                    // Awaiting the down payment: the deposit amount shows only when prepay info
                    // exists and its down payment is non-empty.
                    case ORDER_STATUS_TYPE_PAYMENT_DOWN:
                        if(myOrderPrepayInfo != null && !TextUtils.isEmpty(myOrderPrepayInfo.getDownPayment())){
                            downPayment.setText(context.getString(R.string.my_order_down_payment, myOrderPrepayInfo.getDownPayment()));
                            downPayment.setVisibility(View.VISIBLE);
                        }else{
                            downPayment.setVisibility(View.GONE);
                        }
                        break;
                    // Awaiting the remaining balance: the retainage shows only when prepay info
                    // exists and its retainage is non-empty.
                    case ORDER_STATUS_TYPE_PAYMENT_RETAINAGE:
                        if(myOrderPrepayInfo != null && !TextUtils.isEmpty(myOrderPrepayInfo.getRetainage())){
                            retainage.setText(context.getString(R.string.my_order_retainage, myOrderPrepayInfo.getRetainage()));
                            retainage.setVisibility(View.VISIBLE);
                        }else{
                            retainage.setVisibility(View.GONE);
                        }
                        break;
                    // Both cancel types share one path. Without prepay info the plain item price
                    // shows, and an empty price hides it.
                    case ORDER_STATUS_TYPE_ONLINE_CUSTOMER_CANCEL:
                    case ORDER_STATUS_TYPE_CCR_CANCELED:
                        if(myOrderPrepayInfo == null) {
                            if (TextUtils.isEmpty(itemModel.getPrice())) {
                                price.setVisibility(View.GONE);
                            } else {
                                price.setText(context.getString(R.string.common_price_symbol, itemModel.getPrice()));
                                price.setVisibility(View.VISIBLE);
                            }
                        }else {//支付定金取消订单显示定金
                            if(TextUtils.isEmpty(myOrderPrepayInfo.getDownPayment())){
                                downPayment.setVisibility(View.GONE);
                            }else{
                                downPayment.setText(context.getString(R.string.my_order_down_payment, myOrderPrepayInfo.getDownPayment()));
                                downPayment.setVisibility(View.VISIBLE);
                            }

                        }
                        break;
                    // Expired orders pick among three lines. With no prepay info the item price
                    // shows; otherwise isPayDown selects between the deposit and the retainage.
                    // For example, an expired order with the deposit paid and retainage "200"
                    // shows only the retainage line.
                    case ORDER_STATUS_TYPE_EXPIRED:
                        if (myOrderPrepayInfo == null) {
                            //没有支付信息，未支付的是原价，已支付的是商品金额
                            if (TextUtils.isEmpty(itemModel.getPrice())) {
                                price.setVisibility(View.GONE);
                            } else {
                                price.setText(context.getString(R.string.common_price_symbol, itemModel.getPrice()));
                                price.setVisibility(View.VISIBLE);
                            }

                        } else {
                            if (!myOrderPrepayInfo.isPayDown()) {//还没支付定金
                                if (TextUtils.isEmpty(myOrderPrepayInfo.getDownPayment())) {
                                    downPayment.setVisibility(View.GONE);
                                } else {
                                    downPayment.setText(context.getString(R.string.my_order_down_payment, myOrderPrepayInfo.getDownPayment()));
                                    downPayment.setVisibility(View.VISIBLE);
                                }

                            } else {
                                if (TextUtils.isEmpty(myOrderPrepayInfo.getRetainage())) {
                                    retainage.setVisibility(View.GONE);
                                } else {
                                    retainage.setText(context.getString(R.string.my_order_retainage, myOrderPrepayInfo.getRetainage()));
                                    retainage.setVisibility(View.VISIBLE);
                                }

                            }

                        }
                     break;
                    // Every other status shows the item price through the common price-symbol
                    // format, or nothing when the price is empty.
                    default:
                        if (TextUtils.isEmpty(itemModel.getPrice())) {
                            price.setVisibility(View.GONE);
                        } else {
                            price.setText(context.getString(R.string.common_price_symbol, itemModel.getPrice()));
                            price.setVisibility(View.VISIBLE);
                        }
                        break;
                }

                // The match against "RECYCLING" is case-sensitive and takes precedence over the
                // cross-border flag. A null orderType falls through to the next checks.
                if("RECYCLING".equals(orderItem.orderType)){  //回收订单，显示关税与进境物品行邮税由消费者承担
                    tax.setText(context.getString(R.string.merchandise_tariff_pay_by_custom));
                    tax.setVisibility(View.VISIBLE);
                    marketPrice.setVisibility(View.GONE);
                }else if(orderItem.isCrossBorder()) {
                    //处理订单明细的显示逻辑 :实际支付跨境购商品和已出库后跨境购商品
                    marketPrice.setVisibility(View.GONE);//跨境购不显示市场价值
                    tax.setVisibility(View.VISIBLE);
                    if( CommonUtils2.isZeroValue( itemModel.getTax() )){//判断税款是否为0
                        tax.setText(context.getString(R.string.merchandise_non_tariff));//关税：无
                    } else {
                        tax.setText( context.getString(R.string.my_order_tax, itemModel.getTax()) );
                    }
                } else {//一般商品
                    marketPrice.setVisibility(View.GONE);
                    // Market price text is filled only for non-gift items with a non-empty market
                    // price, and cleared otherwise so a reused view drops the previous value. The
                    // view itself stays hidden by the line above.
                    if( !TextUtils.isEmpty( itemModel.getMarketPrice() )&& !"1".equalsIgnoreCase(itemModel.getIsGwp())){//市场价值显示判断
                        marketPrice.setText(context.getString(R.string.common_price_symbol, itemModel.getMarketPrice()));
                    }else{
                        marketPrice.setText("");
                    }
                    tax.setVisibility(View.GONE);//不显示关税
                }

                // Quantity is shown as "X" followed by the count; for example, 2 gives "X2".
                productNumber.setText("X" + itemModel.getProductNum());
                productCode.setText(context.getString(R.string.my_order_product_code, itemModel.getGlsCode()));

                // getLabelList must not be null here. Only the first label is shown, and the frame
                // is hidden when the list is empty.
                if (itemModel.getLabelList().size() > 0) {
                    frameText.setProductLabel(itemModel.getLabelList().get(0));
                    frameText.setVisibility(View.VISIBLE);
                } else {
                    frameText.setVisibility(View.GONE);
                }
            }
        }
    }
}
