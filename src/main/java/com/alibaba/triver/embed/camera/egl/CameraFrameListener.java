/*
 * Turns camera preview frames into RGBA images at one of three portrait output sizes and pushes
 * each image to the page's worker as a camera frame event. onPreviewFrame posts work to one
 * background HandlerThread, so initialization, frame processing and release all run on that thread
 * in order. The first frame that gets through only initializes either the RenderScript pipeline or
 * the OpenGL pipeline, chosen by the decode mode; later frames are converted, scaled, rotated or
 * cropped, then sent. mIsDataSending acts as a gate: it is set when a frame starts and cleared by
 * the worker's reply or by an exception, and frames that arrive while it is set are dropped.
 */
package com.alibaba.triver.embed.camera.egl;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicResize;
import android.renderscript.ScriptIntrinsicYuvToRGB;
import android.renderscript.Type;
import android.util.Log;

import com.alibaba.ariver.engine.api.EngineUtils;
import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.engine.api.Worker;
import com.alibaba.ariver.engine.api.bridge.SendToWorkerCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.embedview.IEmbedCallback;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.embed.camera.EmbedUniversalCameraView;
import com.alibaba.triver.embed.camera.base.CameraViewImpl;
import com.alibaba.triver.embed.camera.base.Size;
import com.taobao.camera.rsscript.ScriptC_rotate;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.microedition.khronos.opengles.GL10;

/**
 * 摄像头帧数据监听器(包含初始化gl环境、接收和处理帧数据)
 */

public class CameraFrameListener implements CameraViewImpl.PreviewCallback{
    private final static String TAG = "CameraFrameListener";

    // 相机默认分辨率
    private final static int DEFAULT_CAMERA_WIDTH = 512;
    /**
     * Fallback rotate-script and bitmap dimensions, used by initRotate when a computed scaled side
     * exceeds 100000.
     */
    private final static int DEFAULT_CAMERA_HEIGHT = 288;

    /**
     * Output sizes picked from the view's target frame size; the code compares the camera width
     * with getHeight and the camera height with getWidth, so each output is portrait while the
     * camera frame is landscape.
     */
    private static Size smallOutputSize = new Size(288, 352);
    private static Size midOutputSize = new Size(480, 640);
    private static Size bigOutputSize = new Size(720, 1280);

    ScriptC_rotate transformScript;
    /**
     * Output size chosen during init; both pipelines read it per frame for the read or crop window
     * and the payload dimensions.
     */
    Size mCurrentSize;

    public static final String EVENT_ON_CAMERA_FRAME = "nbcomponent.camera.cameraFrame";

    /**
     * Single worker thread; the EGL context and RenderScript objects are created and used only
     * from tasks posted here.
     */
    private HandlerThread cameraFrameThread;
    private Handler cameraFrameHandler;

    // OpenGL主线程：线程安全
    private volatile boolean mIsInitDoing;
    /**
     * Read on the camera callback thread and written on the worker thread, hence volatile; it is
     * only set by a completed init and cleared by a failed one.
     */
    private volatile boolean mIsInitSuccess;
    /**
     * Set at the start of each processed frame and cleared only by the worker's reply or a
     * processing exception; while set, onPreviewFrame drops incoming frames.
     */
    private volatile boolean mIsDataSending;
    /**
     * A value of 1 selects RenderScript; any other value selects OpenGL.
     */
    private volatile int mDecodeMode;

    /**
     * Direct buffer holding the final RGBA bytes; the same object is sent as the payload's "data"
     * on every frame.
     */
    ByteBuffer mByteBuffer;
    /**
     * Y plane and interleaved chroma plane of the current frame, uploaded as textures in the
     * OpenGL path.
     */
    private ByteBuffer mBufferY;
    private ByteBuffer mBufferUV;
    // 上传至外部渲染的放大倍数
    float mScaleRate = 1.0F;

