/*
 * Text view that draws a solid bar after its normal text drawing: along the top edge, along the
 * bottom edge, near the vertical middle, or not at all. Color, thickness, side inset and position
 * are read from XML in initAttributes and can be changed later through setters that invalidate.
 * Every constructor reaches initAttributes, which creates linePaint, so the setters and onDraw can
 * use it. By default the bar is white, 0.5dp thick and placed in the middle.
 */
package com.lanvevio.android.view;

import com.lanvevio.android.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.lanvevio.android.util.CommonUtils2;

public class MidLineTextView extends AppCompatTextView {

    /**
     * The default of 1 matches no explicit case in onDraw, so it falls to the centered bar.
     */
    private int lineGravity = 1;
    private int lineColor = 0xffffffff;
    private Paint linePaint;
    /**
     * Inset applied to both the left and the right end of the bar; it is 0 unless the XML sets it.
     */
    private float linePadding;
    private float lineHeight;

    public MidLineTextView(Context context) {
        super(context);
        init(context);
    }

    public MidLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public MidLineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    public void setLineGravity(int gravity) {
        this.lineGravity = gravity;
        invalidate();
    }

    public void setLineColor(int color) {
        this.lineColor = color;
        this.linePaint.setColor(lineColor);
        invalidate();
    }

    /**
     * Does not call super, so this changes only the bar thickness, in pixels, and not the spacing
     * between text lines.
     */
    @Override
    public void setLineHeight(int height) {
        this.lineHeight = height;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // -1: no line, 0: top, 2: bottom, anything else: center
        switch (lineGravity) {
            case -1:
                break;
            case 0:
                // The top bar runs from y = 0 down to lineHeight.
                canvas.drawRect(this.linePadding, 0, getWidth() - this.linePadding, lineHeight, linePaint);
                break;
            case 2:
                // The bottom bar sits flush with the view's lower edge.
                canvas.drawRect(this.linePadding, getHeight() - lineHeight, getWidth() - this.linePadding, getHeight(), linePaint);
                break;
            default:
                // Both edges of the bar are measured from getCenterLineY, so the bar keeps its
                // thickness.
                float centerLineY = getCenterLineY();
                canvas.drawRect(this.linePadding, centerLineY, getWidth() - this.linePadding, centerLineY + lineHeight, linePaint);
                break;
        }
    }

    /**
     * Starts from (height - lineHeight) / 2, which centers the bar, and then shifts it by the gap
     * between top and ascent and between bottom and descent. For example, with height 40 and
     * lineHeight 2 the start is 19; if top - ascent is -2 and bottom - descent is 1, the result is
     * 19 + 2 + 1 = 22. These metrics come from linePaint, whose text size is never set here, not
     * from the view's text paint.
     */
    private float getCenterLineY() {
        float height = getHeight();
        float top = linePaint.getFontMetrics().top;
        float topL = linePaint.ascent();

        float bottom = linePaint.getFontMetrics().bottom;
        float bottomL = linePaint.descent();

        return (height - lineHeight) / 2 - (top - topL) + (bottom - bottomL);
    }

    void init(Context context) {
        initAttributes(context, null);
    }

    /**
     * Each attribute overrides its default only when the XML gives it, so a missing lineHeight
     * keeps the 0.5dp value.
     */
    void initAttributes(Context context, AttributeSet attrs) {
        linePaint = new Paint();
        linePaint.setColor(0xffffffff);
        this.lineHeight = CommonUtils2.dpToPx(context, 0.5f);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MidLineTextView);

            if (a.hasValue(R.styleable.MidLineTextView_linePadding)) {
                linePadding = a.getDimension(R.styleable.MidLineTextView_linePadding, 0);
            }

            if (a.hasValue(R.styleable.MidLineTextView_lineColor)) {
                lineColor = a.getColor(R.styleable.MidLineTextView_lineColor, 0xffffffff);
                linePaint.setColor(lineColor);
            }

            if (a.hasValue(R.styleable.MidLineTextView_lineHeight)) {
                this.lineHeight = a.getDimension(R.styleable.MidLineTextView_lineHeight, this.lineHeight);
            }

            if (a.hasValue(R.styleable.MidLineTextView_lineGravity)) {
                this.lineGravity = a.getInteger(R.styleable.MidLineTextView_lineGravity, 1);
            }

            // The TypedArray is returned to the system once all values are read.
            a.recycle();
        }
    }

}
