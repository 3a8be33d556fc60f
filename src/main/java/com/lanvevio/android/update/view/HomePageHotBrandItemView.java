/*
 * Hot-brand cell that reuses the event cell of BaseHomePageEventItemView and only changes the
 * click. After the base setup runs it replaces the image's click listener, so a tap reports the
 * bound eventBean through onEventSecondaryClick.
 */
package com.lanvevio.android.update.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 首页的热门品牌Cell
 */
public class HomePageHotBrandItemView extends BaseHomePageEventItemView {

    public HomePageHotBrandItemView(Context context) {
        this(context, null);
    }

    public HomePageHotBrandItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomePageHotBrandItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onEventSecondaryClick(v, eventBean);
                }
            }
        });
    }

}
