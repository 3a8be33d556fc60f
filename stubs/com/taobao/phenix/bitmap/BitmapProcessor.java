// Stand-in for the Phenix image library's BitmapProcessor: turns a loaded bitmap into the shown one.
package com.taobao.phenix.bitmap;

import android.graphics.Bitmap;

public interface BitmapProcessor {
    Bitmap process(String key, BitmapSupplier supplier, Bitmap source);
}
