/*
 * Bridges a Java canvas view to a native view object identified by a long handle. The constructor
 * creates the native view from options, registers a weakly-referencing listener with it when the
 * handle is non-zero, and builds the 2D context that buffers drawing commands. Commands, image
 * bindings, surface lifecycle and size changes go to native only while the handle is non-zero;
 * otherwise most calls return defaults such as false, 0, "" or an invalid-canvas result. Native
 * render events arrive through the inner listener and are fanned out under one lock, first to the
 * single primary listener and then to the registered list. destroy() tears the native view down on
 * the UI thread and zeroes the handle.
 */
package com.taobao.gcanvas.view;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Surface;

import com.alibaba.mobile.canvas.log.CLog;
import com.alibaba.mobile.canvas.misc.CanvasOptions;
import com.alibaba.mobile.canvas.misc.CanvasUtil;
import com.alibaba.mobile.canvas.view.CanvasCommonResult;
import com.alibaba.mobile.canvas.view.CanvasDrawFrameResult;
import com.alibaba.mobile.canvas.view.CanvasRenderListener;
import com.taobao.gcanvas.misc.CanvasImageResource;
import com.taobao.gcanvas.misc.CanvasSessionResourceHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * <b>GCanvas JNI代理类</b>
 */
public class GCanvasNativeProxy {

    /**
     * Created last in the constructor with this proxy. internalExecCommands drains its buffered
     * commands when the caller passes none, and innerDestroy detaches it.
     */
    private GCanvas2DContext mCanvas2DContext;      //2D上下文，每个View只使用一个

    //******************************* native handle ********************************

    private long mNativeViewHandle = 0;             //native view handle,每个View对应一个native handle

    //******************************* render listeners *****************************

    private CanvasRenderListener renderListener;    //此listener会在其他注册的CanvasRenderListener前调用

    /**
     * addRenderListener keeps this list free of duplicates, and it is emptied when the canvas is
     * destroyed. It is created in the constructor even when native creation returns 0, so add,
     * remove and dispatch never see null.
     */
    private List<CanvasRenderListener> renderListeners; // 渲染监听器列表

    /**
     * Guards both renderListener and renderListeners. Every dispatch method holds it while calling
     * listeners, so a listener added or removed from another thread waits until the current event
     * has been delivered.
     */
    private final Object lock = new Object();       // listener线程同步

    /**
     * Holds the command string most recently sent to native, including commands pulled from the 2D
     * context. It is reset to "" on destroy.
     */
    private String lastFrameCommands;

    GCanvasNativeProxy(CanvasOptions options) {
        // Order matters here: the native view must exist before the inner listener can be
        // registered with it. A zero handle leaves the proxy disabled, so every handle-guarded
        // call does nothing.
        mNativeViewHandle = nCreateNativeView(CanvasOptions.toStringArray(options));
        initInnerRenderListener();
        mCanvas2DContext = new GCanvas2DContext(this);
    }

    private void initInnerRenderListener() {
        renderListeners = new ArrayList<CanvasRenderListener>();
        // With no native view the list still exists but no inner listener is registered, so no
        // dispatch events arrive.
        if (mNativeViewHandle != 0) {
            nSetRenderListener(mNativeViewHandle, new InnerRenderListener(this));
        }
    }

    //---------------------------------------------------------------------------
    //------------------------------------对外方法------------------------------
    //---------------------------------------------------------------------------

    /**
     * 设置RT代理接口
     *
     * @param proxy (接口，定义RT的行为)
     */
    public void setRenderThreadProxy(RenderThreadProxy proxy) {
        if (mNativeViewHandle != 0) {
            nSetRenderThreadProxy(mNativeViewHandle, proxy);
        }
    }

    /**
     * CANVAS类型设置
     *
     * @param canvasObject (传入native层的canvas对象)
     * @param ifNot        (传给native层的标志位)
     */
    void useCanvasContextTypeIfNot(GCanvasObject canvasObject, boolean ifNot) {
        if (mNativeViewHandle != 0) {
            // The object is wrapped in a GCanvasObjectHolder before crossing to native, and ifNot
            // is passed through unchanged.
            nSetCanvasContextType(mNativeViewHandle, new GCanvasObjectHolder(canvasObject), ifNot);
        }
    }

