/*
 * Marks when a touch lifts on the tab bar, so code that reacts to a tab selection can ask
 * getNeedSync whether a finger was involved. The flag only ever turns true here; callers clear it
 * with setNeedSync.
 */
package com.lanvevio.android.view.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Tab 栏: needSync 在用户点按 tab 后为 true, 区分用户选择和代码设置的选中
 */
public class TabLayout extends android.support.design.widget.TabLayout {

    private boolean needSync = false;

    public TabLayout(Context context) {
        super(context);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean getNeedSync() {
        return needSync;
    }

    public void setNeedSync(boolean needSync) {
        this.needSync = needSync;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Set on any ACTION_UP that passes through the bar, whether or not it lands on a tab, and
        // before super dispatches it, so the flag is already true when the tap's selection is
        // handled.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            needSync = true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Only a selection needs handling; unselect and reselect do nothing.
     */
    public interface OnTabSelectedListener extends android.support.design.widget.TabLayout.OnTabSelectedListener {
        @Override
        default void onTabUnselected(Tab tab) {
        }

        @Override
        default void onTabReselected(Tab tab) {
        }
    }
}
