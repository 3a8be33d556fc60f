/*
 * Renders camera frames onto a TextureView surface with OpenGL ES 2.0, doing every GL and EGL call
 * on one HandlerThread. Public methods only enqueue INIT_EGL, UPDATE_SIZE, DRAW_FRAME or
 * BUFFER_CONSUME, and CameraHandler runs the matching Impl method in queue order. initEglImpl
 * builds the EGL environment, an OES texture wrapped in the SurfaceTexture that getSurfaceTexture
 * hands out for camera frames, and the shader program. Each new frame posts DRAW_FRAME, which
 * draws that texture onto a quad filling the view and swaps. A count of frames drawn but not yet
 * shown rises in drawFrameImpl, falls through notifyConsume, and switches drawing to a fallback
 * above 5.
 */
package com.alibaba.triver.embed.camera.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.embed.camera.egl.EGLHelper;
import com.alibaba.triver.embed.camera.egl.ShaderManager;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 *
 * 为TextureView渲染相机预览的GL辅助类，所有GL操作都在独立的线程中执行
 *
 * */

public class GLHandler {

    private static final String TAG = "GLHandler";

    //FRAGMENT-SHADER，负责对外部TEXTURE采样，先用变换矩阵变换纹理坐标，再返回采样后的颜色
    private static final String PREVIEW_FRAGMENT = "#extension GL_OES_EGL_image_external : require\n" +
            "precision mediump float;\n" +
            "uniform samplerExternalOES textureOES;\n" +
            "uniform mat4 texture_transform_matrix;\n" +
            "varying vec2 texture_coordinate;\n" +
            "\n" +
            "void main(){\n" +
            "    vec4 coordinate = vec4(texture_coordinate, 0, 1);\n" +
            "    coordinate = texture_transform_matrix * coordinate;\n" +
            "    gl_FragColor = texture2D(textureOES, coordinate.xy);\n" +
            "}";

    //VERTEX-SHADER，用MVP矩阵变换顶点位置，并把纹理坐标传给FRAGMENT-SHADER
    private static final String PREVIEW_VERTEX = "attribute vec2 a_texture_coordinate;\n" +
            "attribute vec4 a_position;\n" +
            "varying vec2 texture_coordinate;\n" +
            "uniform mat4 mvp_matrix;\n" +
            "\n" +
            "void main(){\n" +
            "    gl_Position = mvp_matrix * a_position;\n" +
            "    texture_coordinate = a_texture_coordinate;\n" +
            "}";

    /**
     * Two triangles, three floats per vertex, covering the clip square from -1 to 1 at z = 0;
     * drawFrameImpl draws length / 3 = 6 vertices from it.
     */
    private static final float[] VERTEX_POSITIONS = new float[]{
            -1.0f, 1.0f, 0.f,
            -1.0f, -1.0f, 0.f,
            1.0f, -1.0f, 0.f,
            -1.0f, 1.0f, 0.f,
            1.0f, -1.0f, 0.f,
            1.0f, 1.0f, 0.f,
    };

    /**
     * Texture coordinates paired vertex by vertex with VERTEX_POSITIONS, two floats each, so (-1,
     * 1) samples (0, 1); the default maps the whole texture, and setFrameSize replaces the array
     * with a cropped range.
     */
    private float[] TEXTURE_POSITIONS = new float[]{
            0, 1.f,
            0, 0.f,
            1.f, 0.f,
            0.f, 1.f,
            1.f, 0.f,
            1.f, 1.f
    };

    /**
     * Projection, view and their product form the MVP matrix, which updateSizeImpl rebuilds for
     * each size message.
     */
    private float[] mProjectMatrix = new float[16];
    private float[] mViewMatrix = new float[16];
    private float[] mMVPMatrix = new float[16];
    /**
     * Refilled from SurfaceTexture.getTransformMatrix on every drawn frame.
     */
    private float[] mTransformMatrix = new float[16];//变的

    /**
     * Direct, native-order copy of mMVPMatrix that glUniformMatrix4fv reads; its position must be
     * 0 before each upload.
     */
    private FloatBuffer mMVPMatrixBuffer;
    private FloatBuffer mTextureTransformMatrixBuffer;

