/*
 * Home-page event item that adds one behaviour to its base: a tap on the inherited imageView is
 * passed to the listener's onEventClick together with the inherited eventBean.
 */
package com.lanvevio.android.update.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class HomePageSiloItemView extends BaseHomePageEventItemView {

    public HomePageSiloItemView(Context context) {
        this(context, null);
    }

    public HomePageSiloItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomePageSiloItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();

        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set the tap does nothing.
                if(clickListener != null) {
                    clickListener.onEventClick(v, eventBean);
                }
            }
        });
    }


}
