/*
 * ViewPager variant whose touch paging can be turned off: while the flag is false both touch
 * handlers return false without calling the parent, so swipes neither start nor move pages.
 */
package com.lanvevio.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose touch scrolling can be switched off.
 */
public class CustomViewPager extends ViewPagerFixed
{
    private boolean scrollEnable = true ;

    public CustomViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setScrollEnable(boolean isBoolean)
    {
        this.scrollEnable = isBoolean;
    }

    public boolean getScrollEnable()
    {
        return this.scrollEnable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        return scrollEnable ? super.onTouchEvent(ev) : false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        // Returning false here also leaves every gesture to the child views while paging is off.
        return scrollEnable ? super.onInterceptTouchEvent(ev) : false;
    }
}
