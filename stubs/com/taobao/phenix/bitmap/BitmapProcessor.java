// Stand-in for the Phenix image library's bitmap processor.
package com.taobao.phenix.bitmap;

import android.graphics.Bitmap;

public interface BitmapProcessor {
    Bitmap process(String key, BitmapSupplier supplier, Bitmap source);
}