    /**
     * Destination of the rotate script, shaped as the scaled image with its axes swapped.
     */
    private Allocation transformAllocation;
    private int width;
    private int height;
    private String viewId;
    private String pageUrl;
    private String mElementId;

    private boolean inited = false;

    private RenderScript rs;
    private ScriptIntrinsicYuvToRGB yuvToRgbIntrinsic;
    private ScriptIntrinsicResize scriptIntrinsicResize;

    private Type.Builder yuvType;
    private Type.Builder rgbaType;

    /**
     * Raw YUV bytes in, full-resolution RGBA out, in the RenderScript path.
     */
    private Allocation in;
    private Allocation out;

    /**
     * Receives the rotated image; it is sized for the unscaled camera frame, so the rotated data
     * fills only its leading part.
     */
    private byte[] rgbaBytes;

    private Context mContext;
    private BridgeCallback callback;
    private EmbedUniversalCameraView mBaseEmbedView;
    private Allocation scaleOut;
    /**
     * Dimensions of the scaled, unrotated image; the crop step reads them back with X and Y
     * swapped.
     */
    private Type scaleType;
    /**
     * Crop destination sized to the chosen output at 4 bytes per pixel.
     */
    byte[] mCutTarget = null;

    /**
     * 图片帧数据传输回调接口
     */
    IEmbedCallback mCallback = new IEmbedCallback() {
        @Override
        public void onResponse(JSONObject message) {
            // The worker's reply reopens the gate so the next preview frame is processed instead
            // of dropped.
            mIsDataSending = false;
        }
    };

    /**
     * Static, so the EGL helper is shared by every instance of this listener.
     */
    private static EGLHelper sEGLHelper = null;

    /**
     * The worker thread starts here, before any frame; width and height are replaced by the real
     * frame size when RenderScript initializes.
     */
    public CameraFrameListener(EmbedUniversalCameraView cameraView, String url, String
            embedDomId, String elementId, BridgeCallback callback, Context context, int
                                       width, int height, int decodeMode) {
        this.mContext = context;
        cameraFrameThread = new HandlerThread("ProcessCameraFrameThread");
        cameraFrameThread.start();
        cameraFrameHandler = new Handler(cameraFrameThread.getLooper());
        this.width = width;
        this.height = height;

        this.callback = callback;
        this.mElementId = elementId;
        this.viewId = embedDomId;
        this.pageUrl = url;
        this.mBaseEmbedView = cameraView;
        this.mDecodeMode = decodeMode;
    }


