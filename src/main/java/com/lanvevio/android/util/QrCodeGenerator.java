/*
 * Draws a square QR code bitmap with ZXing. It encodes the content into a size by size BitMatrix,
 * then turns each cell into one pixel: dark cells take colorBlack (or the matching pixel of an
 * optional source image) and light cells take colorWhite. An optional logo is then drawn centred
 * at a fraction of the code's size. It returns null for empty content, a non-positive size or an
 * encoding error.
 */
package com.lanvevio.android.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.EncodeHintType;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.WriterException;

import java.util.Hashtable;

public class QrCodeGenerator {
    @Nullable
    public static Bitmap createQrCode(@Nullable String content, int size) {
        // Defaults: UTF-8 text, highest error correction (H), no margin, black on white, no source
        // image and no logo.
        return createQrCode(content, size, "UTF-8", ErrorCorrectionLevel.H, 0, Color.BLACK, Color.WHITE, null,
                null, 0);
    }

    @Nullable
    public static Bitmap createQrCode(@Nullable String content, int size,
                                      @Nullable String charset,
                                      @Nullable ErrorCorrectionLevel level,
                                      @Nullable int margin,
                                      @ColorInt int colorBlack,
                                      @ColorInt int colorWhite,
                                      @Nullable Bitmap src,
                                      @Nullable Bitmap logoBitmap,
                                      float logoPercent) {

        if (TextUtils.isEmpty(content)) {
            return null;
        }

        if (size <= 0) {
            return null;
        }

        try {
            Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
            if (!TextUtils.isEmpty(charset)) {
                hints.put(EncodeHintType.CHARACTER_SET, charset);
            }
            if (null != level) {
                hints.put(EncodeHintType.ERROR_CORRECTION, level);
            }
            // The margin hint is the requested margin at encode time; with 0 the matrix fills the
            // whole size by size area.
            hints.put(EncodeHintType.MARGIN, margin);

            // generates the bytes matrix of the QR code according to the hints
            BitMatrix btMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);

            // scale the source image into the same dimensions as the QR code one
            if (null != src) {
                // Scaling the source to size keeps getPixel(x, y) in range for every matrix cell.
                src = Bitmap.createScaledBitmap(src, size, size, false);
            }

            // generates the array of color the QR code bitmap will draw with
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    // The source image shows through dark cells only, and light cells stay
                    // colorWhite.
                    if (btMatrix.get(x, y)) {
                        if (null != src) {
                            pixels[y * size + x] = src.getPixel(x, y);
                        } else {
                            pixels[y * size + x] = colorBlack;
                        }
                    } else {
                        pixels[y * size + x] = colorWhite;
                    }
                }
            }

            // generates the bitmap according to the previous step
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            // The stride equals size because the array holds one row of pixels after another with
            // no padding.
            bitmap.setPixels(pixels, 0, size, 0, 0, size, size);

            // add logo into the bitmap
            if (null != logoBitmap) {
                return overlayBitmap(bitmap, logoBitmap, logoPercent);
            }

            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Nullable
    private static Bitmap overlayBitmap(@Nullable Bitmap srcBitmap, @Nullable Bitmap newBitmap, float percent) {
        Bitmap ref = srcBitmap;
        if (srcBitmap == null) {
            return null;
        }
        if (newBitmap != null) {
            // A percent outside 0 to 1 falls back to 0.2.
            if (percent < 0 || percent > 1) {
                percent = 0.2f;
            }
            int width = srcBitmap.getWidth();
            int height = srcBitmap.getHeight();
            int nw = newBitmap.getWidth();
            int nh = newBitmap.getHeight();

            // A new bitmap is drawn so the QR bitmap passed in is left unchanged.
            ref = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(ref);
            canvas.drawBitmap(srcBitmap, 0, 0, null);
            // The scale pivots on the centre, and the logo is drawn centred at its own size, so it
            // ends up percent of each side and is stretched to a square. Example: a 400 px code
            // with a 100×50 logo at 0.2 gives scales 0.8 and 1.6 and an 80×80 logo centred at
            // (200, 200).
            canvas.scale(width * percent / nw, height * percent / nh,
                    width / 2, height / 2);
            canvas.drawBitmap(newBitmap, width / 2 - nw / 2, height / 2
                    - nh / 2, null);
        }
        return ref;
    }
}
