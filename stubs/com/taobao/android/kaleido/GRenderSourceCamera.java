// Stand-in for the Kaleido GPU render SDK's camera source: takes camera frames for the render pipeline.
// No GPU pipeline here: a pushed frame's buffer is handed straight back.
package com.taobao.android.kaleido;

import android.content.Context;

public class GRenderSourceCamera {

    public interface BufferCallback {
        void returnBuffer(byte[] buffer);
    }

    public GRenderSourceCamera(Context context, GRenderContext renderContext) {
    }

    /** Whether the native source exists; the stand-in has no native part, so never. */
    public boolean hasNativeCreated() {
        return false;
    }

    public void pushFrame(byte[] bytes, int rotation, int width, int height, BufferCallback callback) {
        if (callback != null) {
            callback.returnBuffer(bytes);
        }
    }
}