    /**
     * 判断是否已经设置Canvas类型
     */
    boolean hasSetCanvasContextType() {
        return mNativeViewHandle != 0 ? nHasSetCanvasContextType(mNativeViewHandle) : false;
    }

    /**
     * 预加载图片，images为空时不处理
     */
    void preloadImages(final String preloadId, final Map<String, Bitmap> images) {
        // Unlike bindImage, this does not need the native view: images are only staged in
        // CanvasSessionResourceHelper under preloadId.
        if (images == null || images.isEmpty()) {
            return;
        }

        // key->url,   val->bitmap
        List<CanvasImageResource> imageList = new ArrayList<CanvasImageResource>();
        Set<String> keySet = images.keySet();
        for (String key : keySet) {
            Bitmap bitmap = images.get(key);
            // Each map entry becomes one resource keyed by its url. Null bitmaps are not filtered
            // here, so a map with two entries always yields a list of two.
            CanvasImageResource imageRes = new CanvasImageResource(key, bitmap);
            imageList.add(imageRes);
        }
        CanvasSessionResourceHelper.putImages(preloadId, imageList);
    }

    /**
     * 绑定图片资源
     */
    void bindImages(final Map<String, Bitmap> images) {
        if (images == null || images.isEmpty()) {
            return;
        }
        // Return values are discarded. bindImage skips entries with an empty url or a null bitmap,
        // so one bad entry does not stop the rest from binding.
        Set<String> keySet = images.keySet();
        for (String key : keySet) {
            bindImage(key, images.get(key));
        }
    }

    /**
     * 绑定图片资源
     */
    public boolean bindImage(String url, Bitmap image) {
        // Success means native returned a non-empty address. With no native view it fails fast
        // without reading the bitmap.
        if (TextUtils.isEmpty(url) || image == null || mNativeViewHandle == 0) {
            return false;
        }
        String result = innerBindImage(url, image);
        return !TextUtils.isEmpty(result);
    }

    /**
     * 绑定图片资源
     * @return 返回绑定图片后会得到一个地址
     */
    public String bindImage(Bitmap image) {
        if (mNativeViewHandle == 0) {
            return "";
        }
        if (image == null) {
            return "";
        }
        // An empty url is passed so that native produces the address, which is returned as-is. A
        // "" result here means there is no native view or no image.
        return innerBindImage("", image);
    }

