/*
 * Base for order-list card views, holding the bound order item and click listener for subclasses
 * along with a shared timestamp formatter.
 */
package com.lanvevio.android.update.view;

import android.content.Context;
import android.util.AttributeSet;

import com.lanvevio.android.adapter.MyOrderItemHelper;
import com.lanvevio.android.entity.MyOrderWrapperItem;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BaseMyOrderItemView extends RatioHeightView {

    protected MyOrderWrapperItem orderItem;
    protected MyOrderItemHelper.OrderItemClickListener clickListener;

    public BaseMyOrderItemView(Context context) {
        this(context, null);
    }

    public BaseMyOrderItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseMyOrderItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Treats timestamp as epoch milliseconds and formats it in the default locale and time zone,
     * with two spaces between date and time. A new SimpleDateFormat is made on each call.
     */
    protected String formatDate(long timestamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd  HH:mm:ss", Locale.getDefault());
        Date date = new Date(timestamp);
        return sdf.format(date);
    }

    public void setOnOrderItemClickListener(MyOrderItemHelper.OrderItemClickListener onClickListener) {
        clickListener = onClickListener;
    }

}
