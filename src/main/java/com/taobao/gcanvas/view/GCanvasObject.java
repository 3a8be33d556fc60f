/*
 * Wraps a native-backed canvas, reached through GCanvasNativeProxy, and tracks its surface
 * lifecycle, rendering and diagnostics. The constructor turns a params map into CanvasOptions,
 * loads the native library and builds the proxy. For offscreen canvases it marks the surface ready
 * at once with a null Surface. Host surface callbacks update the proxy and are then passed to one
 * settable listener plus a listener list. Draw calls go through innerExecCommands, which runs the
 * proxy under surfaceLock and then updates frame count, FPS and startup timings. destroy posts
 * teardown to the UI thread, where it runs once and finishes by reporting traces.
 */
package com.taobao.gcanvas.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Surface;

import com.alibaba.mobile.canvas.data.CanvasDesc;
import com.alibaba.mobile.canvas.data.CanvasDumpInfo;
import com.alibaba.mobile.canvas.data.CanvasFpsInfo;
import com.alibaba.mobile.canvas.data.CanvasMemoryInfo;
import com.alibaba.mobile.canvas.data.CanvasSize;
import com.alibaba.mobile.canvas.data.CanvasStartupInfo;
import com.alibaba.mobile.canvas.log.CLog;
import com.alibaba.mobile.canvas.misc.CanvasDataTrace;
import com.alibaba.mobile.canvas.misc.CanvasOptions;
import com.alibaba.mobile.canvas.misc.CanvasUtil;
import com.alibaba.mobile.canvas.view.CanvasCommonResult;
import com.alibaba.mobile.canvas.view.CanvasDrawFrameCallback;
import com.alibaba.mobile.canvas.view.CanvasDrawFrameResult;
import com.alibaba.mobile.canvas.view.CanvasRenderListener;
import com.alibaba.mobile.canvas.view.CanvasViewDumpInfo;
import com.taobao.gcanvas.GCanvasJNI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GCanvasObject {

    /**
     * Current render target. It is null for offscreen canvases and after handleSurfaceDestroy, and
     * volatile so getSurface on other threads sees updates.
     */
    private volatile Surface surface;
    /**
     * Held around every proxy command execution in innerExecCommands and exposed through
     * getSurfaceLock, so other code can serialize with drawing.
     */
    private final Object surfaceLock = new Object();

    private volatile boolean isWebgl;

    /**
     * True between onSurfaceAvailable and handleSurfaceDestroy. It drives the replay to late
     * listeners and keeps surface teardown from running twice for one surface.
     */
    private boolean surfaceReady;
    private GCanvasListener listener;
    private List<GCanvasListener> listenerList;
    /**
     * Last size given by the host. onSurfaceSizeChanged compares against it, and dumpCanvasInfo
     * reports it as the surface size.
     */
    private int surfaceWidth = 0;
    private int surfaceHeight = 0;

    /**
     * Context type reported by dumpCanvasInfo. It is only assigned in innerDestroy from the proxy,
     * so dumps taken before destroy report "2d".
     */
    private volatile boolean isWebGL = false;

    private CanvasFpsInfo fpsInfo;
    private CanvasMemoryInfo memoryInfo;
    private CanvasStartupInfo startupInfo;
    private CanvasOptions canvasOptions;
    private GCanvasNativeProxy nativeViewProxy;
    private boolean asyncRender;
    private boolean offscreen;
    private CanvasDataTrace canvasDataTrace;
    /**
     * Count of finished draw calls. Zero means no frame has been received yet, which triggers
     * first-frame timing and the FPS start.
     */
    private volatile int frameCount;
    /**
     * Set once by innerDestroy, so repeated destroy calls, including the one from finalize, do
     * nothing.
     */
    private volatile boolean hasDestroy;

    /**
     * create an offscreen Canvas
     *
     * @param context context
     * @param width   canvas width
     * @param height  canvas height
     * @param params  canvas params map
     * @return new <code>GCanvasObject</code>
     */
    public static GCanvasObject createOffscreenCanvas(Context context, int width, int height,
                                                      Map<String, Object> params) {
        if (params == null) {
            params = new HashMap<String, Object>();
        }
        // The given map is written to, so the caller's map gains these three keys, and any earlier
        // values for them are overwritten.
        params.put("canvasWidth", width);
        params.put("canvasHeight", height);
        params.put("isOffscreen", true);
        return new GCanvasObject(context, params);
    }

    /**
     * Constructor of GCanvasObject
     *
     * @param context context
     * @param params  canvas params map
     */
    public GCanvasObject(Context context, Map<String, Object> params) {
        if (params == null) {
            params = new HashMap<String, Object>();
        }
        // A caller-supplied traceId is kept even if its value is null, because only the key's
        // presence is checked.
        if (!params.containsKey("traceId")) {
            params.put("traceId", CanvasUtil.generateTraceId());
        }
        // Default session and canvas ids are built from this object's hashCode, for example
        // "canvas_" followed by the hash.
        CanvasUtil.setMapStringValueIfUnset(params, "sessionId",
                "DefaultCanvasSession_" + hashCode());
        CanvasUtil.setMapStringValueIfUnset(params, "canvasId",
                "canvas_" + hashCode());
        // canvasOptions must be set before the first innerLog and before onPreCreate, since both
        // read it.
        canvasOptions = CanvasOptions.fromMap(params);
        innerLog("create:" + "options=" + canvasOptions);

        // onPreCreate runs before the proxy exists. It creates listenerList, which the offscreen
        // onSurfaceAvailable call below iterates.
        onPreCreate(context);
        nativeViewProxy = new GCanvasNativeProxy(canvasOptions);
        asyncRender = canvasOptions.asyncRender;
        offscreen = canvasOptions.offscreen;

        // Offscreen canvases have no host surface. They are marked ready immediately with a null
        // Surface and the configured canvas size.
        if (offscreen) {
            onSurfaceAvailable(null, canvasOptions.canvasWidth, canvasOptions.canvasHeight);
        }
    }

    private void onPreCreate(Context context) {
        this.frameCount = 0;
        // The load state is read before load(), so coldStart is true only when the native library
        // was not yet loaded for this process.
        boolean initialized = GCanvasJNI.isLoaded();
        startupInfo = new CanvasStartupInfo();
        startupInfo.recordCreate();
        startupInfo.setColdStart(!initialized);
        GCanvasJNI.load();
        startupInfo.recordInitSo();

        fpsInfo = new CanvasFpsInfo();
        memoryInfo = new CanvasMemoryInfo(context);
        // Memory recording starts only when enableMemoryDump is set. onCanvasInited and
        // innerDestroy take the matching later samples under the same flag.
        if (canvasOptions.enableMemoryDump) {
            // memory info begin record before useCanvasContextType
            memoryInfo.recordCreate();
        }

        listenerList = new ArrayList<GCanvasListener>();
        hasDestroy = false;
    }

    /**
     * 设置处理渲染命令的线程代理
     *
     * @param proxy This proxy must implement threads and related stuffs for render
     */
    public void setRenderThreadProxy(RenderThreadProxy proxy) {
        nativeViewProxy.setRenderThreadProxy(proxy);
    }

    /**
     * Set Canvas Context
     *
     * @param isWebgl context type
     */
    public void useCanvasContextType(boolean isWebgl) {
        // Only the first effective call counts. Once the proxy reports a context type as set,
        // later calls change nothing, not even the isWebgl field.
        if (!hasSetCanvasContextType()) {
            startupInfo.recordInitCanvasContextStart();
            this.isWebgl = isWebgl;
            nativeViewProxy.useCanvasContextTypeIfNot(this, isWebgl);
        }
    }

    public boolean hasSetCanvasContextType() {
        return nativeViewProxy.hasSetCanvasContextType();
    }

    /**
     * call when surface ready
     *
     * @param surface the surface object to render on
     * @param width   the surface width
     * @param height  the surface height
     */
    public void onSurfaceAvailable(Surface surface, int width, int height) {
        innerLog("onSurfaceAvailable:" + surface + "," + width + ", " + height);
        // The surface is handed to the proxy and the size saved before listeners are told, so
        // listener callbacks see a fully updated object.
        this.surface = surface;
        nativeViewProxy.onSurfaceTextureAvailable(surface);
        saveSurfaceSize(width, height);

        // The flag is set before dispatch, so a listener calling isReady during onSurfaceAvailable
        // sees true.
        surfaceReady = true;
        dispatchSurfaceReady();
    }

    public boolean isCanvasContextSet() {
        return nativeViewProxy.isCanvasContextSet();
    }

    /**
     * call when surface size changed
     *
     * @param width  surface width
     * @param height surface height
     */
    @SuppressLint("DefaultLocale")
    public void onSurfaceSizeChanged(Surface surface, int width, int height) {
        // For int sizes this is true on any change. For example, stored 100x200 with new 100x201
        // notifies the proxy and listeners, while 100x200 again only re-saves. The surface
        // argument is not read.
        if (Math.abs(surfaceWidth - width) >= 1 || Math.abs(surfaceHeight - height) >= 1) {
            innerLog(String.format("onSurfaceSizeChanged:(%d,%d) to (%d,%d)",
                    surfaceWidth, surfaceHeight, width, height));
            nativeViewProxy.onSurfaceTextureSizeChanged(width, height);
            dispatchSurfaceChanged(width, height);
        }
        // The size is saved even when unchanged, so the stored value always matches the latest
        // call.
        saveSurfaceSize(width, height);
    }

    /**
     * call when surface is destroyed
     *
     * @param surface the surface object to render on
     * @return always true
     */
    public boolean onSurfaceDestroyed(Surface surface) {
        innerLog("onSurfaceDestroyed:" + surface);
        // Shares teardown with innerDestroy. If the surface is already not ready, nothing happens.
        handleSurfaceDestroy();
        return true;
    }

    /* call when Canvas inited, for lifecycle */
    public void onCanvasInited() {
        if (canvasOptions.enableMemoryDump) {
            // memory info end record after useCanvasContextType
            memoryInfo.recordInit();
        }

        startupInfo.recordInitCanvasContext();
        // The native dump string supplies the context and EGL init costs. If it deserializes to
        // null, those costs stay unset.
        CanvasViewDumpInfo dumpInfo = CanvasViewDumpInfo.deserialize(dumpNativeCanvasViewInfo());
        if (dumpInfo != null) {
            startupInfo.setInitCanvasContextCost(dumpInfo.initCanvasCoreCost);
            startupInfo.setInitEGLCost(dumpInfo.initEGLCost);
        }
    }

    /* call after render surface available */
    public void onCanvasSurfaceAvailable(CanvasCommonResult result) {

    }

    /* call after render surface size changed */
    public void onCanvasSurfaceSizeChanged(int width, int height, CanvasCommonResult result) {

    }

    /* call when render surface destroyed */
    public void onCanvasSurfaceDestroyed(CanvasCommonResult result) {

    }

    /* call when Canvas destroyed, for lifecycle */
    public void onCanvasDestroyed(CanvasCommonResult result) {
        if (canvasOptions.enableMemoryDump) {
            // memory info end record after destroy
            memoryInfo.recordAfterDestroy();
        }

        // A dump is built only when a trace sink is set, and the memory trace is sent only when
        // memory dumping is enabled.
        if (canvasDataTrace != null) {
            // trace perf memory
            CanvasDumpInfo dumpInfo = dumpCanvasInfo();
            if (canvasOptions.enableMemoryDump) {
                canvasDataTrace.tracePerfMemory(dumpInfo.memoryInfo, dumpInfo);
            }
        }
    }

    /* 设置渲染监听器 */
    public void setRenderListener(CanvasRenderListener listener) {
        nativeViewProxy.setRenderListener(listener);
    }

    /* 增加渲染监听器 */
    public void addRenderListener(CanvasRenderListener listener) {
        nativeViewProxy.addRenderListener(listener);
    }

    /* 删除渲染监听器 */
    public void removeRenderListener(CanvasRenderListener listener) {
        nativeViewProxy.removeRenderListener(listener);
    }

    /* 设置监听器 */
    public void setListener(GCanvasListener listener) {
        // Replaces the single listener. If the surface is already ready, the new listener gets
        // onSurfaceAvailable at once, so registering late does not miss it.
        this.listener = listener;
        if (this.surfaceReady) {
            if (this.listener != null) {
                this.listener.onSurfaceAvailable();
            }
        }
    }

    public void addListener(GCanvasListener listener) {
        // Nulls and duplicates are stored as given. Dispatch loops skip nulls, and a duplicate
        // receives each event once per entry.
        listenerList.add(listener);
        if (this.surfaceReady) {
            if (listener != null) {
                listener.onSurfaceAvailable();
            }
        }
    }

    public void removeListener(GCanvasListener listener) {
        if (listener != null) {
            // List.remove drops only the first equal entry, so a listener added twice stays
            // registered once.
            listenerList.remove(listener);
        }
    }

    /* destroy associated stuffs, call at the time when it would not be used anymore */
    public void destroy() {
        // make sure destroy runs on ui thread
        CanvasUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // This body may run after destroy returns, so callers cannot assume teardown has
                // finished when destroy comes back.
                innerDestroy();
            }
        });
    }

    /**
     * destroy in ui thread
     */
    private void innerDestroy() {
        if (!this.hasDestroy) {
            innerLog("destroy");
            // Captured before the proxy is destroyed, so dumps taken afterwards still report the
            // context type.
            isWebGL = nativeViewProxy.isWebgl();
            this.hasDestroy = true;
            if (canvasOptions.enableMemoryDump) {
                // memory info end record before destroy
                memoryInfo.recordBeforeDestroy();
            }

            fpsInfo.stop();
            // Surface teardown runs before the listeners are cleared, so registered listeners
            // still get onSurfaceDestroyStart and onSurfaceDestroyed.
            handleSurfaceDestroy();
            nativeViewProxy.destroy();
            listener = null;
            if (listenerList != null) {
                listenerList.clear();
            }

            // trace create
            if (canvasDataTrace != null) {
                // One dump snapshot is shared by the create, startup and FPS traces.
                CanvasDumpInfo dumpInfo = dumpCanvasInfo();
                canvasDataTrace.traceCreate(dumpInfo);
                canvasDataTrace.tracePerfStarup(dumpInfo.startupInfo, dumpInfo);
                canvasDataTrace.tracePerfFps(dumpInfo.fpsInfo, dumpInfo);
            }
            // FPS data is reset only after the traces above have read it.
            fpsInfo.reset();
        } else {
            innerLog("destroy:skip, has destroyed");
        }
    }

    @Override
    protected void finalize() {
        try {
            innerLog("finalize");
            // destroy only posts innerDestroy, and the hasDestroy guard turns it into a no-op if
            // teardown already ran. Exceptions are swallowed so finalization never throws.
            destroy();
        } catch (Exception e) {
            // ignored
        } finally {
            try {
                super.finalize();
            } catch (Throwable e) {
            }
        }
    }

    private void handleSurfaceDestroy() {
        // Listeners get the start event before the proxy releases the surface. They get the end
        // event after surfaceReady is cleared.
        if (this.surfaceReady) {
            dispatchSurfaceDestroyStart();
            nativeViewProxy.onSurfaceTextureDestroyed();
            if (surface != null) {
                surface = null;
            }
            this.surfaceReady = false;
            dispatchSurfaceDestroyEnd();
        }
    }

    /**
     * flushCommands but not swap buffer(for webgl multiple contexts)
     */
    public void flushCommands() {
        nativeViewProxy.flushCommands();
    }

    /**
     * exec caches cmds and swap buffer(for 2d)
     */
    public void swapBuffer() {
        // Sends an empty command string down the swap path, so only commands the proxy already
        // holds are executed before the swap.
        execCommandsAndSwap("");
    }

    /**
     * dispatch render commands
     *
     * @param commands         commands
     * @param originJSCommands commands copy to jni from dart
     */
    public void execCommands(String commands, boolean originJSCommands, CanvasDrawFrameCallback drawFrameCallback) {
        // Takes the non-swapping path. Frame stats and the callback are still updated, just as for
        // a swapped frame.
        innerExecCommands(commands, originJSCommands, false, drawFrameCallback);
    }

    /**
     * dispatch render commands
     *
     * @param commands commands
     */
    public void execCommandsAndSwap(String commands) {
        execCommandsAndSwap(commands, false);
    }

    /**
     * dispatch render commands
     *
     * @param commands         commands
     * @param originJSCommands commands copy to jni from js or dart
     */
    public void execCommandsAndSwap(String commands, boolean originJSCommands) {
        execCommandsAndSwap(commands, originJSCommands, null);
    }

    /**
     * dispatch render commands
     *
     * @param commands         commands
     * @param originJSCommands commands copy to jni from js or dart
     */
    public void execCommandsAndSwap(String commands, boolean originJSCommands, CanvasDrawFrameCallback drawFrameCallback) {
        innerExecCommands(commands, originJSCommands, true, drawFrameCallback);
    }

    /**
     * dispatch render commands
     *
     * @param commands         commands
     * @param originJSCommands commands copy to jni from js or dart
     * @param isSwap           swap or not
     */
    private void innerExecCommands(String commands, boolean originJSCommands, boolean isSwap, CanvasDrawFrameCallback drawFrameCallback) {
        // frameCount only rises in onDrawFrameFinish, so this branch is taken by the first call,
        // before any frame has finished.
        if (frameCount <= 0) {
            startupInfo.recordReceiveFirstFrame();
            fpsInfo.startIfNot();
        }

        CanvasDrawFrameResult drawFrameResult;
        // The proxy call is serialized with other holders of getSurfaceLock. The callback runs
        // after the lock is released.
        synchronized (surfaceLock) {
            drawFrameResult = isSwap
                    ? nativeViewProxy.execCommandsAndSwap(commands, originJSCommands)
                    : nativeViewProxy.execCommands(commands, originJSCommands);
        }
        onDrawFrameFinish(drawFrameResult, drawFrameCallback);
    }

    private void onDrawFrameFinish(CanvasDrawFrameResult drawFrameResult, CanvasDrawFrameCallback drawFrameCallback) {
        fpsInfo.update();
        // The count is incremented before the check. On the first call, receive-first-frame is
        // recorded while the count is 0 and render-first-frame when it becomes 1.
        frameCount++;
        if (frameCount == 1) {
            startupInfo.recordRenderFirstFrame();
        }
        if (drawFrameCallback != null) {
            drawFrameCallback.onDrawFrameFinished(drawFrameResult);
        }
    }

    /**
     * notify Frame Update
     */
    public void notifyFrameUpdate() {
        if (listener != null) {
            listener.onFrameUpdated();
        }
        // The single listener is notified before the list entries.
        for (GCanvasListener listener : listenerList) {
            if (listener != null) {
                listener.onFrameUpdated();
            }
        }
    }

    /**
     * 预加载图片
     *
     * @param bitmaps <code>Map</code>
     */
    public void preloadImages(Map<String, Bitmap> bitmaps) {
        // Images are preloaded under the session id taken from canvasOptions.
        nativeViewProxy.preloadImages(getCanvasSessionId(), bitmaps);
    }

    /**
     * 绑定Images
     *
     * @param bitmaps 图片bitmap对象
     */
    public void bindImages(Map<String, Bitmap> bitmaps) {
        nativeViewProxy.bindImages(bitmaps);
    }

    /**
     * 绑定Image
     *
     * @param src    图片src
     * @param bitmap 图片bitmap对象
     */
    public void bindImage(String src, Bitmap bitmap) {
        nativeViewProxy.bindImage(src, bitmap);
    }

    /**
     * 设置Canvas宽高
     *
     * @param width  宽度
     * @param height 高度
     */
    public void setCanvasDimension(int width, int height) {
        nativeViewProxy.setCanvasDimension(width, height);
    }

    /**
     * 设置Canvas宽度
     *
     * @param width 宽度
     */
    public void setCanvasWidth(int width) {
        nativeViewProxy.setCanvasWidth(width);
    }

    /**
     * 设置Canvas高度
     *
     * @param height 高度
     */
    public void setCanvasHeight(int height) {
        nativeViewProxy.setCanvasHeight(height);
    }

    public String toDataURL() {
        return "";
    }

    public boolean isAsyncRender() {
        return asyncRender;
    }

    public String getCanvasId() {
        return canvasOptions.canvasId;
    }

    public String getCanvasIdPrefix() {
        return canvasOptions.canvasIdPrefix;
    }

    public String getCanvasSessionId() {
        return canvasOptions.canvasSessionId;
    }

    /**
     * Read from the proxy, so this is the canvas size, which can differ from the surface size
     * saved by the surface callbacks.
     */
    public int getCanvasWidth() {
        return nativeViewProxy.getCanvasWidth();
    }

    public int getCanvasHeight() {
        return nativeViewProxy.getCanvasHeight();
    }

    public String getLastFrameCommands() {
        return nativeViewProxy.getLastFrameCommands();
    }

    public GCanvas2DContext getCanvas2DContext() {
        return nativeViewProxy.getCanvas2DContext();
    }

    public Surface getSurface() {
        return surface;
    }

    public boolean isReady() {
        return surfaceReady;
    }

    public boolean isOffscreen() {
        return offscreen;
    }

    /**
     * The same lock innerExecCommands holds, so callers holding it never overlap a proxy draw
     * call.
     */
    public Object getSurfaceLock() {
        return surfaceLock;
    }

    /**
     * Without a trace sink, innerDestroy and onCanvasDestroyed skip all trace reporting.
     */
    public void setCanvasDataTrace(CanvasDataTrace canvasDataTrace) {
        this.canvasDataTrace = canvasDataTrace;
    }

    public CanvasOptions getCanvasOptions() {
        return canvasOptions;
    }

    /**
     * The info objects are assigned by reference, so the dump reflects later updates to them.
     * Canvas size is read live from the proxy, while surface size is the last saved value.
     */
    public CanvasDumpInfo dumpCanvasInfo() {
        CanvasDumpInfo dumpInfo = new CanvasDumpInfo();
        dumpInfo.canvasDesc = new CanvasDesc(canvasOptions);
        dumpInfo.frameCount = this.frameCount;
        dumpInfo.contextType = this.isWebGL ? "webgl" : "2d";
        dumpInfo.canvasStatus = "";
        int canvasWidth = getCanvasWidth();
        int canvasHeight = getCanvasHeight();
        dumpInfo.canvasSize = new CanvasSize(surfaceWidth, surfaceHeight, canvasWidth, canvasHeight);
        dumpInfo.startupInfo = this.startupInfo;
        dumpInfo.fpsInfo = this.fpsInfo;
        dumpInfo.memoryInfo = this.memoryInfo;
        return dumpInfo;
    }

    public String dumpNativeCanvasViewInfo() {
        return nativeViewProxy.dumpNativeCanvasInfo();
    }

    public String getTraceId() {
        return canvasOptions.traceId;
    }

    /**
     * Each dispatch method notifies the single listener first, then list entries in insertion
     * order, skipping nulls. Listeners must not add or remove listeners inside a callback, because
     * the for-each loop over the ArrayList would throw ConcurrentModificationException.
     */
    private void dispatchSurfaceReady() {
        if (listener != null) {
            listener.onSurfaceAvailable();
        }

        for (GCanvasListener listener : listenerList) {
            if (listener != null) {
                listener.onSurfaceAvailable();
            }
        }
    }

    private void dispatchSurfaceChanged(int width, int height) {
        if (listener != null) {
            listener.onSurfaceSizeChanged(width, height);
        }
        for (GCanvasListener listener : listenerList) {
            if (listener != null) {
                listener.onSurfaceSizeChanged(width, height);
            }
        }
    }

    private void dispatchSurfaceDestroyStart() {
        if (listener != null) {
            listener.onSurfaceDestroyStart();
        }
        for (GCanvasListener listener : listenerList) {
            if (listener != null) {
                listener.onSurfaceDestroyStart();
            }
        }
    }

    private void dispatchSurfaceDestroyEnd() {
        if (listener != null) {
            // Runs only after the proxy has released the surface and surfaceReady is false.
            listener.onSurfaceDestroyed();
        }
        for (GCanvasListener listener : listenerList) {
            if (listener != null) {
                listener.onSurfaceDestroyed();
            }
        }
    }

    private void saveSurfaceSize(int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
    }

    private boolean isValid() {
        return offscreen || surface != null;
    }

    private void innerLog(String msg) {
        // Every message is tagged with the trace id, so this must not be called before
        // canvasOptions is set.
        CLog.i(String.format("GCanvasObject(%s) %s", getTraceId(), msg));
    }
}
