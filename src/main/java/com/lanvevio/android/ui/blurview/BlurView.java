/*
 * Frosted-glass container: on each draw it paints the root view into a bitmap an eighth of its own
 * size, offset to its own position, blurs that with the set algorithm, and draws it scaled back up
 * beneath its own content and children.
 */
package com.lanvevio.android.ui.blurview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Shows, behind its children, a blurred copy of what the root view draws under it.
 * Set up with setupWith(root).windowBackground(..).blurAlgorithm(..).blurRadius(..).
 */
public class BlurView extends FrameLayout {

    /**
     * A 400x240 view gets a 50x30 snapshot; the small size makes blurring cheap, and the 8x
     * upscale adds softness.
     */
    private static final float SCALE = 8f;

    private ViewGroup rootView;
    private Drawable windowBackground;
    private BlurAlgorithm blurAlgorithm;
    private float blurRadius = 16f;
    /**
     * rootView.draw also draws this view, which would re-enter onDraw; the flag makes that nested
     * call skip the blur.
     */
    private boolean drawing;

    public BlurView(Context context) {
        this(context, null);
    }

    public BlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // FrameLayout skips onDraw by default, so without this no blur would be painted.
        setWillNotDraw(false);
    }

    public BlurView setupWith(ViewGroup rootView) {
        this.rootView = rootView;
        invalidate();
        return this;
    }

    public BlurView windowBackground(Drawable windowBackground) {
        // Unlike setupWith and blurRadius, this setter does not invalidate; the change shows at
        // the next draw.
        this.windowBackground = windowBackground;
        return this;
    }

    public BlurView blurAlgorithm(BlurAlgorithm blurAlgorithm) {
        this.blurAlgorithm = blurAlgorithm;
        return this;
    }

    public BlurView blurRadius(float radius) {
        this.blurRadius = radius;
        invalidate();
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (drawing || rootView == null || blurAlgorithm == null || getWidth() == 0 || getHeight() == 0) {
            super.onDraw(canvas);
            return;
        }
        drawing = true;
        try {
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, (int) (getWidth() / SCALE)),
                    Math.max(1, (int) (getHeight() / SCALE)), Bitmap.Config.ARGB_8888);
            Canvas internal = new Canvas(bitmap);
            int[] root = new int[2];
            int[] self = new int[2];
            rootView.getLocationInWindow(root);
            getLocationInWindow(self);
            internal.scale(1f / SCALE, 1f / SCALE);
            // The translate works in full-size units because it follows the scale: with the root
            // at y 0 and this view at y 200, the root shifts up 200, so the region under this view
            // lands at the bitmap's origin.
            internal.translate(root[0] - self[0], root[1] - self[1]);
            // Painted first so areas the root leaves transparent blur against the window colour
            // rather than nothing.
            if (windowBackground != null) {
                windowBackground.draw(internal);
            }
            rootView.draw(internal);
            Bitmap blurred = blurAlgorithm.blur(bitmap, blurRadius);
            canvas.save();
            canvas.scale(SCALE, SCALE);
            canvas.drawBitmap(blurred, 0, 0, null);
            canvas.restore();
        } finally {
            // Reset in finally so an exception from the algorithm doesn't leave blurring switched
            // off for later draws.
            drawing = false;
        }
        super.onDraw(canvas);
    }
}
