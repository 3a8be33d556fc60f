// Stand-in for the Phenix image library's BitmapSupplier (Taobao's Phenix is not served by any
// registry): hands bitmap processors the bitmaps they draw into.
package com.taobao.phenix.bitmap;

import android.graphics.Bitmap;

public class BitmapSupplier {
    public Bitmap get(int width, int height, Bitmap.Config config) {
        return Bitmap.createBitmap(width, height, config == null ? Bitmap.Config.ARGB_8888 : config);
    }
}
