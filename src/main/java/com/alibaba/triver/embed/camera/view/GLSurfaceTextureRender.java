/*
 * Camera preview that shows frames through a TextureView whose surface is drawn by a GLHandler
 * rather than fed by the camera directly. TextureListener turns the view's surface callbacks into
 * GLHandler messages, and posts setSize and dispatchSurfaceChanged to the GL thread so they run
 * only after the EGL work for that size, when getSurfaceTexture already returns the GL handler's
 * texture.
 */
package com.alibaba.triver.embed.camera.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.embed.camera.R;
import com.alibaba.triver.embed.camera.base.PreviewImpl;

public class GLSurfaceTextureRender extends PreviewImpl {
    private static final String TAG = "GLSurfaceTextureRender";

    private GLHandler mGlHandler;
    private TextureView mTextureView;
    private Context mContext;

    @Override
    public View getView() {
        return mTextureView;
    }

    @Override
    public boolean isReady() {
        // Ready only once the GL thread has created its SurfaceTexture in initEglImpl.
        return mGlHandler.getSurfaceTexture() != null;
    }

    public GLSurfaceTextureRender(Context context, ViewGroup parent) {
        mContext = context;
        View inflate = View.inflate(context, R.layout.triver_gl_texture_view, parent);
        mTextureView = (TextureView) inflate.findViewById(R.id.gl_texture_view);

        mTextureView.setSurfaceTextureListener(new TextureListener());

        mGlHandler = new GLHandler((ViewGroup) inflate, mTextureView);
    }

    @Override
    public void setFrameSize(int width, int height) {
        super.setFrameSize(width, height);

        mGlHandler.setFrameSize(width, height);
    }

    @Override
    public SurfaceTexture getSurfaceTexture() {
        // Returns the GL handler's texture that receives camera frames, not the TextureView's own.
        return mGlHandler.getSurfaceTexture();
    }

    class TextureListener implements TextureView.SurfaceTextureListener {

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            // The GL thread finishes its queued messages and quits; size 0 marks the surface as
            // gone, and returning true lets the view release its SurfaceTexture.
            mGlHandler.exit();

            setSize(0, 0);

            return true;
        }

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            RVLogger.d(TAG, "onSurfaceTextureAvailable " + width + " " + height);
            mGlHandler.initEgl(surface, width, height);
            mGlHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Runs on the GL thread after the INIT_EGL message, not on the UI thread.
                    GLSurfaceTextureRender.this.setSize(width, height);
                    dispatchSurfaceChanged();
                }
            });
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            RVLogger.d(TAG, "onSurfaceChanged " + width + " " + height);
            mGlHandler.updateSize(surface, width, height);
            mGlHandler.post(new Runnable() {
                @Override
                public void run() {
                    GLSurfaceTextureRender.this.setSize(width, height);
                    dispatchSurfaceChanged();
                }
            });
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            RVLogger.d(TAG, "onSurfaceTextureUpdated");
            // Each frame the view shows lowers GLHandler's count of pending frames.
            mGlHandler.notifyConsume();
        }
    }
}
