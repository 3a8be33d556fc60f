/*
 * Small colour-dot view whose fill and 1dp outline colours are set in code, with each setter
 * repainting.
 */
package com.lanvevio.android.ui.circleview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆点：填充色加一圈描边，画在视图中央（直径取宽高中较小者）。
 */
public class CircleView extends View {

    private static final float STROKE_WIDTH_DP = 1f;

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleView(Context context) {
        this(context, null);
    }

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.BLACK);
        strokePaint.setStyle(Paint.Style.STROKE);
        // Converted to pixels once: at density 3 the outline is 3px.
        strokePaint.setStrokeWidth(STROKE_WIDTH_DP * getResources().getDisplayMetrics().density);
        strokePaint.setColor(Color.BLACK);
    }

    public void setFillColor(int color) {
        fillPaint.setColor(color);
        invalidate();
    }

    public void setStrokeColor(int color) {
        strokePaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = strokePaint.getStrokeWidth();
        // Half the stroke is taken off so the outline, which is centred on the circle's edge,
        // stays inside the view: a 48x40 view with a 3px stroke gets radius 20 - 1.5 = 18.5.
        // Padding is not considered.
        float radius = Math.min(getWidth(), getHeight()) / 2f - stroke / 2f;
        // Views too small to fit the stroke draw nothing.
        if (radius <= 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        canvas.drawCircle(cx, cy, radius, fillPaint);
        // The outline is drawn after the fill so it lies on top.
        canvas.drawCircle(cx, cy, radius, strokePaint);
    }
}
