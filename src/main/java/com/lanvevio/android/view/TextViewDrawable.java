/*
 * Text view that recomputes the bounds of its compound drawables whenever its size changes, so
 * they can be placed relative to the text instead of the default positions. Left and right
 * drawables are shifted to line up with the first text line. A top drawable is either left-aligned
 * or offset by half the view width.
 */
package com.lanvevio.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class TextViewDrawable extends AppCompatTextView {
    private int viewWidth;
    private int viewHeight;
    /**
     * Per-side custom sizes; 0 makes setDrawableBounds fall back to the drawable's intrinsic size.
     * Nothing shown assigns them, so they stay 0.
     */
    private int leftWidth;
    private int leftHeight;
    private int topWidth;
    private int topHeight;
    private int bottomWidth;
    private int bottomHeight;

    private boolean alignLeft = true;
    private boolean enableCustomBounds = false;

    public TextViewDrawable(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextViewDrawable(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Runs on every size change because the offsets depend on the view width and line count.
     * setCompoundDrawables then re-applies the drawables with their new bounds.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;

        Drawable[] drawables = getCompoundDrawables();
        Drawable left = drawables[0];
        Drawable top = drawables[1];
        Drawable right = drawables[2];
        Drawable bottom = drawables[3];
        if (left != null) {
            setDrawableBounds(left, 0, leftWidth, leftHeight);
        }
        if (top != null) {
            setDrawableBounds(top, 1, topWidth, topHeight);
        }
        if (right != null) {
            // The right drawable uses its minimum size instead of a custom field; a 0 there still
            // falls back to the intrinsic size.
            setDrawableBounds(right, 2, right.getMinimumWidth(), right.getMinimumHeight());
        }
        if (bottom != null) {
            setDrawableBounds(bottom, 3, bottomWidth, bottomHeight);
        }
        setCompoundDrawables(left, top, right, bottom);
    }

    /**
     * which follows getCompoundDrawables order: 0 left, 1 top, 2 right, 3 bottom. Any other value
     * leaves all bounds at 0.
     */
    private void setDrawableBounds(Drawable d, int which, int customWidth, int customHeight) {
        if (customWidth == 0) {
            customWidth = d.getIntrinsicWidth();
        }
        if (customHeight == 0) {
            customHeight = d.getIntrinsicHeight();
        }
        int left = 0, top = 0, right = 0, bottom = 0;
        switch (which) {
            case 0:
            case 2:
                // align the drawable with the first line of text
                top = -(getLineCount() * getLineHeight()) / 2 + getLineHeight() / 2;
                bottom = top + customHeight;
                right = customWidth;
                break;
            case 1:
                if (alignLeft) {
                    left = 0;
                } else {
                    // Moves the drawable from the horizontal center toward the left edge. For
                    // example, a 300 px view and a 40 px drawable give -150 + 20 = -130.
                    left = -viewWidth / 2 + customWidth / 2;
                }
                right = left + customWidth;
                bottom = customHeight;
                break;
            case 3:
                right = customWidth;
                bottom = customHeight;
                break;
        }
        d.setBounds(left, top, right, bottom);
    }
}
