// Stand-in for the Alipay MA scan engine (native): decodes QR codes and product barcodes in a camera frame
// with the served ZXing library instead.
package com.alipay.ma.analyze.api;

import android.graphics.Rect;
import android.graphics.YuvImage;

import com.alipay.ma.decode.DecodeResult;
import com.alipay.ma.decode.DecodeType;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class MaAnalyzeAPI {

    /** The codes found in the area of the frame (its luminance plane), or an empty array. */
    public static DecodeResult[] decode(YuvImage image, Rect area, DecodeType... types) {
        List<BarcodeFormat> formats = new ArrayList<>();
        for (DecodeType type : types) {
            if (type == DecodeType.QRCODE) {
                formats.add(BarcodeFormat.QR_CODE);
            } else if (type == DecodeType.PRODUCT) {
                formats.add(BarcodeFormat.EAN_13);
                formats.add(BarcodeFormat.EAN_8);
                formats.add(BarcodeFormat.UPC_A);
                formats.add(BarcodeFormat.UPC_E);
                formats.add(BarcodeFormat.CODE_128);
            } else if (type == DecodeType.ALLBARCODE) {
                formats.add(BarcodeFormat.CODE_39);
                formats.add(BarcodeFormat.CODE_93);
                formats.add(BarcodeFormat.CODE_128);
                formats.add(BarcodeFormat.ITF);
                formats.add(BarcodeFormat.CODABAR);
                formats.add(BarcodeFormat.PDF_417);
                formats.add(BarcodeFormat.DATA_MATRIX);
            }
        }
        Rect r = area != null ? area : new Rect(0, 0, image.getWidth(), image.getHeight());
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(image.getYuvData(), image.getWidth(), image.getHeight(),
                r.left, r.top, r.width(), r.height(), false);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        try {
            Result result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
            DecodeResult decoded = new DecodeResult();
            decoded.strCode = result.getText();
            decoded.type = result.getBarcodeFormat() == BarcodeFormat.QR_CODE ? DecodeType.QRCODE : DecodeType.PRODUCT;
            return new DecodeResult[]{decoded};
        } catch (NotFoundException e) {
            return new DecodeResult[0];
        }
    }
}
