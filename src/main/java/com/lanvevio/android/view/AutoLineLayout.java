/*
 * A flow layout: children go left to right and move to a new line when the width left on the
 * current line is smaller than the next child. onMeasure measures every child and, unless the
 * height is exact, sets the height from measureHeight, which uses the same wrap rule as
 * layoutChildren. Spacing comes from two dimension resources loaded by setParams. Each layout pass
 * counts the lines, stores the count in line and reports it to the LayoutFinishListener.
 */
package com.lanvevio.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.lanvevio.android.widget.R;

public class AutoLineLayout extends ViewGroup {
    /**
     * Spacing in px; both stay zero if only the three-argument constructor runs, since only the
     * other two call setParams.
     */
    int vMargin = 0, hMargin = 0;
    LayoutFinishListener layoutFinishListener;
    /**
     * Line count from the latest layout pass; reset to 1 at its start, even with no children.
     */
    private int line = 1;

    public AutoLineLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        setParams(context);
    }

    public AutoLineLayout(Context context) {
        this(context, null);
        setParams(context);
    }

    public AutoLineLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    public int getLine() {
        return line;
    }

    public void setOnLayoutFinishListener(LayoutFinishListener listener) {
        layoutFinishListener = listener;
    }

    public void setParams(Context context) {
        hMargin = (int) context.getResources().getDimension(R.dimen.autoline_margin_left);
        vMargin = (int) context.getResources().getDimension(R.dimen.autoline_margin_top);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutChildren();
    }

    /**
     * Example: usable width 300, hMargin 10, children 120 wide; the first leaves 170, the second
     * leaves 40, and the third (120 > 40) starts a new line.
     */
    private void layoutChildren() {
        line = 1;
        int childCount = getChildCount();
        int maxWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();//最大可用空间

        int lineHeight = 0;
        int x = getPaddingLeft();
        int y = getPaddingTop();

        // 当前行可以占用的横向右侧空间
        int width = maxWidth;

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child != null && child.getVisibility() != GONE) {
                int childw = child.getMeasuredWidth();
                int childh = child.getMeasuredHeight();
                // vMargin is counted into the line height, so the next line starts below the
                // tallest child plus the vertical spacing.
                int measureh = childh + vMargin;

                if (width < childw) {
                    //换行
                    y = y + lineHeight;
                    x = getPaddingLeft();
                    lineHeight = 0;
                    line++;
                    width = maxWidth;
                }

                layoutChild(child, x, y, childw, childh);

                x = x + childw + hMargin;
                width = width - childw - hMargin;

                lineHeight = Math.max(lineHeight, measureh);
                // The listener fires only when the last child is laid out; if that child is null
                // or GONE it is not called.
                if (i == childCount - 1) {
                    if (layoutFinishListener != null) {
                        layoutFinishListener.onLayoutFinished(line);
                    }
                }
            }
        }
    }

    private void layoutChild(View view, int left, int top, int width, int height) {
        view.layout(left, top, left + width, top + height);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int modeH = MeasureSpec.getMode(heightMeasureSpec);
        int count = getChildCount();

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
        }
        // For AT_MOST or UNSPECIFIED the height is set EXACTLY to the computed content height,
        // using the width spec's size as the available width.
        if (modeH == MeasureSpec.AT_MOST || modeH == MeasureSpec.UNSPECIFIED) {
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(measureHeight(MeasureSpec.getSize(widthMeasureSpec)), MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

    }

    /**
     * Like layoutChildren, this skips GONE children. The last line adds its tallest height,
     * without the margin.
     */
    private int measureHeight(int width) {
        int maxWidth = width - getPaddingLeft() - getPaddingRight();//最大可用空间

        int lineHeight = 0;
        int height = getPaddingTop() + getPaddingBottom();

        // 当前行可以占用的横向空间
        int widthSurplus = maxWidth;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == null || child.getVisibility() == GONE) {
                continue;
            }
            int childw = child.getMeasuredWidth();
            int childh = child.getMeasuredHeight();
            int measureh = childh + vMargin;

            if (widthSurplus < childw) {
                // 换行
                height = height + lineHeight;
                lineHeight = 0;
                widthSurplus = maxWidth;
            }

            widthSurplus = widthSurplus - childw - hMargin;

            lineHeight = Math.max(measureh, lineHeight);
        }
        // Two lines of 40 px children with vMargin 8 and no padding: 48 is added at the wrap, then
        // 48 - 8 for the last line, giving 88.
        return height + (lineHeight > 0 ? lineHeight - vMargin : 0);
    }

    public interface LayoutFinishListener {
        public void onLayoutFinished(int line);
    }
}
