/*
 * Newly-arrived event cell built on the layout of BaseHomePageEventItemView. After the base setup
 * runs, it replaces the image's click listener, so a tap reports the bound eventBean through
 * onEventClick and does nothing when no item listener is set.
 */
package com.lanvevio.android.update.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 首页的上新Cell
 */
public class HomePageNewArrivalItemView extends BaseHomePageEventItemView {

    public HomePageNewArrivalItemView(Context context) {
        this(context, null);
    }

    public HomePageNewArrivalItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomePageNewArrivalItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onEventClick(v, eventBean);
                }
            }
        });
    }
}
