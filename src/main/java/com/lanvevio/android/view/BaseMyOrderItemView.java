/*
 * Base for order list item views. It holds the bound order item, the button listener and the root
 * that subclasses inflate, and gives them an empty recycle hook and a shared timestamp formatter.
 */
package com.lanvevio.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.lanvevio.android.adapter.MyOrderAdapter;
import com.lanvevio.android.entity.MyOrderWrapperItem;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Description:基础的订单列表View
 */
public class BaseMyOrderItemView extends RatioHeightView {
    protected MyOrderWrapperItem orderItem; // 当前itemView的数据
    protected MyOrderAdapter.MyOrderItemListener clickListener; // 按钮点击事件
    protected ViewGroup rootView; // 子类inflate的布局根

    public BaseMyOrderItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseMyOrderItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // 回收时子类释放自己的资源
    public void onRecycle() {
    }

    //设置订单item的事件监听器
    public void setOnOrderItemClickListener(MyOrderAdapter.MyOrderItemListener listener) {
        clickListener = listener;
    }

    /**
     * Formats milliseconds since the epoch in the default time zone and locale as a four-digit
     * year, dotted month and day, two spaces, then 24-hour time with seconds.
     */
    protected String formatDate(long timeStampMs){
        // A new formatter is built on each call, so no SimpleDateFormat instance, which keeps
        // mutable state, is shared between calls.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd  HH:mm:ss", Locale.getDefault());
        Date date = new java.util.Date(timeStampMs);
        return formatter.format(date);
    }

}
