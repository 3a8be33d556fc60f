/*
 * Keeps a bitmap and a crop rectangle in bitmap pixels. On each draw it maps that rectangle
 * through the current image matrix, so the frame covers the same part of the picture at any scale.
 * The frame is drawn only while both a bitmap and a rectangle are set, and setCropRect,
 * resetBitmap and reset each trigger a redraw. The picture drawn underneath is whatever ImageView
 * itself shows.
 */
package com.lanvevio.android.view.cropimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows the picture being cropped and the frame of the part that will be kept (in the
 * picture's own pixels).
 */
public class CropImageView extends ImageView {

    private Bitmap bitmap;
    private Rect cropRect;
    private final Paint framePaint = new Paint();

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // MATRIX by default, so the image matrix alone decides where the picture sits.
        setScaleType(ScaleType.MATRIX);
        setAdjustViewBounds(true);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(3);
    }

    /** Forgets the picture and the frame. */
    public void reset() {
        bitmap = null;
        cropRect = null;
        getImageMatrix().reset();
        invalidate();
    }

    /** Takes the picture to crop; fit: scale it to the view's width. */
    public void resetBitmap(Bitmap bitmap, boolean fit) {
        this.bitmap = bitmap;
        setScaleType(fit ? ScaleType.FIT_CENTER : ScaleType.MATRIX);
        invalidate();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public Rect getCropRect() {
        // Returns the stored object itself, so a caller's changes to it move the frame at the next
        // draw.
        return cropRect;
    }

    public void setCropRect(Rect cropRect) {
        this.cropRect = cropRect;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null && cropRect != null) {
            RectF frame = new RectF(cropRect);
            getImageMatrix().mapRect(frame);
            // ImageView draws the image inside the padding, so the mapped frame is shifted by the
            // same amount.
            frame.offset(getPaddingLeft(), getPaddingTop());
            canvas.drawRect(frame, framePaint);
        }
    }
}
