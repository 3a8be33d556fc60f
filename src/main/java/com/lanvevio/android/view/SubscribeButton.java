/*
 * Button that draws one of two fixed looks, a checked background with white text or a normal
 * background with black text, each with a different label. Construction applies the unsubscribed
 * look, and setSubscribed switches between the two.
 */
package com.lanvevio.android.view;

import com.lanvevio.android.R;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;


public class SubscribeButton extends Button {
    private boolean subscribed = false;
    /**
     * Kept from the constructor to resolve the color resources.
     */
    private Context context;

    public SubscribeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        updateAppearance();
    }

    public SubscribeButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        updateAppearance();
    }

    private void updateAppearance() {
        if (subscribed) {
            setBackgroundResource(R.drawable.subscribe_btn_checked);
            setTextColor(context.getResources().getColor(R.color.white));
            setText(R.string.home_page_item_subscribed);
        } else {
            setBackgroundResource(R.drawable.subscribe_btn_normal);
            setTextColor(context.getResources().getColor(R.color.primary_black));
            setText(R.string.home_page_item_subscribe_notice);
        }
    }

    /**
     * Redraws immediately, even when the value is unchanged.
     */
    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
        updateAppearance();
    }
}
