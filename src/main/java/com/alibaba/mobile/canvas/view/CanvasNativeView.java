/*
 * A texture view that runs every canvas operation on a render thread shared through
 * CanvasRenderThreadManager, with a same-thread fallback queue. initCanvas fills in defaults and
 * holds back the context type. afterInitCanvas attaches the render thread. Once both init and the
 * surface texture exist, one task sets the context type and replays any operations queued before
 * that. Until then, bind, size and command calls are stored in preRenderQueue. An optional
 * placeholder ImageView shows a snapshot of the last frame while the view is detached, and is
 * hidden again when new frames arrive.
 */
package com.alibaba.mobile.canvas.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.mobile.canvas.log.CLog;
import com.alibaba.mobile.canvas.misc.CanvasCommandParser;
import com.alibaba.mobile.canvas.misc.CanvasUtil;
import com.alibaba.mobile.canvas.thread.CanvasRenderThreadManager;
import com.alibaba.mobile.canvas.thread.CanvasRenderThreadWrap;
import com.taobao.gcanvas.view.GCanvasTextureView;
import com.taobao.gcanvas.view.RenderThreadProxy;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CanvasNativeView extends GCanvasTextureView implements ICanvasRender {

    private CanvasCommandParser commandParser;
    private String renderThreadToken;
    /**
     * Set once, when the context-setup task is submitted. From then on, innerHandleRenderTask
     * sends tasks to the render thread instead of preRenderQueue. It is volatile because other
     * threads read it.
     */
    private volatile boolean hasCallSetCanvasContext;
    /**
     * Set in afterInitCanvas so that onSurfaceTextureAvailable knows it may start context setup
     * when the surface arrives after init.
     */
    private boolean hasCallInitCanvas = false;
    private boolean contextTypeIsWebgl;
    private volatile boolean isAttachedToWindow;
    private boolean destroyed = false;
    private ImageView placeHolderView;
    private Runnable gonePlaceHolderRunnable;
    /**
     * Guards preRenderQueue, which is filled by any calling thread and drained on the render
     * thread.
     */
    private final Object preRenderQueueLock = new Object();
    private List<Runnable> preRenderQueue;
    private CanvasRenderThreadWrap canvasRenderThreadWrap;

    public CanvasNativeView(Context context) {
        this(context, null);
    }

    public CanvasNativeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        afterCreate();
    }

    private void afterCreate() {
        this.preRenderQueue = new ArrayList<>();
        // Identifies this view to the render thread manager. The same token is used for
        // attachRenderThread and detachRenderThread, and combines the hash code with the creation
        // time in milliseconds.
        this.renderThreadToken = hashCode() + "_" + System.currentTimeMillis();
        this.gonePlaceHolderRunnable = new Runnable() {
            @Override
            public void run() {
                // Only hides the placeholder while frame updates are enabled, the view is attached
                // and the placeholder is not already gone.
                if (canvasFrameUpdateEnabled && isAttachedToWindow && placeHolderView != null && placeHolderView.getVisibility() != View.GONE) {
                    placeHolderView.setVisibility(View.GONE);
                    innerLog("canvasFrameUpdate, set placeholderView gone");
                }
            }
        };

    }

    @Override
    public void initCanvas() {
        initCanvas(null);
    }

    @Override
    public void initCanvas(Map<String, Object> params) {
        // Defaults are only added when the key is missing, so the caller's values win. The
        // sessionId default is derived from the Context's hash code.
        if (null == params) params = new HashMap<>();
        if (!params.containsKey("sessionId"))
            params.put("sessionId", "CanvasSession_" + getContext().hashCode());
        if (!params.containsKey("renderScene"))
            params.put("renderScene", "native");
        contextTypeIsWebgl = CanvasUtil.isWebGL(CanvasUtil.getMapStringValue(params, "contextType"));
        // The context type is stored in contextTypeIsWebgl and applied later by
        // innerInitCanvasContext on the render thread.
        params.remove("contextType");//需要线程准备好之后再去设置contextType
        params.put("asyncRender", false);//强制关闭异步renderloop，使用同步模式
        params.put("enableMsaa", false);//强制禁用msaa
        super.initCanvas(params);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        isAttachedToWindow = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        //detach时把占位的view显示出来
        if (canvasFrameUpdateEnabled) {
            removeCallbacks(gonePlaceHolderRunnable);
            // Copies the current texture contents into the placeholder and shows it, so the
            // detached area keeps its last frame. isAttachedToWindow is cleared inside this
            // runnable, so it changes under the same lock as the snapshot.
            final Runnable showPlaceHolderRunnable = new Runnable() {
                @Override
                public void run() {
                    isAttachedToWindow = false;
                    if (placeHolderView != null) {
                        Bitmap bitmap = getBitmap();
                        placeHolderView.setImageBitmap(bitmap);
                        placeHolderView.setVisibility(View.VISIBLE);
                    }
                }
            };
            // When the base class exposes a surface lock, the flag change and the getBitmap copy
            // run while holding it.
            Object surfaceTextureLock = getSurfaceLock();
            if (surfaceTextureLock != null) {
                synchronized (surfaceTextureLock) {
                    showPlaceHolderRunnable.run();
                }
            } else {
                showPlaceHolderRunnable.run();
            }
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        innerLog("requestSwapBuffer:onWindowFocusChanged:" + hasFocus);
        // Only the "web" render scene forces a swap when the window regains focus.
        if (hasFocus && TextUtils.equals(getRenderScene(), "web")) {
            swapBuffer();
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        super.onSurfaceTextureAvailable(surface, width, height);
        // Covers the case where the surface arrives after afterInitCanvas, which had nothing to
        // render to at that time.
        if (hasCallInitCanvas) {
            this.innerInitCanvasContext();
        }
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        super.onSurfaceTextureUpdated(surface);
        if (canvasFrameUpdateEnabled) {
            // Frames that arrive while detached are only logged, so the placeholder snapshot stays
            // visible.
            if (!isAttachedToWindow) {
                CLog.i("warn: surfaceTextureUpdated when not attached, should cancel it");
            } else if (placeHolderView != null && placeHolderView.getVisibility() == View.VISIBLE) {
                gonePlaceHolderRunnable.run();
            }
        }
    }

    @Override
    protected void afterInitCanvas() {
        super.afterInitCanvas();
        hasCallInitCanvas = true;

        this.commandParser = new CanvasCommandParser(getCanvasObject());
        // The wrap returned here is both the target of posted tasks and the proxy handed to the
        // base class below.
        canvasRenderThreadWrap = CanvasRenderThreadManager.getInstance().attachRenderThread(getCanvasSessionId(), renderThreadToken);
        setRenderThreadProxy(new MyRenderThreadProxy(canvasRenderThreadWrap));
        // If the surface already exists, setup starts now; otherwise onSurfaceTextureAvailable
        // starts it later.
        if (getSurfaceTexture() != null) {
            innerInitCanvasContext();
        }
    }

    private void innerInitCanvasContext() {
        // The guard makes context setup run at most once, although both afterInitCanvas and
        // onSurfaceTextureAvailable can call it.
        if (!hasCallSetCanvasContext) {
            hasCallSetCanvasContext = true;
            innerLog("initCanvasContextType:call");
            // The flag is already true here, so this task goes straight to the render thread
            // rather than into the queue. Queued tasks are replayed only after the context type is
            // set.
            postRenderTask(new Runnable() {
                @Override
                public void run() {
                    initCanvasContextType(contextTypeIsWebgl);
                    flushPreRenderQueue();
                }
            });
        }
    }

    @Override
    public void bindImages(final Map<String, Bitmap> images) {
        // Like the size setters below, this runs the base implementation through handleRenderTask.
        // It runs on the render thread once the context is set, and is queued before that.
        handleRenderTask(new Runnable() {
             @Override
             public void run() {
                 CanvasNativeView.super.bindImages(images);
             }
         });
    }

    @Override
    public void bindImage(final String data, final Bitmap bitmap) {
        handleRenderTask(new Runnable() {
            @Override
            public void run() {
                CanvasNativeView.super.bindImage(data, bitmap);
            }
        });
    }


    @Override
    public void setCanvasDimension(final int width, final int height) {
        handleRenderTask(new Runnable() {
            @Override
            public void run() {
                CanvasNativeView.super.setCanvasDimension(width, height);
            }
        });
    }

    @Override
    public void setCanvasWidth(final int width) {
        handleRenderTask(new Runnable() {
            @Override
            public void run() {
                CanvasNativeView.super.setCanvasWidth(width);
            }
        });
    }

    @Override
    public void setCanvasHeight(final int height) {
        handleRenderTask(new Runnable() {
            @Override
            public void run() {
                CanvasNativeView.super.setCanvasHeight(height);
            }
        });
    }

    @Override
    public void drawFrame(String commands, CanvasDrawFrameCallback callback) {
        // The short form always requests a swap.
        drawFrame(commands, true, callback);
    }

    public void drawFrame(String commands, boolean requestSwap, CanvasDrawFrameCallback callback) {
        this.execCanvasStringCommand(commands, requestSwap, callback);
    }

    /**
     * 交换fbo到surface上
     */
    public void swapBuffer() {
        // An empty command string means hasCommand is false, so execCommandsAndSwap is asked only
        // to swap.
        this.execCanvasStringCommandAndSwap("");
    }

    @Override
    public void execCanvasCommandAndSwap(final Map<String, Object> commands) {
        handleRenderTask(new Runnable() {
            @Override
            public void run() {
                commandParser.execCanvasJsonCommands(commands, false);
            }
        });
    }

    @Override
    public void execCanvasStringCommandAndSwap(final String commands) {
        execCanvasStringCommandAndSwap(commands, null);
    }

    @Override
    public void execCanvasStringCommandAndSwap(final String commands, final CanvasDrawFrameCallback callback) {
        execCanvasStringCommand(commands, true, callback);
    }

    @Override
    public void execCanvasStringCommand(final String commands, final boolean requestSwap, final CanvasDrawFrameCallback callback) {
        handleRenderTask(new Runnable() {
            @Override
            public void run() {
                // With requestSwap true, execCommandsAndSwap is always called, even with no
                // commands. With it false and commands empty, nothing is executed.
                boolean hasCommand = !TextUtils.isEmpty(commands);
                if (requestSwap) {
                    getCanvasObject().execCommandsAndSwap(commands, hasCommand, callback);
                } else if (hasCommand) {
                    getCanvasObject().execCommands(commands, true, callback);
                }
            }
        });
    }


    /**
     * Post variants always enqueue through postDelayed, even with a zero delay. handleRenderTask
     * instead uses the wrap's run() when there is no delay.
     */
    public void postRenderTask(Runnable runnable) {
        this.postRenderTaskDelayed(runnable, 0);
    }

    public void postRenderTaskDelayed(Runnable runnable, long delayMillis) {
        innerHandleRenderTask(runnable, delayMillis, true);
    }

    public void handleRenderTask(Runnable runnable) {
        innerHandleRenderTask(runnable, 0, false);
    }

    /**
     * Mirrors the routing in innerHandleRenderTask. Once the context is set, the task is removed
     * from the render thread; before that, the first equal entry is removed from the pending
     * queue.
     */
    public void cancelRenderTask(Runnable runnable) {
        if (getCanvasObject() == null || destroyed) {
            return;
        }
        if (hasCallSetCanvasContext) {
            canvasRenderThreadWrap.removeCallback(runnable);
        } else {
            synchronized (preRenderQueueLock) {
                preRenderQueue.remove(runnable);
            }
        }
    }

    public void runRenderTask(Runnable runnable) {
        handleRenderTask(runnable);
    }

    public void setPlaceHolder(ImageView placeHolder) {
        this.placeHolderView = placeHolder;
    }

    /**
     * Tasks are dropped when there is no canvas object (logged) or the view is destroyed (silent).
     * Before the context is set, delayMillis is ignored: a delayed task is queued and runs at
     * flush time without delay.
     */
    private void innerHandleRenderTask(Runnable runnable, long delayMillis, boolean isPost) {
        if (getCanvasObject() == null) {
            innerLog("handleRenderTask fail:canvas object isnull");
            return;
        }
        if (destroyed) {
            return;
        }
        if (hasCallSetCanvasContext) {
            if (isPost) {
                canvasRenderThreadWrap.postDelayed(runnable, delayMillis);
            } else {
                //如果已经set过contextType对应的上下文了，则可以直接投送任务
                if (delayMillis > 0) {
                    canvasRenderThreadWrap.postDelayed(runnable, delayMillis);
                } else {
                    canvasRenderThreadWrap.run(runnable);
                }
            }
        } else {
            //如果还未set contextType对应的上下文，需要进行缓存等初始化完成之后再执行
            synchronized (preRenderQueueLock) {
                preRenderQueue.add(runnable);
            }
        }
    }

    /**
     * Runs on the render thread from the setup task. The lock is held for the whole replay, so
     * other threads that submit meanwhile wait. Because hasCallSetCanvasContext is already true,
     * tasks submitted during the replay go to the render thread instead of this list.
     */
    private void flushPreRenderQueue() {
        //flush 之前的相关预渲染队列
        synchronized (preRenderQueueLock) {
            innerLog("NativeCanvasView:flushPreRenderQueue:size=" + preRenderQueue.size());
            for (Runnable runnable : preRenderQueue) {
                runnable.run();
            }
            preRenderQueue.clear();
        }
    }

    //UI线程执行
    public void destroy() {
        // Can be called from any thread, including the finalizer; the teardown itself runs on the
        // UI thread.
        CanvasUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                innerDestroy();
            }
        });
    }

    protected void onDestroy() {

    }

    private void innerDestroy() {
        try {
            // The destroyed flag makes teardown happen once, and it also stops
            // innerHandleRenderTask and cancelRenderTask from using the wrap that is nulled below.
            if (!destroyed) {
                destroyed = true;
                innerLog("destroy");
                onDestroy();
                // The session id is read before super.destroy, and only when a canvas object
                // exists. It is paired with renderThreadToken to detach from the manager.
                String sessionId = "";
                if (getCanvasObject() != null) {
                    sessionId = getCanvasSessionId();
                }
                super.destroy();
                CanvasRenderThreadManager.getInstance().detachRenderThread(sessionId, renderThreadToken);
                canvasRenderThreadWrap = null;
                synchronized (preRenderQueueLock) {
                    preRenderQueue.clear();
                }
            }
        } catch (Exception e) {
            CLog.w("GCanvas", e);
        }
    }

    @Override
    protected void finalize() {
        // Exceptions from destroy are swallowed. Other throwables are rethrown after
        // super.finalize has been attempted, and super.finalize is always attempted on every path.
        try {
            innerLog("finalize");
            destroy();
        } catch (Exception e) {
            try {
                super.finalize();
            } catch (Throwable e1) {
                //ignore
            }
            return;
        } catch (Throwable e) {
            try {
                super.finalize();
            } catch (Throwable e1) {
                //ignore
            }
            throw e;
        }
        try {
            super.finalize();
        } catch (Throwable e) {
            //ignore
        }
    }

    private void innerLog(String msg) {
        CLog.i(String.format("CanvasNativeView(%s) %s", getTraceId(), msg));
    }

    /**
     * Forwards the base class's render-thread queries and posts to the wrap through a weak
     * reference, so this proxy does not keep the wrap alive.
     */
    private static class MyRenderThreadProxy extends RenderThreadProxy {

        private WeakReference<RenderThreadProxy> ref;

        public MyRenderThreadProxy(RenderThreadProxy threadProxy) {
            this.ref = new WeakReference<>(threadProxy);
        }

        @Override
        public boolean isOnRenderThread() {
            // Reports false once the reference is cleared, disposed or collected.
            return ref != null && ref.get() != null && ref.get().isOnRenderThread();
        }

        @Override
        public void post(Runnable r) {
            if (ref != null && ref.get() != null) {
                ref.get().post(r);
            }
        }

        @Override
        public void disposeFromNative() {
            // After disposal, isOnRenderThread returns false and post silently discards its
            // runnable.
            if (ref != null) {
                ref.clear();
                ref = null;
            }
        }
    }
}
