// Stand-in for the Triver camera's PreviewImpl: the base of a camera preview surface; it keeps the surface
// size and the camera frame size, and tells its callback when the surface changes or gets a new frame.
package com.alibaba.triver.embed.camera.base;

import android.graphics.SurfaceTexture;
import android.view.View;

public abstract class PreviewImpl {
    public interface Callback {
        void onSurfaceChanged();

        void onSurfaceUpdate();
    }

    private Callback mCallback;
    private int mWidth;
    private int mHeight;
    private int mFrameWidth;
    private int mFrameHeight;

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public abstract View getView();

    public abstract boolean isReady();

    public abstract SurfaceTexture getSurfaceTexture();

    /** The size of the buffers the camera draws into (a preview that has none ignores it). */
    public void setBufferSize(int width, int height) {
    }

    protected void dispatchSurfaceChanged() {
        if (mCallback != null) {
            mCallback.onSurfaceChanged();
        }
    }

    protected void dispatchSurfaceUpdate() {
        if (mCallback != null) {
            mCallback.onSurfaceUpdate();
        }
    }

    public void setSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    /** The size of the camera's frames. */
    public void setFrameSize(int frameWidth, int frameHeight) {
        mFrameWidth = frameWidth;
        mFrameHeight = frameHeight;
    }

    public int getFrameWidth() {
        return mFrameWidth;
    }

    public int getFrameHeight() {
        return mFrameHeight;
    }
}
