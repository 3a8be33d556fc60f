/*
 * Camera preview drawn straight into a TextureView's own SurfaceTexture, with no GL step. The
 * listener tracks whether the surface exists and records its size through setSize. After each
 * availability or size change it reapplies the rotation transform and dispatches a surface change,
 * and it forwards frame updates as surface updates. configureTransform also sizes and centres a
 * background layout to the camera frame, and it runs again whenever the frame size changes.
 */
package com.alibaba.triver.embed.camera.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.embed.camera.R;
import com.alibaba.triver.embed.camera.base.PreviewImpl;

@TargetApi(14)
class TextureViewPreview extends PreviewImpl {
    private static final String TAG = "TextureViewPreview";
    private final TextureView mTextureView;

    /**
     * Display rotation in degrees, 0, 90, 180 or 270, from the rotation index times 90; read once
     * when the preview is built.
     */
    private int mDisplayOrientation;

    private final RelativeLayout mBackground;
    private final View mTotal;

    /**
     * Set when the surface becomes available and cleared on destroy, so isReady turns false as
     * soon as the surface goes away.
     */
    private boolean mIsAvailable = false;

    TextureViewPreview(Context context, ViewGroup parent) {
        final View view = View.inflate(context, R.layout.triver_texture_view, parent);
        mTextureView = (TextureView) view.findViewById(R.id.texture_view);
        mBackground = (RelativeLayout) view.findViewById(R.id.backend);
        mTotal = view.findViewById(R.id.total);
        mDisplayOrientation = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation() * 90;
        mTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                RVLogger.d(TAG, "onSurfaceTextureAvailable in:" + texture + " " + width + " " + height);
                mIsAvailable = true;
                setSize(width, height);
                configureTransform();
                dispatchSurfaceChanged();
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
                RVLogger.d(TAG, "onSurfaceTextureSizeChanged in:" + texture + " " + width + " " + height);
                setSize(width, height);
                configureTransform();
                dispatchSurfaceChanged();
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                RVLogger.d(TAG, "onSurfaceTextureDestroyed in:" + texture);
                mIsAvailable = false;
                setSize(0, 0);
                // Returning true lets the TextureView release its SurfaceTexture itself.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture texture) {
                RVLogger.d(TAG, "onSurfaceTextureUpdated in:" + texture);
                dispatchSurfaceUpdate();
            }
        });
    }

    @Override
    @TargetApi(15)
    public void setBufferSize(int width, int height) {
        // Needs an available surface, since TextureView has no SurfaceTexture before then.
        mTextureView.getSurfaceTexture().setDefaultBufferSize(width, height);
    }

    @Override
    public SurfaceTexture getSurfaceTexture() {
        return mTextureView.getSurfaceTexture();
    }

    @Override
    public View getView() {
        return mTextureView;
    }

    @Override
    public boolean isReady() {
        return mTextureView.getSurfaceTexture() != null && mIsAvailable;
    }

    /**
     * Rotates the preview for the display orientation and sizes and centres the background to the frame.
     */
    void configureTransform() {

        // Stays the identity for 0 degrees; only 90, 180 and 270 change it.
        Matrix matrix = new Matrix();

        try {
            // For 90 and 270 the four view corners are mapped onto rotated corners within the same
            // width and height; at 90 the top-left (0, 0) goes to (0, height) and the top-right
            // (width, 0) goes to (0, 0).
            if (mDisplayOrientation % 180 == 90) {
                final int width = getWidth();
                final int height = getHeight();

                float[] src = new float[]{0, 0, width, 0, 0, height, width, height};
                float[] dst;

                if (mDisplayOrientation == 90) {
                    dst = new float[]{0, height, 0, 0, width, height, width, 0};
                } else {
                    dst = new float[]{width, 0, width, height, 0, 0, 0, height};
                }

                matrix.setPolyToPoly(src, 0, dst, 0, 4);
            } else if (mDisplayOrientation == 180) {
                // Half-turn about the view centre; integer division drops half a pixel on odd
                // sizes.
                matrix.postRotate(180, getWidth() / 2, getHeight() / 2);
            }

            int totalWidth = mTotal.getWidth();
            int totalHeight = mTotal.getHeight();

            RVLogger.d(TAG, "Frame size: " + getFrameHeight() + " " + getFrameWidth() + " " + totalHeight + " " + totalWidth);

            // The background is resized only when both the frame and the container have positive
            // sizes; otherwise its layout is left as it is.
            if (getFrameWidth() > 0 && getFrameHeight() > 0 && totalHeight > 0 && totalWidth > 0) {

                FrameLayout.LayoutParams layoutParams;

                // A frame smaller than the container in both directions is scaled up by the
                // smaller of the two ratios, minus one pixel, so it fits inside. A 1080x1920
                // container and a 640x480 frame give ratios 1.6875 and 4.0, so ratio is 1.6875 and
                // the size is 1079x809.
                if ((getFrameWidth() < totalWidth && getFrameHeight() < totalHeight)) {
                    float ratio;

                    if (((float) totalWidth / getFrameWidth()) > ((float) totalHeight / getFrameHeight())) {
                        ratio = ((float) totalHeight / getFrameHeight());
                    } else {
                        ratio = ((float) totalWidth / getFrameWidth());
                    }

                    layoutParams = new FrameLayout.LayoutParams((int) (ratio * getFrameWidth()) - 1, (int) (ratio * getFrameHeight()) - 1);
                } else {
                    // Otherwise the frame size is used as it is, even when it is larger than the
                    // container.
                    layoutParams = new FrameLayout.LayoutParams(getFrameWidth(), getFrameHeight());
                }

                // Centres the background: in the 1079x809 example, topMargin = (1920 - 809) / 2 =
                // 555 and leftMargin = (1080 - 1079) / 2 = 0; a side that does not fit gets no
                // margin.
                int topMargin = totalHeight > layoutParams.height ? (totalHeight - layoutParams.height) / 2 : 0;
                int leftMargin = totalWidth > layoutParams.width ? (totalWidth - layoutParams.width) / 2 : 0;


                layoutParams.setMargins(leftMargin, topMargin, 0, 0);
                mBackground.setLayoutParams(layoutParams);
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "configureTransform exception:", e);

            // Starts from a fresh matrix so a transform half-built in the try block is not
            // applied; this path restores only the rotation and leaves the background layout
            // untouched.
            matrix = new Matrix();

            if (mDisplayOrientation % 180 == 90) {
                final int width = getWidth();
                final int height = getHeight();
                // Rotate the camera preview when the screen is landscape.
                float[] src = new float[]{0, 0, width, 0, 0, height, width, height};
                float[] dst;

                if (mDisplayOrientation == 90) {
                    // Clockwise
                    dst = new float[]{0, height, 0, 0, width, height, width, 0};
                } else {
                    // Counter-clockwise
                    dst = new float[]{width, 0, width, height, 0, 0, 0, height};
                }

                matrix.setPolyToPoly(src, 0, dst, 0, 4);
            } else if (mDisplayOrientation == 180) {
                matrix.postRotate(180, getWidth() / 2, getHeight() / 2);
            }
        }

        // Applied on both paths, including after the exception fallback.
        mTextureView.setTransform(matrix);
    }


    @Override
    public void setFrameSize(int frameWidth, int frameHeight) {
        super.setFrameSize(frameWidth, frameHeight);

        // The superclass stores the new frame size first, so the recomputed background follows it.
        configureTransform();
    }
}
