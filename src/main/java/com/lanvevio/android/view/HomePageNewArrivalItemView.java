/*
 * Home-page event item whose only added behaviour is forwarding clicks on the inherited image view
 * to onHomeEventClick.
 */
package com.lanvevio.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 首页新品上市
 */

public class HomePageNewArrivalItemView extends BaseHomePageEventItemView {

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
                if (clickListener != null) {
                    // eventBean is passed as it is, so the listener gets null if no event has been
                    // bound.
                    clickListener.onHomeEventClick(v, eventBean);
                }
            }
        });
    }
}
