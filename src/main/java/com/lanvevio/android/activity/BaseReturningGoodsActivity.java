/*
 * Base for return-goods pages. It reads the order number, order id, order detail id and
 * cross-border flag from the launching intent's extras. It gives subclasses a shared image loader
 * and a listener that fades in each image URI the first time it loads. Back presses stop pending
 * image loads before the page closes. The refund type and bank card type start at original payment
 * method and credit card.
 */
package com.lanvevio.android.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.lanvevio.android.entity.BaseReturnOrderModel;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 退货页面基类
 */
public class BaseReturningGoodsActivity extends BaseActivity {
    /**
     * Taken from the runtime class, so it holds the subclass's simple name, not this base class's
     * name.
     */
    protected final String className = getClass().getSimpleName();
    // 页面传递过来的已申请退货的订单号
    protected String orderNumber;
    protected String orderId;
    protected String orderDetailId;

    // 用户是否是海淘用户
    protected boolean crossBorder = false;
    // 默认退回原支付方式
    protected BaseReturnOrderModel.ReturningMoneyType returningMoneyType = BaseReturnOrderModel.ReturningMoneyType.TYPE_ORIGINAL;
    // 默认为信用卡支付
    protected BaseReturnOrderModel.BankCardType bankCardType = BaseReturnOrderModel.BankCardType.CREDIT_CARD;

    /**
     * Subclasses pass this listener to imageLoader so newly loaded images fade in.
     */
    protected ImageLoadingListener imageListener = new FadeInImageListener();

    protected ImageLoader imageLoader = ImageLoader
                                                                                              .getInstance();

    /**
     * The extras are read only when both the intent and its bundle are non-null. A missing key
     * leaves the string fields null and crossBorder false.
     */
    @Override
    protected void initIntentParam(Intent intent) {
        super.initIntentParam(intent);

        if (intent != null) {

            Bundle bundle = intent.getExtras();

            if (bundle != null) {
                orderNumber = bundle.getString(
                        "intent_extra_order_number");
                orderId = bundle.getString(
                        "intent_extra_order_id");
                orderDetailId = bundle.getString(
                        "intent_extra_order_detail_id");
                crossBorder = bundle
                        .getBoolean("intent_extra_cross_border");
            }
        }
    }

    // 统一处理按钮点击
    @Override
    public void onClick(View v) {

    }

    @Override
    public void onBackPressed() {
        // Pending image loads are stopped before the page closes, through the framework's normal
        // back handling.
        imageLoader.stop();

        super.onBackPressed();
    }


    /**
     * Default {@link ImageLoadingListener} for {@link ImageLoader} to provide fade-in animation for newly-obtained image.
     *
     */
    private static class FadeInImageListener extends SimpleImageLoadingListener {

        /**
         * Static, so the record of displayed URIs is shared by every page and every listener
         * instance, and the synchronized wrapper guards access from loader callbacks.
         */
        final static List<String> loadedUris = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
            if (bitmap != null) {
                ImageView imageView = (ImageView) view;
                // Only the first completed load of a URI animates. For example, the same URI
                // loaded twice fades in over 500 ms the first time and appears at once the second
                // time.
                boolean firstDisplay = !loadedUris.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    loadedUris.add(imageUri);
                }
            }
        }
    }
}
