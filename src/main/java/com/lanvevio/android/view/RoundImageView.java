/*
 * Clips the normal image drawing to the largest centred circle that fits the view, then optionally
 * strokes a ring just inside that circle.
 */
package com.lanvevio.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image view that shows its picture in a circle, with a thin border of the inside border colour.
 */
public class RoundImageView extends ImageView {

    private final Path clip = new Path();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int borderInsideColor = Color.TRANSPARENT;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        borderPaint.setStyle(Paint.Style.STROKE);
        // The stroke is one dp wide, in pixels.
        borderPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void setBorderInsideColor(int color) {
        borderInsideColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The smaller side sets the circle; a 200 by 100 view gets radius 50 centred at (100, 50).
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Saving and restoring around the image keeps the clip from applying to anything drawn
        // after it.
        canvas.save();
        clip.reset();
        clip.addCircle(cx, cy, radius, Path.Direction.CW);
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
        if (borderInsideColor != Color.TRANSPARENT) {
            borderPaint.setColor(borderInsideColor);
            // The ring is pulled in by half the stroke width so the whole stroke lies inside the
            // circle. A transparent colour, the default, draws no ring.
            canvas.drawCircle(cx, cy, radius - borderPaint.getStrokeWidth() / 2, borderPaint);
        }
    }
}
