/*
 * Places children left to right and wraps to a new row when the remaining width is too small for
 * the next child, reporting the row count to an optional listener. onMeasure measures every child
 * first, then, unless the height is EXACTLY, sets the height from measureHeight. onLayout repeats
 * the same wrapping walk in layoutChildren to place the children and count rows. Horizontal and
 * vertical gaps come from dimension resources through setParams.
 */
package com.lanvevio.android.update.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.lanvevio.android.R;

public class AutoLineLayout extends ViewGroup {
    public interface OnLayoutFinishListener {

        void onLineCountChanged(int lineCount);
    }

    /**
     * Row count from the latest layout pass; it is 1 before any layout and when there are no
     * visible children.
     */
    private int line = 1;

    private OnLayoutFinishListener layoutFinishListener;
    int horizontalSpacing = 0;
    int verticalSpacing = 0;

    public AutoLineLayout(Context context) {
        this(context,null);
        setParams(context);
    }

    public AutoLineLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        setParams(context);
    }

    /**
     * Called directly, this constructor skips setParams, so both gaps stay 0 until setParams is
     * called.
     */
    public AutoLineLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    /**
     * 计算自动换行后所需的高度
     */
    private int measureHeight(int measureSpec) {
        // Reads the children's measured sizes, so onMeasure must measure them first. A row's
        // height is its tallest child plus verticalSpacing. Example: available 300, gaps 10 and 8,
        // three children 100 wide and 40 tall. The first two leave 190 and then 80; the third
        // wraps and adds 48; the last row adds 40, so the result is padding plus 88.
        int availableWidth = MeasureSpec.getSize(measureSpec) - getPaddingLeft() - getPaddingRight();
        int allocatedWidth = availableWidth;
        int lineHeight = 0;
        int height = 0;
        int result = getPaddingTop() + getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View  child = getChildAt(i);
            if (child == null || child.getVisibility() == GONE) {
                continue;
            }
            int childWidth = child.getMeasuredWidth();
            height = child.getMeasuredHeight();
            int childHeight = height + verticalSpacing;
            // A child wider than a whole row still starts a row; if it comes first, lineHeight is
            // 0, so no empty row is added.
            if (allocatedWidth < childWidth) {
                result += lineHeight;
                lineHeight = 0;
                allocatedWidth = availableWidth;
            }
            allocatedWidth -= (childWidth + horizontalSpacing);
            lineHeight = childHeight > lineHeight ? childHeight : lineHeight;
        }
        // The last row adds that row's tallest height, without spacing.
        result += lineHeight > 0 ? lineHeight - verticalSpacing : 0;
        return result;
    }
    /**
     * 布局全部子View，当剩下的宽度不足以显示当前的子view，则将其换行
     *
     * @method layoutChildren
     */
    private void layoutChildren() {
        line = 1;//重新设置行数
        int count = getChildCount();
        int allocatedWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        // Here y tracks the horizontal position and x the vertical one; they are passed to
        // layoutChild as left and top in that order.
        int x = getPaddingTop();
        int y = getPaddingLeft();
        int height = 0;
        for (int i = 0; i < count; i++) {
            View  child = getChildAt(i);
            if (child == null || child.getVisibility() == GONE) {
                continue;
            }
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            int addHeight = childHeight + verticalSpacing;
            // Same wrap test as measureHeight, so the rows placed here match the measured height.
            if (allocatedWidth < childWidth) {
                y = getPaddingLeft();
                x += height;
                line++;
                height = 0;
                allocatedWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
            }
            layoutChild(child ,y ,x, childWidth, childHeight);
            y += (childWidth +horizontalSpacing );
            allocatedWidth -= (childWidth + horizontalSpacing);
            height = addHeight > height ? addHeight : height;
            if (i == (count - 1) && layoutFinishListener != null) {
                layoutFinishListener.onLineCountChanged(line);
            }
        }
    }

    /**
     * 布局当前子View
     *
     * @method layoutChild
     * @param child 当前子View
     * @param x 左上角x坐标
     * @param y 左上角y坐标
     * @param childWidth 子控件宽度
     * @param childHeight 子控件高度
     */
    private void layoutChild(View child ,int x ,int y, int childWidth,
                             int childHeight) {
        child.layout(x, y, x + childWidth, y + childHeight);
    }

    /**
     * 获取行数
     *
     * @return 当前行数
     */
    public int getLine() {
        return line;
    }

    /**
     * 关键 自动换行的View onLayout方法调用  重新布局子view
     */
    @Override
    protected void onLayout(boolean b, int i, int i1, int i2, int i3) {
        layoutChildren();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only AT_MOST and UNSPECIFIED heights are replaced by the computed wrapped height; an
        // EXACTLY height is kept.
        int mode = MeasureSpec.getMode(heightMeasureSpec);

        final int count = getChildCount();

        for (int i = 0; i < count; i++) {
            measureChild(getChildAt(i), widthMeasureSpec, heightMeasureSpec);
        }

        if (mode == MeasureSpec.AT_MOST || mode == MeasureSpec.UNSPECIFIED) {
            super.onMeasure(
                    widthMeasureSpec,
                    MeasureSpec.makeMeasureSpec(measureHeight(widthMeasureSpec),
                            MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
    /**
     * 设置layout完成的监听事件
     */
    public void setOnLayoutFinishListener(
            OnLayoutFinishListener listener) {
        this.layoutFinishListener = listener;
    }

    public void setParams(Context context) {
        // getDimension returns pixels as a float, and the cast truncates it.
        horizontalSpacing = (int) context.getResources().getDimension(R.dimen.autoline_margin_left);
        verticalSpacing = (int) context.getResources().getDimension(R.dimen.autoline_margin_top);

    }
}