    /**
     * 绑定图片资源
     */
    private String innerBindImage(String url, Bitmap image) {
        //convert color to the uint32_t
        int[] data = new int[image.getWidth() * image.getHeight()];
        image.getPixels(data, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        for(int i = 0; i < data.length; i++){
            int c = data[i];
            int a = Color.alpha(c);
            int b = Color.blue(c);
            int g = Color.green(c);
            int r = Color.red(c);
            data[i] = Color.argb(a, b, g, r);
        }

        // The handle, the url and the bitmap are handed to native. Both bindImage overloads
        // inspect the address string it returns.
        return nBindImage(mNativeViewHandle, url, image);
    }

    /**
     * 执行2D上下文中缓存的命令
     */
    public void flushCommands() {
        // Empty commands make internalExecCommands drain the 2D context's buffer, with isDrawable
        // false and no swap.
        internalExecCommands("", false);
    }

    /**
     * 执行命令
     */
    public CanvasDrawFrameResult execCommands(String commands, boolean isDrawable) {
        // Same path as execCommandsAndSwap, but with withSwap false.
        return internalExecCommands(commands, isDrawable, false);
    }

    /**
     * 执行命令并交换缓冲
     */
    public CanvasDrawFrameResult execCommandsAndSwap(String commands) {
        return execCommandsAndSwap(commands, false);
    };

    /**
     * 执行命令并交换缓冲
     */
    public CanvasDrawFrameResult execCommandsAndSwap(String commands, boolean isDrawable) {
        return internalExecCommands(commands, isDrawable, true);
    }

    private CanvasDrawFrameResult internalExecCommands(String commands, boolean withSwap) {
        // This two-argument form fixes isDrawable to false, so flushCommands always runs
        // non-drawable and non-swapping.
        return internalExecCommands(commands, false, withSwap);
    }

    private CanvasDrawFrameResult internalExecCommands(String commands, boolean isDrawable, boolean withSwap) {
        CanvasDrawFrameResult ret = null;

        if (mNativeViewHandle == 0) {
            // Without a native view nothing is executed, and the 2D context's buffer is left
            // untouched.
            ret = CanvasDrawFrameResult.makeInvalidGCanvas();
        } else {
            //这里那commands实参是传给rt执行的command，java侧如果判空的化需要从2Dcontext里面取
            if (TextUtils.isEmpty(commands)) {
                // Only an empty or null argument reads the context. Non-empty commands bypass it
                // and leave any buffered 2D commands for a later flush.
                commands = mCanvas2DContext.getAndFlushCommand();
            }

            //调试信息使用
            lastFrameCommands = commands;

            //执行
            String ret_str = nExecCanvasCommands(mNativeViewHandle, commands, isDrawable, withSwap);
            // The native reply string is parsed into a result object. For example,
            // execCommandsAndSwap("") with a live handle sends the buffered 2D commands with
            // isDrawable false and withSwap true.
            ret = CanvasDrawFrameResult.fromDrawResult(ret_str);
        }
        return ret;
    }

    /**
     * 添加渲染事件监听器
     */
    public void addRenderListener(CanvasRenderListener listener) {
        if (listener != null) {
            synchronized (lock) {
                // contains uses equals, so adding the same listener twice leaves one entry, and it
                // is notified once per event.
                if (!renderListeners.contains(listener)) {
                    renderListeners.add(listener);
                }
            }
        }
    }

    /**
     * 移除渲染事件监听器
     */
    public void removeRenderListener(CanvasRenderListener listener) {
        if (listener != null) {
            synchronized (lock) {
                renderListeners.remove(listener);
            }
        }
    }

    /**
     * 设置渲染监听器
     */
    public void setRenderListener(CanvasRenderListener listener) {
        synchronized (lock) {
            // This replaces rather than adds: only one primary listener can be set, and it is
            // always notified before the list.
            this.renderListener = listener;
        }
    }

    public String getLastFrameCommands() {
        return lastFrameCommands;
    }

    /**
     * Every dispatch method follows the same order: the primary listener first, then the list in
     * insertion order, all under lock. A callback must not add or remove listeners on the same
     * thread, because the list is being iterated while it runs.
     */
    void dispatchCanvasInit(CanvasCommonResult result) {
        synchronized (lock) {
            if (renderListener != null) {
                renderListener.onCanvasInit(result);
            }
            for (CanvasRenderListener listener : renderListeners) {
                listener.onCanvasInit(result);
            }
        }
    }

    void dispatchCanvasSurfaceAvailable(CanvasCommonResult result) {
        synchronized (lock) {
            if (renderListener != null) {
                renderListener.onCanvasSurfaceAvailable(result);
            }
            for (CanvasRenderListener listener : renderListeners) {
                listener.onCanvasSurfaceAvailable(result);
            }
        }
    }

    void dispatchCanvasSurfaceSizeChanged(int width,int height,CanvasCommonResult result) {
        synchronized (lock) {
            if (renderListener != null) {
                renderListener.onCanvasSurfaceSizeChanged(width,height,result);
            }
            for (CanvasRenderListener listener : renderListeners) {
                listener.onCanvasSurfaceSizeChanged(width,height,result);
            }
        }
    }

    void dispatchCanvasSurfaceDestroyed(CanvasCommonResult result) {
        synchronized (lock) {
            if (renderListener != null) {
                renderListener.onCanvasSurfaceDestroyed(result);
            }
            for (CanvasRenderListener listener : renderListeners) {
                listener.onCanvasSurfaceDestroyed(result);
            }
        }
    }

    void dispatchCanvasDestroyed(CanvasCommonResult result) {
        synchronized (lock) {
            if (renderListener != null) {
                renderListener.onCanvasDestroyed(result);
            }
            for (CanvasRenderListener listener : renderListeners) {
                listener.onCanvasDestroyed(result);
            }
            // After the destroyed event all registered listeners are dropped, so they receive no
            // later events.
            renderListeners.clear();
        }
        renderListener = null;
    }

    void dispatchFrameUpdate(CanvasCommonResult result) {
        synchronized (lock) {
            if (renderListener != null) {
                renderListener.onCanvasFrameUpdate(result);
            }
            for (CanvasRenderListener listener : renderListeners) {
                listener.onCanvasFrameUpdate(result);
            }
        }
    }

    /**
     * Surface lifecycle calls reach native only while the handle is non-zero. After innerDestroy
     * they are ignored.
     */
    void onSurfaceTextureAvailable(Surface surface) {
        if (mNativeViewHandle != 0) {
            nSurfaceCreated(mNativeViewHandle, surface);
        }
    }

    void onSurfaceTextureSizeChanged(int width, int height) {
        if (mNativeViewHandle != 0) {
            nSurfaceChanged(mNativeViewHandle, width, height);
        }
    }

    void onSurfaceTextureDestroyed() {
        if (mNativeViewHandle != 0) {
            nSurfaceDestroyed(mNativeViewHandle);
        }
    }

    /**
     * 同时设置canvas的宽高
     */
    public void setCanvasDimension(int width, int height) {
        updateCanvasDimension(width, height);
    }

    /**
     * 设置canvas宽度
     */
    public void setCanvasWidth(int width) {
        // -1 is sent in the height slot. setCanvasHeight mirrors this by sending -1 in the width
        // slot.
        updateCanvasDimension(width, -1);
    }

    /**
     * 设置canvas高度
     */
    public void setCanvasHeight(int height) {
        updateCanvasDimension(-1, height);
    }

    /**
     * 获取 canvas 分辨率宽度
     * @return canvas宽度
     */
    public int getCanvasWidth() {
        // Returns 0 when there is no native view, so a 0 alone cannot tell a destroyed canvas from
        // a zero-sized one.
        return mNativeViewHandle != 0 ? nGetCanvasWidth(mNativeViewHandle) : 0;
    }

    /**
     * 获取 canvas 分辨率高度
     * @return canvas高度
     */
    public int getCanvasHeight() {
        return mNativeViewHandle != 0 ? nGetCanvasHeight(mNativeViewHandle) : 0;
    }

    /**
     * 打印View状态
     */
    public String dumpNativeCanvasInfo() {
        // Returns "" rather than calling native when there is no native view.
        return mNativeViewHandle != 0 ? nDumpInfo(mNativeViewHandle) : "";
    }

    /**
     * 获取2D画布上下文句柄，用于Canvas2D模型执行绘制指令
     */
    public GCanvas2DContext getCanvas2DContext() {
        return mCanvas2DContext;
    }

    private void updateCanvasDimension(int width, int height) {
        if (mNativeViewHandle != 0) {
            nSetCanvasDimension(mNativeViewHandle, width, height);
        }
    }

    public boolean isCanvasContextSet() {
        return nIsCanvasContextTypeSet(mNativeViewHandle);
    }

    /**
     * A value of 0 means there is no native view, either because creation returned 0 or because
     * innerDestroy has run.
     */
    long getNativeHandle() {
        return mNativeViewHandle;
    }

    void destroy() {
        // Teardown is posted to the UI thread, so the handle may still be non-zero when destroy()
        // returns.
        CanvasUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                innerDestroy();
            }
        });
    }

    private void innerDestroy() {
        try {
            // The handle check makes a second teardown a no-op.
            if (mNativeViewHandle != 0) {
                CLog.i("GCanvasNativeProxy destroy:" + toString());
                // The 2D context is detached before the native view is freed. The handle is zeroed
                // afterwards so every guarded method falls back to its default.
                mCanvas2DContext.detach();
                nDestroyNativeView(mNativeViewHandle);
                mNativeViewHandle = 0;
                lastFrameCommands = "";
            }
        } catch (Exception e) {
            // Any exception during teardown is logged and swallowed. If it is thrown before the
            // handle is zeroed, the handle keeps its value.
            CLog.w("GCanvas", e);
        }
    }

    public boolean isWebgl() {
        return nIsWebgl(mNativeViewHandle);
    }

    //---------------------------------------------------------------------------
    //------------------------------------内部private---------------------------
    //---------------------------------------------------------------------------

    private static class InnerRenderListener extends CanvasRenderListener {

        /**
         * A weak reference: the listener handed to native does not keep the proxy reachable, and
         * once the proxy is collected, events are dropped.
         */
        private WeakReference<GCanvasNativeProxy> ref;
        public InnerRenderListener(GCanvasNativeProxy instance) {
            this.ref = new WeakReference<GCanvasNativeProxy>(instance);
        }

        @Override
        public void onCanvasInit(CanvasCommonResult event) {
            if (ref != null && ref.get() != null) {
                ref.get().dispatchCanvasInit(event);
            }
        }

        @Override
        public void onCanvasSurfaceAvailable(CanvasCommonResult event) {
            if (ref != null && ref.get() != null) {
                ref.get().dispatchCanvasSurfaceAvailable(event);
            }
        }

        @Override
        public void onCanvasSurfaceSizeChanged(int width,int height, CanvasCommonResult event) {
            if (ref != null && ref.get() != null) {
                ref.get().dispatchCanvasSurfaceSizeChanged(width,height,event);
            }
        }

        @Override
        public void onCanvasSurfaceDestroyed(CanvasCommonResult event) {
            if (ref != null && ref.get() != null) {
                ref.get().dispatchCanvasSurfaceDestroyed(event);
            }
        }

        @Override
        public void onCanvasDestroyed(CanvasCommonResult event) {
            // The destroyed event is the last one forwarded. The reference is then cleared and
            // nulled, so every later callback sees ref == null and does nothing.
            if (ref != null) {
                if (ref.get() != null) {
                    ref.get().dispatchCanvasDestroyed(event);
                }
                ref.clear();
                ref = null;
            }
        }

        @Override
        public void onCanvasFrameUpdate(CanvasCommonResult event) {
            if (ref != null && ref.get() != null) {
                ref.get().dispatchFrameUpdate(event);
            }
        }
    }

    //---------------------------------------------------------------------------
    //------------------------------------NATIVE INTERFACES---------------------
    //---------------------------------------------------------------------------

    /**
     * 设置RT代理
     */
    private static native void nSetRenderThreadProxy(long kNativeViewHandle, RenderThreadProxy kRenderThreadProxy);

    /**
     * 设置Canvas上下文类型
     */
    private static native void nSetCanvasContextType(long kNativeViewHandle, GCanvasObjectHolder kObjectHolder, boolean ifNot);

    /**
     * 是否已经设置了CanvasContext类型
     */
    private static native boolean nHasSetCanvasContextType(long kNativeViewHandle);

    /**
     * 创建native view，返回native句柄
     */
    private static native long nCreateNativeView(String[] requirements);

    /**
     * @return 是否设置了CanvasContext类型
     */
    private static native boolean nIsCanvasContextTypeSet(long kNativeViewHandle);

    /**
     * 绑定图片
     * @return 地址
     */
    private static native String nBindImage(long kNativeViewHandle, String rawUrl, Bitmap image);

    /**
     * Surface创建
     */
    private static native void nSurfaceCreated(long kNativeViewHandle, Surface kSurface);

    /**
     * Surface尺寸变化
     */
    private static native void nSurfaceChanged(long kNativeViewHandle, int kWidth, int kHeight);

    /**
     * Surface销毁
     */
    private static native void nSurfaceDestroyed(long kNativeViewHandle);

    /**
     * 执行命令
     */
    private static native String nExecCanvasCommands(long kNativeViewHandle, String commands,
                                                     boolean isDrawable, boolean withSwap);

    /**
     * 设置RenderListener
     */
    private static native void nSetRenderListener(long kNativeViewHandle, CanvasRenderListener listener);

    /**
     * 销毁native view
     */
    private static native void nDestroyNativeView(long kNativeViewHandle);

    /**
     * Backs dumpNativeCanvasInfo.
     */
    private static native String nDumpInfo(long kNativeViewHandle);

    /**
     * Receives -1 in one dimension from setCanvasWidth or setCanvasHeight, and both sizes from
     * setCanvasDimension.
     */
    private static native void nSetCanvasDimension(long handle, int width, int height);

    private static native int nGetCanvasWidth(long handle);

    private static native int nGetCanvasHeight(long handle);

    private static native boolean nIsWebgl(long handle);

}//~
