/*
 * A support ViewPager whose touch interception catches IllegalArgumentException and answers false
 * instead of letting it propagate.
 */
package com.lanvevio.android.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager for zoomable photos: a photo view that hands back a multi-touch gesture can make the
 * support ViewPager throw "pointerIndex out of range" when it intercepts; such an event is not
 * intercepted.
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false leaves that event with the child view instead of the pager taking
            // over the gesture.
            return false;
        }
    }
}
