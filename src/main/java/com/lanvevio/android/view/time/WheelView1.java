/*
 * Draws a column of item texts from a WheelAdapter and turns touch drags into item changes. The
 * current item is an index. onDraw lays rows out one item height apart from the view's middle,
 * shifted by the drag offset while a finger is down. Only a release changes the index, through
 * setCurrentItem, which wraps or clamps it and tells every change listener.
 */
package com.lanvevio.android.view.time;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker wheel: shows a few items of its adapter around the current one, which sits in
 * the middle between two lines. Dragging turns the wheel; on release it stops on the nearest item.
 * A cyclic wheel goes round past its ends, another stops at them.
 */
public class WheelView1 extends View {

    private WheelAdapter adapter;
    private int currentItem;
    private int visibleItems = 5;
    private boolean cyclic;
    private final List<OnWheelChangeListener> changingListeners = new ArrayList<>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    /**
     * 40dp per row, which is 120px at density 3; measuring, drawing and the release step size all
     * use it.
     */
    private final int itemHeight;
    private float downY;
    /**
     * Distance dragged since the finger went down, in pixels; zero whenever no drag is in
     * progress.
     */
    private float scrollOffset;

    public WheelView1(Context context) {
        this(context, null);
    }

    public WheelView1(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.BLACK);
        linePaint.setColor(0xFFCCCCCC);
    }

    public void setViewAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        int count = itemsCount();
        // A new adapter with fewer items clamps the index to the last item (0 when empty) without
        // telling listeners.
        if (currentItem >= count) {
            currentItem = Math.max(0, count - 1);
        }
        requestLayout();
        invalidate();
    }

    public WheelAdapter getViewAdapter() {
        return adapter;
    }

    private int itemsCount() {
        return adapter == null ? 0 : adapter.getWheelItemsCount();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Moves to the item (wrapped round on a cyclic wheel, else kept within the items) and tells the listeners. */
    public void setCurrentItem(int index) {
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        if (cyclic) {
            // The double modulo keeps negatives in range: with 12 items, -1 becomes 11 and 12
            // becomes 0.
            index = ((index % count) + count) % count;
        } else {
            index = Math.max(0, Math.min(count - 1, index));
        }
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            // Iterates a copy, so a listener that adds another during the callback does not
            // disturb the loop. Nothing fires when the index does not change.
            for (OnWheelChangeListener listener : new ArrayList<>(changingListeners)) {
                listener.onChanged(this, old, currentItem);
            }
            invalidate();
        }
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void addChangingListener(OnWheelChangeListener listener) {
        changingListeners.add(listener);
    }

    /**
     * Adds to the same list as addChangingListener, so both names register the same kind of
     * listener.
     */
    public void addWheelChangeListener(OnWheelChangeListener listener) {
        changingListeners.add(listener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 5 rows by default plus padding, which is 200dp before padding; the parent's
        // spec can override it.
        int height = resolveSize(itemHeight * visibleItems + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = itemsCount();
        float centerY = getHeight() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
        if (count == 0) {
            return;
        }
        // One row beyond the visible ones on each side, so rows sliding in during a drag are
        // drawn: 5 visible rows give i from -3 to 3, seven rows.
        int half = visibleItems / 2 + 1;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (cyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            CharSequence text = adapter.getWheelItemText(index);
            if (text == null) {
                continue;
            }
            // Subtracting half of ascent plus descent centres the glyphs vertically on the row's
            // middle instead of putting the baseline there.
            float y = centerY + i * itemHeight + scrollOffset - (fm.ascent + fm.descent) / 2;
            textPaint.setAlpha(i == 0 || !adapter.isItemHighlight() ? 255 : 128);
            canvas.drawText(text.toString(), getWidth() / 2f, y, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || itemsCount() == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                // Stops scrolling parents from taking over a drag that starts on the wheel.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollOffset = event.getY() - downY;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Rounds the drag to whole rows, and dragging down moves to earlier items. With
                // 120px rows, a 100px drag down gives 1 step and the index drops by one; a 50px
                // drag gives 0 and the wheel snaps back.
                int steps = Math.round(scrollOffset / itemHeight);
                scrollOffset = 0;
                setCurrentItem(currentItem - steps);
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }
}