    private static final int INIT_EGL = 1;
    private static final int DRAW_FRAME = 2;
    private static final int UPDATE_SIZE = 3;
    private static final int BUFFER_CONSUME = 4;
    /**
     * Handler on the GL thread's looper; every GL and EGL call in this class goes through it.
     */
    private CameraHandler mHandler;
    private EGLHelper mHelper;

    /**
     * OES texture name that mSurfaceTexture writes camera frames into.
     */
    private int mTextureId;

    private Context mContext;
    private int mProgram;

    //vetexshader
    private int mPositionHandler;
    /**
     * Locations are looked up by name in initEglImpl and belong to mProgram, so they are fetched
     * again whenever the program is rebuilt.
     */
    private int mMVPMatrixHandler;

    private int mTextureTransformMatrixHandler;
    private int mTextureCoordinateHandler;
    private int mTextureHandler;

    /**
     * Built lazily on the first draw; mTextureCoordinateBuffer is instead replaced by setFrameSize
     * whenever a frame size arrives.
     */
    private FloatBuffer mPositionBuffer;
    private FloatBuffer mTextureCoordinateBuffer;

    /**
     * Created on the GL thread in initEglImpl and read from other threads through
     * getSurfaceTexture; null until the first INIT_EGL has been handled.
     */
    private SurfaceTexture mSurfaceTexture;

    private HandlerThread mHandlerThread;

    private static final String KEY_BUNDLE_WIDTH = "width";
    private static final String KEY_BUNDLE_HEIGHT = "height";

    private int mFrameWidth;
    private int mFrameHeight;

    /**
     * View size last used to build EGL; updateSizeImpl compares a new size against it to decide
     * whether to rebuild.
     */
    private int mCurrentWidth;
    private int mCurrentHeight;

    private float[] mModelMatrix = new float[16];

    /**
     * Frames swapped to the view and not yet reported as shown by onSurfaceTextureUpdated; never
     * goes below 0.
     */
    private int mBufferConsume = 0;

    private ViewGroup mParent;

    private View mTexView;

    /**
     * The thread is started before getLooper, because HandlerThread.getLooper returns null for a
     * thread that has not started; after that, messages can be sent at once, even before initEgl.
     */
    public GLHandler(ViewGroup parent, View texView) {
        mHelper = new EGLHelper();
        mHandlerThread = new HandlerThread("Camera-gl-thread");
        start();
        mHandler = new CameraHandler(mHandlerThread.getLooper());

        mParent = parent;
        mTexView = texView;
    }

    /**
     * Runs asynchronously, so getSurfaceTexture stays null until the GL thread has handled this
     * message.
     */
    public void initEgl(SurfaceTexture surfaceTexture, int width, int height) {
        mHandler.sendMessage(wrapMsg(surfaceTexture, width, height, INIT_EGL));
    }

    public void notifyConsume() {
        mHandler.sendEmptyMessage(BUFFER_CONSUME);
    }

    public SurfaceTexture getSurfaceTexture() {
        return mSurfaceTexture;
    }

    private void start() {
        mHandlerThread.start();
    }

    /**
     * The runnable runs on the GL thread after every message already queued, so work posted right
     * after initEgl or updateSize sees their results.
     */
    public void post(Runnable runnable) {
        mHandler.post(runnable);
    }

    /**
     * Width and height travel in a Bundle and the SurfaceTexture in obj; CameraHandler reads them
     * back with 0 as the default.
     */
    private Message wrapMsg(SurfaceTexture surfaceTexture, int width, int height, int what) {
        Message message = new Message();
        message.what = what;
        message.obj = surfaceTexture;

        Bundle bundle = new Bundle();
        bundle.putInt(KEY_BUNDLE_WIDTH, width);
        bundle.putInt(KEY_BUNDLE_HEIGHT, height);
        message.setData(bundle);

        return message;
    }

    /**
     * Rebuilds EGL only if the size differs from the current one; otherwise only the viewport and
     * MVP matrix are reset.
     */
    public void updateSize(SurfaceTexture surfaceTexture, int width, int height) {
        mHandler.sendMessage(wrapMsg(surfaceTexture, width, height, UPDATE_SIZE));
    }

