// Stand-in for the Triver kit's blur helper: blurs off the main thread, answers on it.
package com.alibaba.triver.kit.alibaba.utils;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.taobao.phenix.bitmap.BitmapSupplier;
import com.taobao.phenix.compat.effects.BlurBitmapProcessor;

public class BlurTool {
    public interface OnBlurCompleteListener {
        void onBlurComplete(Bitmap bitmap);
    }

    public static void asyncBlur(final Bitmap source, final int radius, final OnBlurCompleteListener listener) {
        ExecutorUtils.execute(ExecutorType.IO, new Runnable() {
            @Override
            public void run() {
                final Bitmap blurred = new BlurBitmapProcessor(null, radius).process("", new BitmapSupplier(), source);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onBlurComplete(blurred);
                    }
                });
            }
        });
    }
}
