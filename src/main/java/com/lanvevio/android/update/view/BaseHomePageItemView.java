/*
 * Base for home-page card views. It adds a click listener to the ratio-sized view, which
 * subclasses read from the protected field; setting a new listener replaces the old one.
 */
package com.lanvevio.android.update.view;

import android.content.Context;
import android.util.AttributeSet;

import com.lanvevio.android.adapter.HomePageItemHelper;

public class BaseHomePageItemView extends RatioHeightView {

    protected HomePageItemHelper.HomePageItemClickListener clickListener;

    public BaseHomePageItemView(Context context) {
        this(context, null);
    }

    public BaseHomePageItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseHomePageItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnHomePageItemClickListener(HomePageItemHelper.HomePageItemClickListener onClickListener) {
        clickListener = onClickListener;
    }

}
