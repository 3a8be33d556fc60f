// Stand-in for Phenix's RoundedCornersBitmapProcessor: draws the bitmap (scaled to the target
// size, if one is given) with rounded corners of the given radius, inset by the margin.
package com.taobao.phenix.compat.effects;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.taobao.phenix.bitmap.BitmapProcessor;
import com.taobao.phenix.bitmap.BitmapSupplier;

public class RoundedCornersBitmapProcessor implements BitmapProcessor {

    public enum CornerType {
        ALL
    }

    private final int targetWidth;
    private final int targetHeight;
    private final int radius;
    private final int margin;

    public RoundedCornersBitmapProcessor(int radius, int margin) {
        this(0, 0, radius, margin, CornerType.ALL);
    }

    /**
     * In this stub the cornerType argument is ignored and all four corners are always rounded,
     * unlike Phenix, where the corner type picks which corners get rounded.
     */
    public RoundedCornersBitmapProcessor(int targetWidth, int targetHeight, int radius, int margin, CornerType cornerType) {
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
        this.radius = radius;
        this.margin = margin;
    }

    @Override
    public Bitmap process(String key, BitmapSupplier supplier, Bitmap source) {
        int w = targetWidth > 0 ? targetWidth : source.getWidth();
        int h = targetHeight > 0 ? targetHeight : source.getHeight();
        Bitmap result = supplier.get(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        matrix.setScale(w / (float) source.getWidth(), h / (float) source.getHeight());
        shader.setLocalMatrix(matrix);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        canvas.drawRoundRect(new RectF(margin, margin, w - margin, h - margin), radius, radius, paint);
        return result;
    }
}