    public void release() {
        if (cameraFrameHandler != null) {
            // Pending frame tasks are discarded first, so teardown is not followed by a frame that
            // would use destroyed objects.
            cameraFrameHandler.removeCallbacksAndMessages(null);
            // Teardown runs on the worker thread, after any task that is already running, so it
            // never overlaps a conversion in progress.
            cameraFrameHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (isRsDecode()){
                            releaseRs();
                        }else {
                            releaseGL();
                        }
                        if (cameraFrameThread != null) {
                            // quitSafely exists from API 18; older releases fall back to quit.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                                cameraFrameThread.quitSafely();
                            } else {
                                cameraFrameThread.quit();
                            }
                            cameraFrameThread = null;
                        }
                    } catch (Exception e) {
                        RVLogger.e(TAG, "release exception:", e);
                    }
                }
            });
        }
    }

    public void releaseGL() {
        if (mByteBuffer != null) {
            mByteBuffer.clear();
            mByteBuffer = null;
        }
        OpenglHandler.release();
        // The OpenGL state is released before the EGL helper is destroyed.
        sEGLHelper.destroy();
    }

    public void releaseRs() {
        if (rs != null) {
            rs.destroy();
            rs = null;
        }
        if (yuvToRgbIntrinsic != null) {
            yuvToRgbIntrinsic.destroy();
            yuvToRgbIntrinsic = null;
        }
        if (scriptIntrinsicResize != null) {
            scriptIntrinsicResize.destroy();
            scriptIntrinsicResize = null;
        }
        if (transformScript != null) {
            transformScript.destroy();
            transformScript = null;
        }
        if (transformAllocation != null) {
            transformAllocation.destroy();
            transformAllocation = null;
        }
        if (scaleOut != null) {
            scaleOut.destroy();
            scaleOut = null;
        }
        if (in != null) {
            in.destroy();
            in = null;
        }
        if (out != null) {
            out.destroy();
            out = null;
        }
        if (mByteBuffer != null) {
            mByteBuffer.clear();
            mByteBuffer = null;
        }
        rgbaBytes = null;
        // Dropping the view reference here makes the null check in the OpenGL frame path return
        // early.
        mBaseEmbedView = null;
        mCutTarget = null;
    }


    /**
     * Builds the EGL surface, shaders, textures and buffers for one frame size; on any exception
     * it records failure so the next frame retries init.
     */
    private void initOpenGL(int width, int height, boolean flipX) {
        try {
            RVLogger.d(TAG, "initOpenGL in");
            mIsInitDoing = true;

            //openGL环境搭建
            sEGLHelper = new EGLHelper();
            // The arguments are passed as height then width, the reverse of this method's
            // parameters.
            sEGLHelper.eglInit(height, width);

            //着色器程序
            ShaderManager.loadFromFile(mContext.getResources());
            ShaderManager.compileShader();

            //数据部分
            mBufferY = ByteBuffer.allocateDirect(width * height);
            mBufferUV = ByteBuffer.allocateDirect(width * height / 2);

            OpenglHandler.initShader();
            OpenglHandler.generateTexture();
            OpenglHandler.updateVertexParam(flipX);


            // 数据读取比例缩放
            if (mBaseEmbedView.getTargetFrameSize() == EmbedUniversalCameraView.mediumFrameSize) {
                mCurrentSize = midOutputSize;
            } else if (mBaseEmbedView.getTargetFrameSize() == EmbedUniversalCameraView.largeFrameSize)  {
                mCurrentSize = bigOutputSize;
            } else {
                mCurrentSize = smallOutputSize;
            }

            //按短边最小那个为标准
            mScaleRate = (float) width / mCurrentSize.getHeight() <= (float) height / mCurrentSize.getWidth() ?
                    (float) width / mCurrentSize.getHeight() : (float) height / mCurrentSize.getWidth();
            //初始化buffer
            mByteBuffer = ByteBuffer.allocateDirect(mCurrentSize.getHeight() * mCurrentSize.getWidth() * 4);
            mIsInitSuccess = true;
            mIsInitDoing = false;
        } catch (Exception e) {
            RVLogger.e(TAG, "initOpenGL exception:", e);
            mIsInitSuccess = false;
            mIsInitDoing = false;
        }
    }

    /**
     * Creates the RenderScript objects and every allocation the frame path needs; like initOpenGL,
     * it records failure so the next frame tries again.
     */
    private void initRenderScript(int width, int height) {
        try {
            RVLogger.d(TAG, "initRenderScript " + width + " " + height);
            mIsInitDoing = true;
            this.width = width;
            this.height = height;
            // 1. 创建RenderScript
            rs = RenderScript.create(mContext);
            // 2. 创建ScriptIntrinsicYuvToRGB
            yuvToRgbIntrinsic = ScriptIntrinsicYuvToRGB.create(rs, Element.RGBA_8888(rs));
            scriptIntrinsicResize = ScriptIntrinsicResize.create(rs);

            // Sized for the full camera frame, which also covers the smaller rotated image that
            // rotate copies into it.
            rgbaBytes = new byte[this.width * this.height * 4];
            rgbaType = new Type.Builder(rs, Element.RGBA_8888(rs)).setX(this.width).setY(this.height);
            out = Allocation.createTyped(rs, rgbaType.create(), Allocation.USAGE_SCRIPT);

            if (mBaseEmbedView.getTargetFrameSize() == EmbedUniversalCameraView.mediumFrameSize) {
                mCurrentSize = midOutputSize;
                mCutTarget = new byte[midOutputSize.getWidth() * midOutputSize.getHeight() * 4];
            } else if (mBaseEmbedView.getTargetFrameSize() == EmbedUniversalCameraView.largeFrameSize) {
                mCurrentSize = bigOutputSize;
                mCutTarget = new byte[bigOutputSize.getWidth() * bigOutputSize.getHeight() * 4];
            } else {
                mCurrentSize = smallOutputSize;
                mCutTarget = new byte[smallOutputSize.getWidth() * smallOutputSize.getHeight() * 4];
            }
            
            float scaleRate;
            // 取两个方向中较小的缩放比例
            scaleRate = (float) this.width / mCurrentSize.getHeight() <= (float) this.height / mCurrentSize.getWidth() ?
                    (float) this.width / mCurrentSize.getHeight() :
                    (float) this.height / mCurrentSize.getWidth();

            RVLogger.d(TAG, "scale rate:" + scaleRate);
            // Dividing by the smaller rate makes one scaled side equal the output's matching side
            // and the other side at least as large; the crop step then trims the excess.
            Integer scaleWidth = (int) (this.width / scaleRate);
            Integer scaleHeight = (int) (this.height / scaleRate);
            scaleType = Type.createXY(rs, out.getElement(), scaleWidth, scaleHeight);
            scaleOut = Allocation.createTyped(rs, scaleType);
            RVLogger.e(TAG, "scale : " + scaleWidth + " " + scaleHeight);
            initRotate(scaleWidth, scaleHeight);
            // 3. 创建一个字节缓冲区，用于存储输出的图像数据
            mByteBuffer = ByteBuffer.allocateDirect(mCutTarget.length);
            mIsInitSuccess = true;
            mIsInitDoing = false;
        } catch (Exception e) {
            RVLogger.e(TAG, "initRenderScript exception:", e);
            mIsInitSuccess = false;
            mIsInitDoing = false;
        }
    }

    /**
     * Prepares the rotate script with the scaled input size and an output allocation of that size
     * with its axes swapped.
     */
    private void initRotate(Integer scaleWidth, Integer scaleHeight) {
        transformScript = new ScriptC_rotate(rs);
         if (scaleWidth > 100000) {
            RVLogger.e(TAG, "Width abnormal:" + scaleWidth);
            transformScript.set_inWidth(DEFAULT_CAMERA_WIDTH);
        } else {
             transformScript.set_inWidth(scaleWidth);
        }
        if (scaleHeight > 100000) {
            RVLogger.e(TAG, "Height abnormal:" + scaleHeight);
            transformScript.set_inHeight(DEFAULT_CAMERA_HEIGHT);
        } else {
             transformScript.set_inHeight(scaleHeight);
        }
        RVLogger.e(TAG, "size:" + scaleWidth + " " + scaleHeight);
        // The bitmap is created height by width, swapping the axes for the 90-degree turn; it only
        // supplies the allocation's shape and is recycled once the allocation has been created
        // from it.
        Bitmap outputBitmap = Bitmap.createBitmap(scaleHeight > 100000 ? DEFAULT_CAMERA_HEIGHT :scaleHeight, scaleWidth > 100000 ? DEFAULT_CAMERA_WIDTH : scaleWidth, Bitmap.Config.ARGB_8888);
        transformAllocation = Allocation.createFromBitmap(rs, outputBitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
        outputBitmap.recycle();
    }

    /**
     * This is a centre crop of packed 4-byte pixels. When a side has an odd excess, the extra
     * pixel is cut from the right or bottom. For example, oldWidth 853 and newWidth 480 would give
     * 186 cut on the left and 187 on the right. When neither side is larger, the oldWidth by
     * oldHeight source pixels are copied, so result must hold oldWidth * oldHeight * 4 bytes.
     */
    private void cutPictureWithARGB(byte[] picture, int oldWidth, int oldHeight, byte[] result, int newWidth, int newHeight) {
        //先判断是否需要裁剪，只要原始尺寸和目标尺寸有一个不同就需要裁剪；否则直接copy返回即可
        int widthX = oldWidth - newWidth;
        int heightY = oldHeight - newHeight;
        // Neither side is larger, so the whole source is copied without cropping.
        if (heightY <= 0 && widthX <= 0) {
            System.arraycopy(picture, 0, result, 0, oldWidth * oldHeight * 4);
            return;
        }

        // 上下左右各自裁剪的X、Y坐标
        int topPos = 0;
        int bottomPos = 0;
        int leftPos = 0;
        int rightPos = 0;

        // 如果中心原图宽度比目标宽大的多，不需要从左上角裁剪。
        // 需要计算从左右、上下各裁剪掉多少的宽度(单侧裁剪掉的) 优先以左侧为基准。
        // 如果左侧有剩余像素 则均分掉；左侧无剩余像素则直接裁剪。
        if (widthX % 2 == 0) { // 可以等分
            leftPos = widthX / 2;
            rightPos = leftPos;
        } else {
            leftPos = widthX / 2;
            rightPos = leftPos + 1;
        }
        if (heightY % 2 == 0) {
            topPos = heightY / 2;
            bottomPos = topPos;
        } else {
            topPos = heightY / 2;
            bottomPos = topPos + 1;
        }

        // The rows from topPos up to yEndPos number exactly newHeight, so arrayPos ends at
        // result's full length.
        int yEndPos = oldHeight - bottomPos;
        int xEndPos = oldWidth - rightPos;

        int arrayPos = 0;
        for (int j = topPos; j < yEndPos; j++) {
            // Each row starts at j*oldWidth*4 and skips leftPos pixels. Example: a rotated 480x853
            // image cropped to 480x640 has heightY 213, so rows 106 through 745 are copied, 1920
            // bytes each.
            System.arraycopy(picture, j * oldWidth * 4 + leftPos * 4, result, arrayPos, newWidth * 4);
            arrayPos += newWidth * 4;
        }
    }

    /**
     * Rotates the scaled RGBA image into transformAllocation and copies the result into rgbaBytes.
     */
    private void rotate(Allocation rotateIn, boolean flipX) {
        long rotateStart = System.currentTimeMillis();
        // The source reaches the script through inImage, while the kernel iterates over
        // transformAllocation's rotated shape.
        transformScript.set_inImage(rotateIn);
        /**
         * 1. 如果flipX为true，则进行逆时针旋转90度和左右镜像的处理。
         * 2. 否则进行顺时针旋转90度的处理
         */
        if (flipX){
            transformScript.forEach_rotate_90_anticlockwise_and_mirror(transformAllocation, transformAllocation);
        } else{
            transformScript.forEach_rotate_90_clockwise(transformAllocation, transformAllocation);
        }
        transformAllocation.copyTo(rgbaBytes);
        RVLogger.d(TAG, "2.rotate cost " + (System.currentTimeMillis() - rotateStart));
    }

    /**
     * 重新加载YUV数据到缓冲区中
     * 将接收到的YUV数据加载至预设的Y、UV缓冲区
     * Y数据写入mBufferY
     * U和V数据以交错的方式写入mBufferUV
     */
    private void reloadYUVBuffer(byte[] data, int width, int height) {
        //添加y数据 y数据占用width*height个字节
        mBufferY.order(ByteOrder.nativeOrder());
        mBufferY.put(data, 0, width * height);
        mBufferY.position(0);

        //yuv有分平面和交织两种格式，uv数据每个字节交织写入即可
        mBufferUV.order(ByteOrder.nativeOrder());
        mBufferUV.put(data, width * height, width * height / 2);
        mBufferUV.position(0);

    }

    /**
     * 该函数通过变换矩阵对YUV数据进行缩放操作
     */
    private void scale(boolean flipX) {
        // The vertex transform shrinks the drawn frame by 1/mScaleRate, and a negative x factor
        // mirrors it when flipX is set. Example: a rate of 2.5 gives factors of 0.4.
        if (mScaleRate >= 1) {
            OpenglHandler.identity();
            OpenglHandler.scale(flipX ? -1 / mScaleRate : 1 / mScaleRate, 1 / mScaleRate, 1);
        } else {
            // A rate below 1 throws on every frame; processFrameDataWithOpenGL catches the
            // exception and clears mIsDataSending, so every frame is dropped.
            throw new IllegalStateException("Scale bigger is not support");
        }
    }

    /**
     * 该函数通过OpenGL ES读取屏幕上的像素数据，并将其存储在ByteBuffer中
     */
    private void readRGBAData(int width, int height) {
        // 支持非整数
        mByteBuffer.clear();
        // The first pair of offsets locates the edge of the shrunken image on the surface, and the
        // second pair centres the output window inside it. Example: 1280x720, rate 2.5, small
        // output gives widthOffset 384, heightOffset 216, glWidthOffset 80 and glHeightOffset 0.
        int widthOffset = (int) (width - width / mScaleRate) / 2;
        int heightOffset = (int) (height - height / mScaleRate) / 2;
        int glWidthOffset = (int) (width / mScaleRate - mCurrentSize.getHeight()) / 2;
        int glHeightOffset = (int) (height / mScaleRate - mCurrentSize.getWidth()) / 2;

        // maybe drift better center handle
        RVLogger.d(TAG, "offset size: " + widthOffset + ", " + heightOffset);
        // The read x origin is built from height offsets and the y origin from width offsets,
        // matching the surface created as height by width; the example above reads 288x352 pixels
        // at (216, 464).
        sEGLHelper.mGL.glReadPixels(heightOffset + glHeightOffset, widthOffset + glWidthOffset,
                mCurrentSize.getWidth(),
                mCurrentSize.getHeight(),
                GL10.GL_RGBA,
                GL10.GL_UNSIGNED_BYTE,
                mByteBuffer);
    }

    /**
     * 该函数用于将绘制好的图像数据传递给应用程序的渲染工作线程
     */
    private void wrapDataAndSendEvent() {
        // The "element" set here is replaced by the view id inside sendEvent.
        JSONObject oriData = new JSONObject();
        oriData.put("type", "camera");
        oriData.put("width", mCurrentSize.getWidth());
        oriData.put("height", mCurrentSize.getHeight());
        oriData.put("func", EVENT_ON_CAMERA_FRAME);
        oriData.put("element", mElementId);
        oriData.put("viewId", mBaseEmbedView.getOuterPage().getPageId());
        oriData.put("NBPageUrl", pageUrl);
        oriData.put("data", mByteBuffer);
        sendEvent("cameraFrame", oriData, mCallback);
    }

    /**
     * OpenGL方式处理摄像头帧数据
     */
    private void processFrameDataWithOpenGL(final byte[] data, final int width, final int height,
                                            final boolean flipX) {
        // This early return happens before mIsDataSending is set, so the gate stays open.
        if (mBaseEmbedView == null || mBaseEmbedView.getOuterPage() == null || data == null) {
            return;
        }
        try {
            mIsDataSending = true;
            long start = SystemClock.elapsedRealtime();

            //1.将yuv数据填充到mBufferY、mBufferUV ByteBuffer中
            reloadYUVBuffer(data, width, height);
            // Luma first, then chroma: the order uploadTexture receives the planes in.
            Buffer[] srcBuffers = new Buffer[]{mBufferY, mBufferUV};

            //2.开始将yuv转换为rgba
            OpenglHandler.clearBackground();
            //包含glUseProgram ->  glUniform1f> glVertexAttribPointer
            RVLogger.d(TAG, "1. opengl prepare cost ："+ String.valueOf(SystemClock.elapsedRealtime() -
                    start));
            // The scale matrix is set before upload and draw so that the draw uses it.
            scale(flipX);
            //包含 glTexImage2D 使用光栅化上传数据(就是每个像素对应进行映射)
            OpenglHandler.uploadTexture(width, height, srcBuffers);

            RVLogger.d(TAG, "2. opengl uploadTexture cost ："+ String.valueOf(SystemClock.elapsedRealtime() -
                    start));
            // 包含 glDrawArrays、glFlush 处理image数据的渲染
            OpenglHandler.draw();

            RVLogger.d(TAG, "3. opengl glDrawArrays cost ："+ String.valueOf(SystemClock.elapsedRealtime() -
                    start));
            //针对render后读取pixel，存在两种性能优化方案：1.双fbo 避免glFinish 2.pbo使用
            readRGBAData(width, height);

            RVLogger.d(TAG, "4. opengl glReadPixels cost ："+ String.valueOf(SystemClock.elapsedRealtime() -
                    start));

            //封装并发送消息
            wrapDataAndSendEvent();
            RVLogger.d(TAG, "5. opengl send to worker cost : " + (SystemClock.elapsedRealtime() - start));
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
            mIsDataSending = false;
        }
    }

    /**
     * Runs YUV to RGBA conversion, bicubic downscale, rotation and centre crop, then sends the
     * result; any exception clears mIsDataSending so later frames are not blocked.
     */
    private void processFrameDataWithRenderScript(final byte[] data, final int width, final int height,
                                                  final boolean flipX) {
        try {
            mIsDataSending = true;
            long start = System.currentTimeMillis();
            // The input allocation is created lazily from the first frame's byte length, so later
            // frames are expected to have that same length.
            if (in == null) {
                // 方式则需要将YUV数据转换为RenderScript中的YUV数据类型，并创建一个Allocation对象，用于存储输入数据。
                yuvType = new Type.Builder(rs, Element.U8(rs)).setX(data.length);
                in = Allocation.createTyped(rs, yuvType.create(), Allocation.USAGE_SCRIPT);
            }
            // 1. 将原始数据写入输入缓冲区
            in.copyFrom(data);
            yuvToRgbIntrinsic.setInput(in);
            // 2. 执行RenderScript脚本，将YUV数据数据转换为RGBA数据
            yuvToRgbIntrinsic.forEach(out);
            RVLogger.d(TAG, "YUV2RGBA : " + (System.currentTimeMillis() - start));
            //3. 缩放RGBA数据
            scriptIntrinsicResize.setInput(out);
            // Bicubic resize from the full-size RGBA in out into scaleOut, whose shape was fixed
            // during init.
            scriptIntrinsicResize.forEach_bicubic(scaleOut);

            RVLogger.d(TAG, "SCALE : " + (System.currentTimeMillis() - start));
            rotate(scaleOut, flipX);
            RVLogger.d(TAG, "ROTATE : " + (System.currentTimeMillis() - start));
            // 处理数据拷贝
            if (mCutTarget == null) {
                throw new IllegalArgumentException("mCutTarget is null");
            }
            // After rotation the image is scaleType's Y wide and X tall, so the two are passed in
            // that order as the old width and height.
            cutPictureWithARGB(rgbaBytes, scaleType.getY(), scaleType.getX(), mCutTarget, mCurrentSize.getWidth(),
                    mCurrentSize.getHeight());
            RVLogger.d(TAG, "cutPictureWithARGB size : " + mCurrentSize.getWidth() + " " + mCurrentSize.getHeight() + " " + (System.currentTimeMillis() - start));
            // 4. 将图像数据写入输出缓冲区
            mByteBuffer.clear();
            mByteBuffer.put(mCutTarget);
            mByteBuffer.flip();
            // With no view or page, nothing is sent and mIsDataSending is left set.
            if (mBaseEmbedView != null && mBaseEmbedView.getOuterPage() != null) {
                JSONObject oriData = new JSONObject();
                oriData.put("type", "camera");
                oriData.put("width", mCurrentSize.getWidth());
                oriData.put("height", mCurrentSize.getHeight());
                oriData.put("func", EVENT_ON_CAMERA_FRAME);
                oriData.put("element", mElementId);
                oriData.put("viewId", mBaseEmbedView.getOuterPage().getPageId());
                oriData.put("NBPageUrl", pageUrl);
                oriData.put("data", mByteBuffer);
                sendEvent("cameraFrame", oriData, mCallback);
                RVLogger.d(TAG, "Send To Worker : " + (System.currentTimeMillis() - start));
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "processFrameDataWithRenderScript exception:", e);
            mIsDataSending = false;
        }
    }

    /**
     * Wraps the payload under "data" and pushes it to the worker found for the page's render; the
     * callback runs when the worker replies.
     */
    private void sendEvent(String eventName, JSONObject data, final IEmbedCallback callback) {
        if (mBaseEmbedView.getOuterPage() == null) {
            throw new IllegalStateException("You should call super.onCreate first!!!");
        }

        final JSONObject msg = new JSONObject();

        String name = eventName;
        if (!eventName.equals("onToWebViewMessage")) {
            // For example, "cameraFrame" becomes "nbcomponent." plus the view type plus
            // ".cameraFrame"; only "onToWebViewMessage" keeps its name.
            name = "nbcomponent." + mBaseEmbedView.getType() + "." + eventName;
        }

        if (data != null) {
            data.put("element", mBaseEmbedView.getViewId());
            msg.put("data", data);
        }
        final Render render = mBaseEmbedView.getOuterPage().getRender();
        String workerId = EngineUtils.getWorkerId(render);
        Worker worker = render.getEngine().getEngineRouter().getWorkerById(workerId);
        // When no worker is found, no message is sent and the callback is not invoked.
        if (worker != null) {
            EngineUtils.sendPushWorkMessage(render, worker, name, msg, new SendToWorkerCallback() {
                @Override
                public void onCallBack(JSONObject rsp) {
                    if (callback != null) {
                        callback.onResponse(rsp);
                    }
                }
            });
        }
    }

    // 解码模式为1时使用RenderScript，否则使用OpenGL
    private boolean isRsDecode(){
        return mDecodeMode == 1;
    }

    /**
     * 异步处理帧数据
     */
    @Override
    public void onPreviewFrame(final byte[] data, int rotation, int imageWidth, int imageHeight, int dataOffset, int dataSize, final boolean isFlipHorizontal) {
        //1.1、跳过过多的帧
        if (cameraFrameHandler == null) return;
        // Frames are dropped rather than queued while a frame is being sent or an init is running,
        // which keeps the worker thread from falling behind the camera.
        if (mIsDataSending) {
            //1.2、丢失即将发送的帧数据
            RVLogger.d(TAG, "skip current frame");
        } else if (mIsInitDoing) {
            //1.3、丢失等待初始化的帧数据
            RVLogger.d(TAG, "skip current init");
        } else {
            cameraFrameHandler.post(new Runnable() {
                @Override
                public void run() {
                    //2、当前帧有效处理
                    if (data == null) return;
                    //3、初始化情况：未进行初始化-初始化、初始化失败-重新初始化
                    if (mIsInitSuccess) {
                        //5、如果已经初始化，则进行帧数据的处理;
                        //5.1、当前基于2种方式进行了帧处理的样例实现
                        if (isRsDecode()){
                            processFrameDataWithRenderScript(data, imageWidth, imageHeight, isFlipHorizontal);
                        } else{
                            processFrameDataWithOpenGL(data, imageWidth, imageHeight, isFlipHorizontal);
                        }
                    } else {
                        // 6、初始化逻辑、预处理工作：根据不同的解码方式进行不同的初始化操作
                        if (isRsDecode()){
                            initRenderScript(imageWidth, imageHeight);
                        } else {
                            initOpenGL(imageWidth, imageHeight, isFlipHorizontal);
                        }
                    }
                }
            });
        }
    }
}
