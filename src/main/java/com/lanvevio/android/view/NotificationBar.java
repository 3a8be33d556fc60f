/*
 * Lays out a title that fills the free width beside a fixed-size close button, and forwards taps
 * to one listener. The bar's own click listener covers the title area, while the close button's
 * own listener takes its taps.
 */
package com.lanvevio.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 提示条 (购物车的降价提示): 一行标题, 右边一个关闭按钮。点标题区回调 onBarClick, 点关闭回调 onBarClose。
 */
public class NotificationBar extends LinearLayout {

    public interface OnBarClickListener {
        void onBarClick();

        void onBarClose();
    }

    private final TextView titleText;
    private final TextView closeText;
    private OnBarClickListener listener;

    public NotificationBar(Context context) {
        this(context, null);
    }

    public NotificationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        titleText = new TextView(context);
        // Width 0 with weight 1 lets the title take all the width the close button leaves.
        addView(titleText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        closeText = new TextView(context);
        closeText.setText("×");
        // These paddings are raw pixels, not dp.
        closeText.setPadding(24, 0, 24, 0);
        addView(closeText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so it may be set or replaced after
                // construction. With none set, taps do nothing.
                if (listener != null) {
                    listener.onBarClick();
                }
            }
        });
        closeText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBarClose();
                }
            }
        });
    }

    public void setTitle(CharSequence title) {
        titleText.setText(title);
    }

    public void setOnBarClickListener(OnBarClickListener listener) {
        this.listener = listener;
    }
}
