/*
 * Home-page silo item whose only added behaviour is forwarding clicks on the inherited image view
 * to onHomeEventSelect, passing eventBean without a null check.
 */
package com.lanvevio.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 首页专区
 */

public class HomePageSiloItemView extends BaseHomePageEventItemView {

    public HomePageSiloItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomePageSiloItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();

        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onHomeEventSelect(v, eventBean);
                }
            }
        });
    }
}
