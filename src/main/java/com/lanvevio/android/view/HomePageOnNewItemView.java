/*
 * Home-page upcoming-event item that wires two inherited views. A click on the image goes to
 * onUpcomingEventClick, and a click on the subscribe button goes to onUpcomingEventAction.
 */
package com.lanvevio.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 首页新品上市
 */

public class HomePageOnNewItemView extends BaseHomePageEventItemView {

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
                if (clickListener != null) {
                    clickListener.onUpcomingEventClick(v, upcomingEvent);
                }
            }
        });

        subscribeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // upcomingEvent is not null-checked here, so before any data is bound the
                    // listener gets whatever value the field holds.
                    clickListener.onUpcomingEventAction(v, upcomingEvent);
                }
            }
        });
    }
}
