/*
 * Abstract Android Drawable that paints a BitMatrix as front-colour cells on a back-colour
 * rectangle, handing the painting to a DrawCore strategy chosen by setupDrawCoreType. Subclasses
 * must fill dimensionX/Y, scaleTimesX/Y, shiftX/Y and paddingX/Y before calling setupDrawCoreType.
 * DrawCoreBitmap copies those values and the matrix into bitmaps in its constructor, while
 * DrawCoreDrawable reads them on every draw. Colours come from the static BACK_COLOR and
 * FRONT_COLOR as they are at construction time.
 */
package com.alipay.android.phone.wallet.minizxing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.alipay.android.phone.wallet.CodeBuilder;
import com.google.zxing.common.BitMatrix;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class SimpleDrawable extends Drawable {
    private static String TAG = "SimpleDrawable";
    public static int BACK_COLOR = Color.WHITE;
    public static int FRONT_COLOR = Color.BLACK;
    protected int width;
    protected int height;
    protected int dimensionX;
    protected int dimensionY;
    protected int rotate;
    protected Paint frontPaint;
    protected Paint backPaint;
    protected BitMatrix bitMatrix;
    protected int paddingX;
    protected int paddingY;
    protected float scaleTimesX;
    protected float scaleTimesY;
    protected float shiftX;
    protected float shiftY;
    DrawCore drawCore;

    public SimpleDrawable(BitMatrix matrix, int width, int height, int rotate) {
        this.bitMatrix = matrix;
        this.width = width;
        this.height = height;
        // Normalised to below one full turn, e.g. 450 becomes 90; a negative value keeps its sign,
        // so -450 becomes -90.
        this.rotate = rotate % 360;

        backPaint = new Paint();
        backPaint.setColor(BACK_COLOR);
        frontPaint = new Paint();
        frontPaint.setColor(FRONT_COLOR);
    }

    @Override
    public void draw(Canvas canvas) {

        // Until setupDrawCoreType has run, drawing does nothing.
        if (drawCore != null) {
            drawCore.draw(canvas);
        }
    }

    /**
     * Any type other than DrawCoreType_Drawable falls back to the bitmap core.
     */
    protected void setupDrawCoreType(DrawCoreTypes type) {
        switch (type) {
            case DrawCoreType_Drawable:
                drawCore = new DrawCoreDrawable();
                break;
            default:
                drawCore = new DrawCoreBitmap();
                break;
        }
    }

    interface DrawCore {
        public void draw(Canvas canvas);
    }

    class DrawCoreBitmap implements DrawCore {
        private Paint corePainter = new Paint();
        private Bitmap bitmapImageCore;
        private Bitmap backgroudBitmap;
        private Rect qrSrcRect;
        private RectF qrDestRectF;
        private Rect backgroundSrcRect;
        private RectF backgroundDstRectF;

        public DrawCoreBitmap() {
            // A single back-colour pixel is stretched over the whole background rectangle.
            backgroudBitmap = Bitmap.createBitmap(new int[]{BACK_COLOR}, 1, 1, Bitmap.Config.ARGB_8888);
            backgroundSrcRect = new Rect(0, 0, 1, 1);
            // The background extends by the padding beyond the code area on each side, e.g. shiftX
            // 10, paddingX 5, dimensionX 21, scaleTimesX 4 gives left 5 and right 99.
            backgroundDstRectF = new RectF(shiftX - paddingX, shiftY - paddingY,
                    shiftX + dimensionX * scaleTimesX + paddingX,
                    shiftY + dimensionY * scaleTimesY + paddingY
            );

            // One pixel per module in row-major order, so cell (x, y) sits at index y * dimensionX
            // + x.
            int[] imgBuffer = new int[dimensionX * dimensionY];
            for (int y = 0; y < dimensionY; y++) {
                for (int x = 0; x < dimensionX; x++) {
                    imgBuffer[y * dimensionX + x] = bitMatrix.get(x, y) ? FRONT_COLOR : BACK_COLOR;
                }
            }
            bitmapImageCore = Bitmap.createBitmap(imgBuffer, dimensionX, dimensionY, Bitmap.Config.ARGB_8888);

            qrSrcRect = new Rect(0, 0, dimensionX, dimensionY);
            qrDestRectF = new RectF(
                    shiftX,
                    shiftY,
                    shiftX + dimensionX * scaleTimesX,
                    shiftY + dimensionY * scaleTimesY);

            // With anti-aliasing, dithering and filtering off, each pixel scales up into a
            // sharp-edged block instead of a blurred one.
            corePainter.setAntiAlias(false);
            corePainter.setDither(false);
            corePainter.setFilterBitmap(false);
        }

        @Override
        public void draw(Canvas canvas) {
            // Clearing any canvas draw filter stops it from reapplying smoothing to the scaled
            // bitmaps.
            canvas.setDrawFilter(null);
            // The background is drawn first so that the code bitmap lands on top of it.
            canvas.drawBitmap(backgroudBitmap, backgroundSrcRect, backgroundDstRectF, corePainter);
            canvas.drawBitmap(bitmapImageCore, qrSrcRect, qrDestRectF, corePainter);
        }
    }

    class DrawCoreDrawable implements DrawCore {
        /**
         * These fields serve only as the cell loop counters in draw.
         */
        private int cellX;
        private int cellY;

        @Override
        public void draw(Canvas canvas) {
            // On this device check, a canvas method is looked up by reflection and called with 2.
            // The three caught exceptions are logged, and drawing then goes on.
            if (CodeBuilder.isMeizuPro6Plus()) {
                try {
                    Method method = Canvas.class.getMethod("setNightModeUseOf", int.class);
                    method.invoke(canvas, 2);
                } catch (IllegalAccessException e) {
                    Log.e(TAG, "MeizuPro6Plus IllegalAccessException", e);
                } catch (InvocationTargetException e) {
                    Log.e(TAG, "MeizuPro6Plus InvocationTargetException", e);
                } catch (NoSuchMethodException e) {
                    Log.e(TAG, "MeizuPro6Plus NoSuchMethodException", e);
                }
            }

            // Same bounds as the bitmap core's background: the code area plus padding on each
            // side.
            canvas.drawRect(shiftX - paddingX,
                    shiftY - paddingY,
                    shiftX + dimensionX * scaleTimesX + paddingX,
                    shiftY + dimensionY * scaleTimesY + paddingY, backPaint);


            // Only set modules are painted. Cell (x, y) spans shiftX + x * scaleTimesX to shiftX +
            // (x + 1) * scaleTimesX, e.g. x 2, scale 4, shift 10 gives 18 to 22.
            for (cellY = 0; cellY < dimensionY; ++cellY) {
                for (cellX = 0; cellX < dimensionX; ++cellX) {
                    if (bitMatrix.get(cellX, cellY)) {
                        canvas.drawRect(shiftX + cellX * scaleTimesX,
                                shiftY + cellY * scaleTimesY,
                                shiftX + (cellX + 1) * scaleTimesX,
                                shiftY + (cellY + 1) * scaleTimesY, frontPaint);
                    }
                }
            }
        }
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    /**
     * Zero is PixelFormat.UNKNOWN.
     */
    @Override
    public int getOpacity() {
        return 0;
    }
}
