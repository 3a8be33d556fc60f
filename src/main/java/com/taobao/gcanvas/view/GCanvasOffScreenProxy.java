/*
 * Offscreen variant of GCanvasNativeProxy that keeps a context and a fixed size and adds shortcut
 * calls. Its destroy posts teardown to the UI thread, where the surface texture is torn down
 * before the base destroy runs.
 */
package com.taobao.gcanvas.view;

import android.content.Context;

import com.alibaba.mobile.canvas.misc.CanvasOptions;
import com.alibaba.mobile.canvas.misc.CanvasUtil;

/**
 * offscreen version of GCanvasNativeProxy
 */
public class GCanvasOffScreenProxy extends GCanvasNativeProxy {

    protected Context mContext;

    /**
     * This size is kept only for getWidth and getHeight and is not passed to the base proxy.
     */
    private int mWidth;

    private int mHeight;

    public GCanvasOffScreenProxy(Context context, int width, int height, CanvasOptions canvasOptions) {
        super(canvasOptions);
        mContext = context;
        mWidth = width;
        mHeight = height;
    }

    public void setGraphicContextType(boolean isWebgl) {
        // No owning GCanvasObject exists here, so null is passed as the owner.
        super.useCanvasContextTypeIfNot(null, isWebgl);
    }

    public void requestSwapBuffer() {
        execCommandsAndSwap("");
    }

    @Override
    public void destroy() {
        // make sure destroy runs on ui thread
        CanvasUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Runs on the UI thread, possibly after destroy returns. Surface texture teardown
                // comes before the base destroy.
                innerDestroy();
            }
        });
    }

    private void innerDestroy() {
        onSurfaceTextureDestroyed();
        super.destroy();
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }
}
