/*
 * Text view that re-sets the bounds of its four compound drawables each time its size changes.
 * onSizeChanged records the new width and passes each drawable present to setDrawableBounds, which
 * picks a size and an offset by side. It then hands the same drawables back with
 * setCompoundDrawables so the hand-set bounds are kept.
 */
package com.lanvevio.android.update.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 按尺寸重新设置复合图片边界的 TextView
 */
public class TextViewDrawable extends AppCompatTextView {

    /**
     * True keeps the top drawable at offset 0; false shifts it left by half the difference between
     * the view width and the drawable width.
     */
    private boolean topDrawableLeftAligned = true;
    private boolean rightDrawableCentered = false;

    /**
     * Preferred drawable sizes; a value of 0 makes setDrawableBounds use the drawable's intrinsic
     * size instead.
     */
    private int topHeight;
    private int leftHeight;
    private int bottomHeight;

    private int topWidth;
    private int leftWidth;
    private int bottomWidth;

    private int viewWidth;
    private int viewHeight;


    public TextViewDrawable(Context context) {
        this(context, null);
    }

    public TextViewDrawable(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextViewDrawable(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {

    }

    /**
     * The which argument follows the order of getCompoundDrawables: 0 left, 1 top, 2 right, 3
     * bottom.
     */
    private void setDrawableBounds(Drawable drawable, int which, int width, int height) {
        int left = 0, top = 0, right = 0, bottom = 0;
        // A zero width or height falls back to the drawable's intrinsic size, so the fields above
        // can stay 0.
        if (width == 0) {
            width = drawable.getIntrinsicWidth();
        }
        if (height == 0) {
            height = drawable.getIntrinsicHeight();
        }
        // The value 3 (bottom) places the drawable at the origin with its given size.
        switch (which) {
            case 0: // drawable is on left
            case 2: // drawable is on right
                // Moves the drawable up by half of (lineCount − 1) line heights; with 3 lines of
                // 40px this gives -120/2 + 40/2 = -40. The arithmetic is on ints.
                top = -getLineCount() * getLineHeight() / 2 + getLineHeight() / 2;
                right = width;
                bottom = top + height;
                break;
            case 1: // drawable is on top
                if (topDrawableLeftAligned) {
                    left = 0;
                } else {
                    // For a 300px view and a 40px drawable, left = -150 + 20 = -130, and right
                    // becomes -90.
                    left = 0 - viewWidth / 2 + width / 2;
                }
                right = left + width;
                top = 0;
                bottom = top + height;
                break;
            case 3: // drawable is on bottom
                right = width;
                bottom = height;
                break;
        }
        drawable.setBounds(left, top, right, bottom);
    }



    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Bounds for the left and top cases depend on the current width and line count, so they are
     * recomputed here rather than set once.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewWidth = w;
        this.viewHeight = h;
        Drawable[] ds = getCompoundDrawables();
        Drawable dLeft = ds[0];
        Drawable dTop = ds[1];
        Drawable dRight = ds[2];
        Drawable dBottom = ds[3];
        if (dLeft != null) {
            setDrawableBounds(dLeft, 0, leftWidth, leftHeight);
        }
        if (dTop != null) {
            setDrawableBounds(dTop, 1, topWidth, topHeight);
        }
        if (dRight != null) {
            // The right drawable is sized from its minimum width and height, not from stored
            // fields.
            setDrawableBounds(dRight, 2, dRight.getMinimumWidth(), dRight.getMinimumHeight());
        }
        if (dBottom != null) {
            setDrawableBounds(dBottom, 3, bottomWidth, bottomHeight);
        }

        // setCompoundDrawables keeps the bounds just set on each drawable, unlike the variant that
        // resets them to intrinsic size.
        setCompoundDrawables(dLeft, dTop, dRight, dBottom);

    }
}
