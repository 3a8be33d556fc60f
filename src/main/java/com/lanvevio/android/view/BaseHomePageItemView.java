/*
 * Base for home page item views. It adds to RatioHeightView a click listener field that subclasses
 * read, and an empty onRecycle hook that subclasses override.
 */
package com.lanvevio.android.view;

import android.content.Context;
import android.util.AttributeSet;

import com.lanvevio.android.adapter.HomePageAdapter;

/**
 * Description:Base class for item in HomePage
 */
public class BaseHomePageItemView extends RatioHeightView {
    //用于实现HomePageItemView的点击事件，具体定义在HomePageAdapter
    protected HomePageAdapter.HomePageItemClickListener clickListener;

    public BaseHomePageItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseHomePageItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // 回收时子类释放自己的资源
    public void onRecycle() {
    }

    /**
     * Only stores the listener; null is accepted and simply replaces any earlier one.
     */
    public void setOnHomePageItemClickListener(HomePageAdapter.HomePageItemClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