    /**
     * Crops the texture coordinates so the frame keeps its aspect ratio when stretched over the
     * view, using the view size from the last initEglImpl. For a 1080x1920 view (ratio 1.78) and a
     * 1280x720 frame (0.5625), tmpWidth = (720 / 1.78) / 1280 ≈ 0.316, so x runs from about 0.342
     * to 0.658 while y keeps the full height.
     */
    public void setFrameSize(int width, int height) {
        mFrameHeight = height;
        mFrameWidth = width;

        float ratio = (float) mCurrentHeight / mCurrentWidth;
        if (ratio >= (float) mFrameHeight / mFrameWidth) {
            float tmpWidth = (mFrameHeight / ratio) / mFrameWidth;
            TEXTURE_POSITIONS = new float[]{
                    (1 - tmpWidth) / 2, 1.f,
                    (1 - tmpWidth) / 2, 0.f,
                    (1 - tmpWidth) / 2 + tmpWidth, 0.f,
                    (1 - tmpWidth) / 2, 1.f,
                    (1 - tmpWidth) / 2 + tmpWidth, 0.f,
                    (1 - tmpWidth) / 2 + tmpWidth, 1.f
            };
        } else {
            // The view is relatively wider than the frame here, so x keeps the full width and y is
            // cropped; a 1920x1080 view with a 720x1280 frame gives heightRatio = 0.5625 × 720 /
            // 1280 ≈ 0.316, centred between 0.342 and 0.658.
            float heightRatio = ratio * mFrameWidth / mFrameHeight;
            TEXTURE_POSITIONS = new float[]{
                    0, (1 - heightRatio) / 2 + heightRatio,
                    0, (1 - heightRatio) / 2,
                    1.f, (1 - heightRatio) / 2,
                    0.f, (1 - heightRatio) / 2 + heightRatio,
                    1.f, (1 - heightRatio) / 2,
                    1.f, (1 - heightRatio) / 2 + heightRatio
            };
        }


        // The new buffer replaces the lazy default, so drawFrameImpl uses it from the next frame
        // on and resets its position before use.
        mTextureCoordinateBuffer = ByteBuffer.allocateDirect(TEXTURE_POSITIONS.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        mTextureCoordinateBuffer.put(TEXTURE_POSITIONS);
    }

    public void drawFrame() {
        mHandler.sendEmptyMessage(DRAW_FRAME);
    }

    /**
     * quitSafely lets queued messages finish first; quit is kept as the fallback. The EGL helper
     * is destroyed on the GL thread after the messages already queued.
     */
    public void exit() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mHelper.destroy();
            }
        });
        try {
            mHandlerThread.quitSafely();
        } catch (Exception e) {
            mHandlerThread.quit();
        }
    }

    private class CameraHandler extends Handler {

        public CameraHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Empty messages such as DRAW_FRAME carry an empty Bundle, so width and height read as
            // 0 and their cases ignore them.
            try {
                Bundle data = msg.getData();
                SurfaceTexture surface = (SurfaceTexture) msg.obj;
                int width = data.getInt(KEY_BUNDLE_WIDTH, 0);
                int height = data.getInt(KEY_BUNDLE_HEIGHT, 0);
                switch (msg.what) {
                    case INIT_EGL:
                        initEglImpl(width, height, surface);
                        break;
                    case DRAW_FRAME:
                        drawFrameImpl();
                        break;
                    case UPDATE_SIZE:
                        updateSizeImpl(width, height, surface);
                        break;
                    case BUFFER_CONSUME:
                        bufferConsumeImpl();
                        break;
                    default:
                        break;
                }
            } catch (Throwable t) {
                // Catching Throwable keeps one failed message from ending the looper, so later
                // messages are still handled.
                Log.e(TAG, "failed to deal with message...", t);
            }
        }
    }

    /**
     * The size fields are set first so that the updateSizeImpl call at the end sees no change and
     * only sets the viewport and matrix instead of rebuilding again.
     */
    private void initEglImpl(int width, int height, SurfaceTexture surfaceTexture) {
        mCurrentHeight = height;
        mCurrentWidth = width;

        mHelper.setSurfaceType(3, surfaceTexture);
        mHelper.eglInit(width, height);


        // Starts at -1, and any name of 0 or less is rejected, since glGenTextures never returns 0
        // as a valid texture name.
        int[] textures = new int[]{-1};
        GLES20.glGenTextures(1, textures, 0);
        if (textures[0] <= 0) throw new RuntimeException("could not generate the texture for the SurfaceTexture Obj...");

        mTextureId = textures[0];
        // This SurfaceTexture receives camera frames into the OES texture; it is separate from the
        // TextureView's SurfaceTexture that was handed to the EGL helper.
        mSurfaceTexture = new SurfaceTexture(mTextureId);

        // Each new camera frame enqueues DRAW_FRAME, so drawing follows the rate at which the
        // camera produces frames.
        mSurfaceTexture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
            @Override
            public void onFrameAvailable(SurfaceTexture surfaceTexture) {
                GLHandler.this.drawFrame();
            }
        });

        mProgram = ShaderManager.createProgram(PREVIEW_VERTEX, PREVIEW_FRAGMENT);

        // Names match the attributes and uniforms declared in PREVIEW_VERTEX and PREVIEW_FRAGMENT.
        mPositionHandler = GLES20.glGetAttribLocation(mProgram, "a_position");
        mMVPMatrixHandler = GLES20.glGetUniformLocation(mProgram, "mvp_matrix");
        mTextureCoordinateHandler = GLES20.glGetAttribLocation(mProgram, "a_texture_coordinate");
        mTextureHandler = GLES20.glGetUniformLocation(mProgram, "textureOES");
        mTextureTransformMatrixHandler = GLES20.glGetUniformLocation(mProgram, "texture_transform_matrix");

        updateSizeImpl(width, height, surfaceTexture);
    }

    /**
     * Pairs with the increment after each swap in drawFrameImpl; the check holds the count at 0
     * when more updates arrive than frames were drawn.
     */
    private void bufferConsumeImpl() {
        if (mBufferConsume > 0) {
            mBufferConsume--;
        }
    }

    private void updateSizeImpl(int width, int height, SurfaceTexture surfaceTexture) {
        // A new size rebuilds the whole EGL environment, which also creates a new texture,
        // SurfaceTexture and program. The old SurfaceTexture is released first; the camera takes
        // the new one when the surface change is dispatched after this message.
        if (width != mCurrentWidth || height != mCurrentHeight) {
            if (mSurfaceTexture != null) {
                mSurfaceTexture.release();
            }
            mHelper.destroy();//尺寸变化时先释放旧的EGL环境再重新初始化
            initEglImpl(width, height, surfaceTexture);
        }

        // The viewport is set on every size message, including ones that did not rebuild EGL.
        GLES20.glViewport(0, 0, width, height);
        // A frustum with near plane 1 and half-extents of 1 makes a square at distance 1 fill the
        // viewport; the model translation of -1.00001 places the z = 0 quad just beyond the near
        // plane, so it is not clipped and still covers nearly the whole view.
        Matrix.frustumM(mProjectMatrix, 0, -1.0f, 1.0f, -1.0f, 1.0f, 1, 20);

        Matrix.setIdentityM(mModelMatrix, 0);
        Matrix.setIdentityM(mViewMatrix, 0);

        Matrix.translateM(mModelMatrix, 0, 0.0f, 0.0f, -1.00001f);

        Matrix.multiplyMM(mViewMatrix, 0, mViewMatrix, 0, mModelMatrix, 0);

        Matrix.multiplyMM(mMVPMatrix, 0, mProjectMatrix, 0, mViewMatrix, 0);

        // A new direct, native-order buffer for each size; put advances the position, so
        // drawFrameImpl resets it to 0 before the upload.
        mMVPMatrixBuffer = ByteBuffer.allocateDirect(mMVPMatrix.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        ((Buffer) mMVPMatrixBuffer).position(0);
        mMVPMatrixBuffer.put(mMVPMatrix);
    }

    //同属于子线程
    private void drawFrameImpl() {

        // More than 5 frames still waiting to be shown skips drawing; updateTexImage still latches
        // the newest camera frame without rendering it. The count is not reset here and falls only
        // as notifyConsume messages arrive.
        if (mBufferConsume > 5) {//画出的帧没有被TextureView及时消费
            //切换一次不透明状态，让TextureView刷新
            RVLogger.e(TAG, "fallback in");
            RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.UI).execute(new Runnable() {
                @Override
                public void run() {
                    ((TextureView) mTexView).setOpaque(false);
                    ((TextureView) mTexView).setOpaque(true);
                }
            });
            mSurfaceTexture.updateTexImage();
        } else {//这个分支里面在子线程
            // Makes the EGL context current on this thread before any GL call for the frame.
            mHelper.makeCurrent();

            Log.e(TAG, "onFrameAvailable");

            GLES20.glClearColor(100.f, 100.f, 100.f, 1.0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);


            GLES20.glUseProgram(mProgram);

            // Latches the newest camera frame into the OES texture; the transform matrix read
            // further down belongs to this frame.
            mSurfaceTexture.updateTexImage();
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mTextureId);
            // The sampler uniform names unit 0, the unit activated just above.
            GLES20.glUniform1i(mTextureHandler, 0);

            ((Buffer) mMVPMatrixBuffer).position(0);
            GLES20.glUniformMatrix4fv(mMVPMatrixHandler, 1, false, mMVPMatrixBuffer);

            // Built once, since the vertex positions never change.
            if (mPositionBuffer == null) {
                mPositionBuffer = ByteBuffer.allocateDirect(VERTEX_POSITIONS.length * 4)
                        .order(ByteOrder.nativeOrder())
                        .asFloatBuffer();
                mPositionBuffer.put(VERTEX_POSITIONS);
            }
            ((Buffer) mPositionBuffer).position(0);
            GLES20.glEnableVertexAttribArray(mPositionHandler);
            GLES20.glVertexAttribPointer(mPositionHandler, 3, GLES20.GL_FLOAT, false, 0, mPositionBuffer);

            // Used only while setFrameSize has not yet supplied cropped coordinates.
            if (mTextureCoordinateBuffer == null) {
                mTextureCoordinateBuffer = ByteBuffer.allocateDirect(TEXTURE_POSITIONS.length * 4)
                        .order(ByteOrder.nativeOrder())
                        .asFloatBuffer();
                mTextureCoordinateBuffer.put(TEXTURE_POSITIONS);
            }
            ((Buffer) mTextureCoordinateBuffer).position(0);
            GLES20.glEnableVertexAttribArray(mTextureCoordinateHandler);
            GLES20.glVertexAttribPointer(mTextureCoordinateHandler, 2, GLES20.GL_FLOAT, false, 0, mTextureCoordinateBuffer);

            mSurfaceTexture.getTransformMatrix(mTransformMatrix);

            if (mTextureTransformMatrixBuffer == null) {
                mTextureTransformMatrixBuffer = ByteBuffer.allocateDirect(mTransformMatrix.length * 4)
                        .order(ByteOrder.nativeOrder())
                        .asFloatBuffer();
            }

            ((Buffer) mTextureTransformMatrixBuffer).position(0);
            // put moves the position to 16, so it is reset again before glUniformMatrix4fv reads
            // the matrix.
            mTextureTransformMatrixBuffer.put(mTransformMatrix);

            ((Buffer) mTextureTransformMatrixBuffer).position(0);
            GLES20.glUniformMatrix4fv(mTextureTransformMatrixHandler, 1, false, mTextureTransformMatrixBuffer);

            // Draws the 6 vertices of the two triangles, after which both attribute arrays are
            // disabled.
            GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, VERTEX_POSITIONS.length / 3);
            GLES20.glDisableVertexAttribArray(mPositionHandler);
            GLES20.glDisableVertexAttribArray(mTextureCoordinateHandler);

            // Counted before the swap that presents the frame; onSurfaceTextureUpdated brings it
            // back down through notifyConsume.
            mBufferConsume++;
            mHelper.swap();
        }

    }

}
