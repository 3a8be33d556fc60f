/*
 * Drives a pull-to-refresh gesture from dispatchTouchEvent: once a downward drag passes the touch
 * slop and the PtrHandler agrees, child events are cancelled, and further moves set a damped
 * offset in the PtrIndicator, which onLayout uses to push the content and header down. UI handlers
 * follow each stage through status changes. The whole begin, complete and reset sequence runs
 * synchronously inside release().
 */
package com.lanvevio.android.ui.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.lanvevio.android.ui.ptr.indicator.PtrIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Pull-to-refresh frame around one content view, with a header above it. Pulling the content
 * down (when the handler allows) moves it and the header; released beyond the refresh offset, the
 * UI handlers are told the refresh begins (and the header calls performRefresh, which runs the
 * handler), then the content goes back and the refresh completes.
 */
public class PtrFrameLayout extends ViewGroup {

    /**
     * Status goes from INIT to PREPARE on the first pull; a far enough release takes it through
     * LOADING and COMPLETE back to INIT.
     */
    public static final byte PTR_STATUS_INIT = 1;
    public static final byte PTR_STATUS_PREPARE = 2;
    public static final byte PTR_STATUS_LOADING = 3;
    public static final byte PTR_STATUS_COMPLETE = 4;

    /**
     * Finger travel is divided by this: a 340px drag moves the content 200px.
     */
    private static final float RESISTANCE = 1.7f;

    private final List<PtrUIHandler> uiHandlers = new ArrayList<>();
    private final PtrIndicator indicator = new PtrIndicator();
    private final int touchSlop;
    private final int minOffsetToRefresh;
    private PtrHandler ptrHandler;
    private View headerView;
    private View contentView;
    private byte status = PTR_STATUS_INIT;
    private boolean pullToRefresh = false;
    private boolean dragging;
    private float downY;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 60dp in pixels, for example 120px at density 2.
        minOffsetToRefresh = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            // Takes the last child that isn't the header as the content. onFinishInflate runs only
            // for inflated layouts, so a frame built in code has no content view and canPull stays
            // false.
            if (getChildAt(i) != headerView) {
                contentView = getChildAt(i);
            }
        }
    }

    public void setHeaderView(View header) {
        if (headerView != null) {
            removeView(headerView);
        }
        headerView = header;
        if (header.getLayoutParams() == null) {
            // Default params match the width and wrap the height, so the header is measured at its
            // own height.
            header.setLayoutParams(new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        // The header is appended after the content; onLayout places both by offset, not by child
        // order.
        addView(header);
    }

    public void addPtrUIHandler(PtrUIHandler handler) {
        // Registering the same handler twice is ignored, so each handler gets one call per event.
        if (!uiHandlers.contains(handler)) {
            uiHandlers.add(handler);
        }
    }

    public void setPtrHandler(PtrHandler handler) {
        ptrHandler = handler;
    }

    public boolean isPullToRefresh() {
        return pullToRefresh;
    }

    /** The pull beyond which a release refreshes: 1.2 times the header's height, at least 60dp. */
    public int getOffsetToRefresh() {
        int headerHeight = headerView == null ? 0 : headerView.getMeasuredHeight();
        // For example, an 80px header gives 96px, but with a 120px minimum the release must reach
        // 120px.
        return Math.max(minOffsetToRefresh, (int) (headerHeight * 1.2f));
    }

    /** Runs the handler's refresh. */
    public void performRefresh() {
        if (ptrHandler != null) {
            ptrHandler.onRefreshBegin(this);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured with the frame's own specs, so the margins in their
        // MarginLayoutParams are not subtracted.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            measureChild(getChildAt(i), widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int offset = indicator.getCurrentPos();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        if (headerView != null) {
            int h = headerView.getMeasuredHeight();
            // At offset 0 the header sits entirely above the top padding; an offset of 100 with an
            // 80px header shows it from top+20 to top+100, with the content starting at top+100.
            headerView.layout(left, top + offset - h, left + headerView.getMeasuredWidth(), top + offset);
        }
        if (contentView != null) {
            contentView.layout(left, top + offset, left + contentView.getMeasuredWidth(), top + offset + contentView.getMeasuredHeight());
        }
    }

    private boolean canPull() {
        // Checked only when a drag starts, so while status is LOADING no new pull can begin.
        return status != PTR_STATUS_LOADING && ptrHandler != null && contentView != null
                && ptrHandler.checkCanDoRefresh(this, contentView, headerView);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // Starting the drag sends a cancel to the children once, so a list stops its own
                // scroll or press state before the frame takes over.
                if (!dragging && dy > touchSlop && canPull()) {
                    dragging = true;
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (dragging) {
                    // The offset is measured from the down point, including the slop; moving back
                    // above that point pins the offset at 0 instead of going negative. While
                    // dragging, moves are not passed to children.
                    moveTo((int) (Math.max(0, dy) / RESISTANCE), true);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    release();
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void moveTo(int pos, boolean underTouch) {
        // Equal positions return early, so handlers hear only real changes.
        if (pos == indicator.getCurrentPos()) {
            return;
        }
        indicator.setCurrentPos(pos);
        // Only the first positive offset from INIT fires the prepare event.
        if (status == PTR_STATUS_INIT && pos > 0) {
            status = PTR_STATUS_PREPARE;
            for (PtrUIHandler handler : uiHandlers) {
                handler.onUIRefreshPrepare(this);
            }
        }
        for (PtrUIHandler handler : uiHandlers) {
            handler.onUIPositionChange(this, underTouch, status, indicator);
        }
        // requestLayout makes onLayout read the new offset and move the children.
        requestLayout();
    }

    private void release() {
        // A release short of the offset, or outside PREPARE, skips straight to moving back and
        // resetting.
        if (status == PTR_STATUS_PREPARE && indicator.getCurrentPos() >= getOffsetToRefresh()) {
            status = PTR_STATUS_LOADING;
            // Iterates over copies so a handler may add or remove handlers during these callbacks.
            for (PtrUIHandler handler : new ArrayList<>(uiHandlers)) {
                handler.onUIRefreshBegin(this);
            }
            status = PTR_STATUS_COMPLETE;
            for (PtrUIHandler handler : new ArrayList<>(uiHandlers)) {
                handler.onUIRefreshComplete(this);
            }
        }
        // The content snaps back to 0 with no animation. Handlers get this last position change
        // with underTouch false and the status still COMPLETE or PREPARE, before the reset.
        moveTo(0, false);
        status = PTR_STATUS_INIT;
        for (PtrUIHandler handler : uiHandlers) {
            handler.onUIReset(this);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Children with any other params are converted through generateLayoutParams, so every
        // child carries MarginLayoutParams.
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // Children added without params fill the frame.
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }
}
