/*
 * Upcoming-event cell built on BaseHomePageEventItemView. After the base setup, a tap on the image
 * reports upcomingEvent through onEventClick. A tap on subscribeButton reports it through
 * onEventSecondaryClick, so the item listener tells viewing from subscribing by which callback
 * fires.
 */
package com.lanvevio.android.update.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 首页的即将上新的Cell
 */
public class HomePageOnNewItemView extends BaseHomePageEventItemView {

    public HomePageOnNewItemView(Context context) {
        this(context, null);
    }

    public HomePageOnNewItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomePageOnNewItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void setupListeners() {
        super.setupListeners();
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onEventClick(v, upcomingEvent);
                }
            }
        });

        // Both handlers read onItemClickListener at tap time and do nothing while it is null.
        subscribeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onEventSecondaryClick(v, upcomingEvent);
                }
            }
        });

    }

}
