/*
 * Shows a hot-brand tile that keeps all of BaseHomePageEventItemView's layout and binding and
 * replaces only the image click, which now reports the inherited eventBean through
 * onHomeEventAction when a clickListener is set.
 */
package com.lanvevio.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class HomePageHotBrandItemView extends BaseHomePageEventItemView {

    public HomePageHotBrandItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomePageHotBrandItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        imageView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onHomeEventAction(v, eventBean);
                }
            }
        });
    }
}
