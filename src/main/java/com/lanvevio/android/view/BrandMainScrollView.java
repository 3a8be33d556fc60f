/*
 * Vertical scroll container that takes vertical drags from its children unless the public
 * horizontalScrolling flag says a horizontal scroll is in progress. When that flag changes in the
 * middle of a drag, the current gesture is cancelled and restarted as a fresh press at the same
 * point. This lets the children and this view decide anew who handles the touch.
 */
package com.lanvevio.android.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.lanvevio.android.resource.R;

public class BrandMainScrollView extends NestedScrollView {

	private ViewPager viewPager;
	private float lastInterceptY;
	private float lastTouchY;
	private int touchSlop;
    public boolean horizontalScrolling;

    private boolean pagerLocked = true;

    boolean lastLocked = true;

	public BrandMainScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The platform's scaled distance a finger must move before the movement counts as a drag.
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        try {
            // findViewById returns null when the id is absent, and a view of another type makes
            // the cast throw. That exception is printed and viewPager stays null.
            viewPager = (ViewPager) this.findViewById(R.id.vp_viewpager_content);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		final float y = ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = y - lastTouchY;
            lastTouchY = y;
            // lastLocked is updated before redispatching, so the nested dispatchTouchEvent calls
            // see no change and cannot loop.
            if(lastLocked != horizontalScrolling){
                if (horizontalScrolling) {
                    pagerLocked = false;
                    lastLocked = horizontalScrolling;
                    return redispatchTouch(ev);
                } else {
                    pagerLocked = true;
                    lastLocked = horizontalScrolling;
                    return redispatchTouch(ev);
                }
            }
            lastLocked = horizontalScrolling;
			break;

		default:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

    // 先取消当前手势，再以同一位置作为新的按下事件重新分发
    private boolean redispatchTouch(MotionEvent preEvent){
        MotionEvent currentEvent = MotionEvent.obtain(preEvent);
        preEvent.setAction(MotionEvent.ACTION_CANCEL);
        dispatchTouchEvent(preEvent);
        currentEvent.setAction(MotionEvent.ACTION_DOWN);
        return dispatchTouchEvent(currentEvent);
    }

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		final float y = ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastInterceptY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			final float yDiff = Math.abs(y - lastInterceptY);
			// Intercepts once the vertical distance from the last recorded point exceeds touchSlop
			// and no horizontal scroll is flagged. Resetting lastInterceptY measures the next step
			// from here.
			if (yDiff > touchSlop) {
                if (!horizontalScrolling) {
                    lastInterceptY = y;
                    return true;
                }
			}
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

}
