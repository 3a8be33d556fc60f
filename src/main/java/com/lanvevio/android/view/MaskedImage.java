/*
 * Draws the view's drawable into an offscreen layer, then paints a mask bitmap from the subclass
 * over it with DST_IN, so the image stays only where the mask is opaque. The paint and the mask
 * are built on the first draw that has a drawable and are then reused. The mask is rebuilt only
 * when it is missing or recycled.
 */
package com.lanvevio.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public abstract class MaskedImage extends ImageView {
    /**
     * DST_IN keeps the pixels already in the layer and scales them by the source bitmap's alpha,
     * so transparent mask pixels erase the image.
     */
    private static final Xfermode xfermode = new PorterDuffXfermode(
            PorterDuff.Mode.DST_IN);
    private Paint maskPaint;
    private Bitmap maskBitmap;

    public MaskedImage(Context context, AttributeSet atts) {
        super(context, atts);
    }

    public MaskedImage(Context context, AttributeSet atts, int defStyle) {
        super(context, atts, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        try {
            if (maskPaint == null) {
                maskPaint = new Paint();
                maskPaint.setFilterBitmap(false);
                maskPaint.setXfermode(xfermode);
            }
            // The separate layer limits the DST_IN blend to the image drawn here, so whatever lies
            // beneath the view is left alone; restoreToCount below composites the result back.
            int count = canvas.saveLayer(0, 0, getWidth(), getHeight(), null,
                    Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG
                            | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
                            | Canvas.FULL_COLOR_LAYER_SAVE_FLAG
                            | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
            // The bounds are reset on every draw, so the drawable is stretched to the view's
            // current width and height.
            drawable.setBounds(0, 0, getWidth(), getHeight());
            drawable.draw(canvas);
            // A mask that already exists is reused even after the view is resized.
            if (maskBitmap == null || maskBitmap.isRecycled()) {
                maskBitmap = createMask();
            }
            canvas.drawBitmap(maskBitmap, 0, 0, maskPaint);
            canvas.restoreToCount(count);
        } catch (Exception ex) {
        }
    }

    /**
     * Subclasses return the mask bitmap; it is drawn at the origin without scaling, and its alpha
     * decides which parts of the image remain.
     */
    public abstract Bitmap createMask();
}
