/*
 * Encodes text as a matrix with the highest error correction and paints a scaled logo over its
 * centre, returning an ARGB bitmap at the requested size.
 */
package com.lanvevio.android.tools;

import com.lanvevio.android.R;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;

import java.util.Hashtable;

public class QrCodeWithLogoEncoder {

    /**
     * Half the logo side in pixels, shared by all calls; encodeWithLogo overwrites it from a
     * dimension resource before use.
     */
    private static int logoPixelSize = 72;//a logo default these size

    /**
     * @param content 要显示为二维码的链接
     * @param bitmap 要显示在二维码中间的图片
     * @param type   二维码的类型
     * @param size   二维码的规格
     * @return 返回一个叠加图片的二维码
     * @throws WriterException
     */
    public static Bitmap encodeWithLogo(final String content, Bitmap bitmap, final BarcodeFormat type,
                                        final int size, Context mContext) throws WriterException {
        // half the logo's side: the logo is code__icon_pixel wide (twice that hid more of the code
        // than even error correction H restores)
        logoPixelSize = (int) mContext.getResources().getDimension(R.dimen.code__icon_pixel) / 2;
        // 设置logo背景
        Matrix m = new Matrix();
        // Scales the logo to exactly 2 * logoPixelSize on each side, whatever its own aspect
        // ratio.
        float sx = (float) 2 * logoPixelSize / bitmap.getWidth();
        float sy = (float) 2 * logoPixelSize / bitmap.getHeight();
        m.setScale(sx, sy);// 设置缩放信息
        // 将logo图片按martix设置的信息缩放
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, false);

        com.google.zxing.MultiFormatWriter writer = new com.google.zxing.MultiFormatWriter();
        Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
        hst.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // the logo covers the middle: the highest error correction (H, 30%) lets the code read back
        hst.put(EncodeHintType.ERROR_CORRECTION, "H");
        // 生成二维矩阵,编码时指定大小,不要生成了图片以后再进行缩放,这样会模糊导致识别失败
        BitMatrix matrix = writer.encode(content, type, size, size, hst);

        int width = matrix.getWidth();
        int height = matrix.getHeight();

        int x = width / 2;
        int y = height / 2;

        // 二维矩阵转为一维像素数组,也就是一直横着排了
        int[] pixels = new int[width * height];

        for (int h = 0; h < height; h++) {
            for (int w = 0; w < width; w++) {
                // The strict bounds around the centre x, y make the logo window 2 * logoPixelSize
                // - 1 pixels wide, reading logo columns and rows 1 through 2 * logoPixelSize - 1.
                // With a 400 px matrix and logoPixelSize 36, x is 200 and w runs from 165 to 235,
                // mapping to logo columns 1 to 71.
                if (w > x - logoPixelSize && w < x + logoPixelSize && h > y - logoPixelSize && h < y + logoPixelSize) {
                    pixels[h * width + w] = bitmap.getPixel(w - x + logoPixelSize, h - y + logoPixelSize);
                } else {
                    if (matrix.get(w, h)) {
                        // Dark modules become opaque black. Light modules keep the array's default
                        // 0, which in ARGB_8888 is fully transparent.
                        pixels[h * width + w] = 0xff000000;
                    }
                }
            }
        }

        Bitmap qrBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // 通过像素数组生成bitmap
        qrBitmap.setPixels(pixels, 0, width, 0, 0, width, height);

        return qrBitmap;
    }

}
