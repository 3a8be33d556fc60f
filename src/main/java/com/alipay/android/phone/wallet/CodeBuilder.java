/*
 * Turns a text into a barcode or QR bitmap with ZXing's MultiFormatWriter, painting one black or
 * white pixel per matrix cell. A static device check lets callers pick a drawing mode for one
 * phone model.
 */
package com.alipay.android.phone.wallet;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

/**
 * 生成条码/二维码位图
 */
public class CodeBuilder {
    private final String content;
    private final BarcodeFormat format;

    public CodeBuilder(String content, BarcodeFormat format) {
        this.content = content;
        this.format = format;
    }

    /**
     * 按给定尺寸生成码图，编码失败返回 null
     */
    public Bitmap createBitmap(int width, int height) {
        BitMatrix matrix;
        try {
            // The bitmap takes the matrix's own width and height, which may differ from the
            // requested ones.
            matrix = new MultiFormatWriter().encode(content, format, width, height);
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Row-major layout matches the stride w given to setPixels; for example x=2, y=1
                // in a 10-wide matrix lands at index 12.
                pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * 魅族 PRO 6 Plus 上 Drawable 方式绘制异常
     */
    public static boolean isMeizuPro6Plus() {
        // Both the manufacturer and the model must match, and each comparison ignores case.
        return "Meizu".equalsIgnoreCase(Build.MANUFACTURER) && "PRO 6 Plus".equalsIgnoreCase(Build.MODEL);
    }
}
