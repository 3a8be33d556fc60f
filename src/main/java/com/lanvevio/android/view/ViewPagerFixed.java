/*
 * Swallows any IllegalArgumentException thrown by the support ViewPager's touch handling and
 * answers false, as if the event went unhandled. It also lets a caller switch paging off: both
 * touch entry points check canScroll first, so while it is false the pager neither intercepts nor
 * consumes touches, and its children still get them.
 */
package com.lanvevio.android.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager that drops the "pointerIndex out of range" errors a multi-touch gesture can raise
 * inside the support ViewPager, instead of crashing.
 */
public class ViewPagerFixed extends ViewPager {

    /**
     * Starts true; setCanScroll(false) makes both touch methods return false before the ViewPager
     * sees the event.
     */
    private boolean canScroll = true;

    public ViewPagerFixed(Context context) {
        super(context);
    }

    public ViewPagerFixed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canScroll) {
            return false;
        }
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canScroll) {
            return false;
        }
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
            return false;
        }
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }
}
