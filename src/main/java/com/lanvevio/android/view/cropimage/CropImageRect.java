/*
 * A fixed-size overlay view: it always measures to the crop size given at construction, ignoring
 * the parent's constraints, and paints nothing but its border.
 */
package com.lanvevio.android.view.cropimage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * The crop frame laid over the picture: a rectangle of the crop size (px), drawn as a white
 * outline; the part of the picture under it is what gets cut out.
 */
public class CropImageRect extends View {

    private final float cropWidth;
    private final float cropHeight;
    private final Paint paint = new Paint();

    public CropImageRect(Context context, float cropWidth, float cropHeight) {
        super(context);
        this.cropWidth = cropWidth;
        this.cropHeight = cropHeight;
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Fractional sizes are truncated, so 299.7 becomes 299.
        setMeasuredDimension((int) cropWidth, (int) cropHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Inset by 1 so the 2 px stroke, centred on the path, spans pixels 0 to 2 and is not
        // clipped at the view's edges.
        canvas.drawRect(1, 1, getWidth() - 1, getHeight() - 1, paint);
    }
}
