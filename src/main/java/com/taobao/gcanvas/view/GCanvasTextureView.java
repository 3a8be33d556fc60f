/*
 * Hosts a GCanvasObject renderer on a TextureView. TextureView surface callbacks create a Surface
 * from the SurfaceTexture and hand it to the canvas, and the canvas reports back through an
 * InnerRenderListener that calls the protected onCanvas* hooks here. Most public methods delegate
 * straight to the canvas field, which setCanvasObject sets once and onCanvasDestroyed clears. With
 * enableTextureViewCanvasUpdate, reflection swaps the TextureView's frame-available listener, so
 * texture updates are forwarded only after the canvas reports a frame, through a runnable posted
 * to the UI thread. Surface availability and the frame flag are volatile fields shared between
 * render callbacks and the UI thread.
 */
package com.taobao.gcanvas.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import com.alibaba.mobile.canvas.data.CanvasDumpInfo;
import com.alibaba.mobile.canvas.log.CLog;
import com.alibaba.mobile.canvas.misc.CanvasUtil;
import com.alibaba.mobile.canvas.view.CanvasCommonResult;
import com.alibaba.mobile.canvas.view.CanvasRenderListener;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * GCanvas View
 *
 */
public class GCanvasTextureView extends TextureView implements TextureView.SurfaceTextureListener {

    /**
     * Only setCanvasObject sets this, and onCanvasDestroyed nulls it. Most delegating public
     * methods dereference it without a null check, so they require initCanvas or setCanvasObject
     * first.
     */
    private volatile GCanvasObject canvas;

    /**
     * Kept so that a listener set before the canvas exists is still attached when setCanvasObject
     * runs.
     */
    private volatile CanvasRenderListener externalRenderListener;

    /**
     * Created from the SurfaceTexture on the first availability callback and released and nulled
     * on destruction. A repeated availability callback keeps the existing Surface.
     */
    private Surface surface;

    /**
     * True from onSurfaceTextureAvailable or SizeChanged until onSurfaceTextureDestroyed. It gates
     * canvas frame reports and a late surface handoff in setCanvasObject.
     */
    private volatile boolean isSurfaceAvailable;

    private String traceId;

    /**
     * 渲染场景
     */
    private String renderScene;

    /**
     * Set when the canvas reports a frame while the surface exists, and cleared when either the
     * view surface or the canvas surface is destroyed. Writes go through updateCanvasFrameLock,
     * the same lock the posted runnable holds while reading it.
     */
    private volatile boolean canvasFrameAvailable;

    /**
     * The listener that TextureView's update-listener field held before canvasUpdateListener
     * replaced it. updateCanvasFrameAndInvalidate calls it to deliver one frame notification.
     */
    private SurfaceTexture.OnFrameAvailableListener systemUpdateListener;

    /**
     * Posted to the UI thread once per reported canvas frame when canvasFrameUpdateEnabled is
     * true.
     */
    private Runnable canvasFrameUpdateRunnable;
    /**
     * Written into TextureView's listener field in place of systemUpdateListener. Its callback
     * body is empty, so SurfaceTexture frame notifications stop reaching the stored listener
     * directly.
     */
    private SurfaceTexture.OnFrameAvailableListener canvasUpdateListener;

    //=========反射相关属性-start
    private static Field fieldUpdateLayer;
    /**
     * Static, so the reflective lookup is shared by all views. A null value means the lookup
     * failed, and the feature that depends on the field is skipped.
     */
    private static Field fieldUpdateListener;
    private final String KEY_UPDATE_LAYER = "mUpdateLayer";
    private final String KEY_UPDATE_LISTENER = "mUpdateListener";
    //=========end

    protected boolean canvasFrameUpdateEnabled = false;

    /**
     * Guards canvasFrameAvailable between setCanvasFrameAvailable and the posted frame runnable.
     */
    private final Object updateCanvasFrameLock = new Object();


    public GCanvasTextureView(Context context) {
        this(context, null);
    }

    public GCanvasTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!(context instanceof Activity)) {

        }
        initView();
    }

    /**
     * Each view gets its own trace id, which innerLog output carries and initCanvas passes to the
     * canvas. Turning off opacity lets transparent canvas pixels show what is behind the view.
     */
    private void initView() {
        this.traceId = CanvasUtil.generateTraceId();
        setOpaque(false);
        setSurfaceTextureListener(this);
        initReflectGetField();

        canvasFrameUpdateRunnable = new Runnable() {
            @Override
            public void run() {
                synchronized (updateCanvasFrameLock) {
                    updateCanvasFrameAndInvalidate();
                }
            }
        };

        canvasUpdateListener = new SurfaceTexture.OnFrameAvailableListener() {
            @Override
            public void onFrameAvailable(SurfaceTexture surfaceTexture) {

            }
        };
    }

    public void initCanvas() {
        initCanvas(null);
    }

    public void initCanvas(Map<String, Object> initOptions) {
        if (initOptions == null){
            initOptions = new HashMap<>();
        }

        // Any traceId the caller supplied is overwritten with the view's own id. The caller's map
        // is modified in place.
        initOptions.put("traceId", this.traceId);

        if (!initOptions.containsKey("devicePixelRatio")) { //如果没有指定就取默认值
            initOptions.put("devicePixelRatio", CanvasUtil.queryDeviceDensity(getContext()));
        }

        // If a canvas is already set, setCanvasObject ignores this new object, but
        // setupFrameUpdate below still runs.
        setCanvasObject(new GCanvasObject(getContext(), initOptions));

        // Defaults to false, which keeps TextureView's own update path.
        boolean  textureViewUpdate = CanvasUtil.getMapBooleanValue(initOptions, "enableTextureViewCanvasUpdate", false);
        setupFrameUpdate(textureViewUpdate);
    }


    /**
     * 接管纹理更新逻辑，接管失败则使用TextureView 本身逻辑
     */
    private void setupFrameUpdate(boolean canvasFrameUpdateEanbled) {
        // The flag is reset first, so every failure path below leaves the stock update path in
        // use.
        canvasFrameUpdateEnabled = false;
        innerLog("setupFrameUpdate:" + canvasFrameUpdateEanbled);
        if (canvasFrameUpdateEanbled) {
            if (fieldUpdateListener != null) {
                try {
                    fieldUpdateListener.setAccessible(true);
                    SurfaceTexture.OnFrameAvailableListener currentListener = (SurfaceTexture.OnFrameAvailableListener) fieldUpdateListener.get(this);
                    // On a repeated call, the field already holds canvasUpdateListener. The
                    // earlier systemUpdateListener is then kept, so it is not overwritten with
                    // this view's own listener.
                    if (currentListener != canvasUpdateListener) {
                        systemUpdateListener = currentListener;
                    }
                    // With no original listener there is nothing to forward frames to, so the
                    // override is skipped and the flag stays false.
                    if (systemUpdateListener != null) {
                        fieldUpdateListener.set(this, canvasUpdateListener);
                        innerLog("setupFrameUpdate=true:override to canvasUpdateListener");
                        canvasFrameUpdateEnabled = true;
                    } else {
                        innerLog("setupFrameUpdate=true:fail,get systemUpdateListener=null");
                    }
                } catch (Exception e) {
                    CLog.e("GCanvas", e);
                    //rollback
                    try {
                        // If the set or get failed part-way, the captured original listener is
                        // written back so TextureView keeps receiving frames.
                        if (systemUpdateListener != null) {
                            fieldUpdateListener.set(this, systemUpdateListener);
                            innerLog("setupFrameUpdate=true:rollback set update to systemUpdateListener");
                        }
                    } catch (Exception e1) {
                        CLog.e("GCanvas", e1);
                    }
                }
            } else {
                innerLog("setupFrameUpdate=true:fail,fieldUpdateListener=null");
            }
        }

        innerLog("setupFrameUpdate result=:" + canvasFrameUpdateEnabled);
    }


    /**
     * Caches the canvas render scene; onSurfaceTextureUpdated compares it with "web".
     */
    protected void afterInitCanvas() {
        if (canvas != null) {
            renderScene = canvas.getCanvasOptions().renderScene;
        }
    }

    /**
     * Takes effect only while no canvas is set; later calls are ignored. The render listeners are
     * attached before the surface is handed over, so the canvas's surface callbacks reach this
     * view.
     */
    public void setCanvasObject(GCanvasObject canvasObject) {
        if (canvas == null) {
            canvas = canvasObject;
            canvas.addRenderListener(new InnerRenderListener(this));
            if (this.externalRenderListener != null) {
                canvas.setRenderListener(this.externalRenderListener);
            }
            afterInitCanvas();
            // If the TextureView surface came up before the canvas existed, the canvas receives it
            // here, sized to the view's current width and height.
            if (surface != null && isSurfaceAvailable) {
                canvas.onSurfaceAvailable(surface, getWidth(), getHeight());
            }
        }
    }

    public void addListenerLegacy(GCanvasListener gCanvasListener) {
        canvas.addListener(gCanvasListener);
    }

    public void setListener(GCanvasListener gCanvasListener) {
        canvas.setListener(gCanvasListener);
    }

    public void setListenerLegacy(GCanvasViewListener gCanvasViewListener) {
        canvas.setListener(new GCanvasListenerAdapter(gCanvasViewListener));
    }

    public void addListenerLegacy(GCanvasViewListener gCanvasViewListener) {
        canvas.addListener(new GCanvasListenerAdapter(gCanvasViewListener));
    }

    public void setRenderListener(CanvasRenderListener canvasListener) {
        this.externalRenderListener = canvasListener;
        if(canvas != null) {
            canvas.setRenderListener(this.externalRenderListener);
        }
    }

    public boolean isReady() {
        return canvas.isReady();
    }

    /**
     * Sends an empty command string through the asynchronous path.
     */
    public void requestSwapBuffer() {
        execCommandAndSwap("");
    }


    /**
     * @param useWebGL boolean 是否使用WebGL
     */
    public void initCanvasContext(boolean useWebGL) {
        initCanvasContextType(useWebGL);
    }

    public void initCanvasContextType(boolean useWebGL) {
        canvas.useCanvasContextType(useWebGL);
    }

    public void execCommandAndSwap(String commands) {
        // Defaults to asynchronous execution (isSync false).
        execCommandAndSwap(commands, false);
    }

    public void execCommandAndSwap(String commands, boolean isSync) {
        canvas.execCommandsAndSwap(commands, isSync);
    }

    public String getLastFrameCommands() {
        return canvas.getLastFrameCommands();
    }

    public void setRenderThreadProxy(RenderThreadProxy proxy) {
        canvas.setRenderThreadProxy(proxy);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // 当窗口获得焦点时，重新分发一次可见性
        try {
            innerLog("onWindowFocusChanged:" + hasFocus);
            if (hasFocus) {
                onVisibilityChanged(this, getVisibility());
            }
        } catch (Exception e) {
            CLog.w("GCanvas", e);
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        innerLog("onVisibilityChanged:" + (visibility == VISIBLE ? "true" : "false"));
        super.onVisibilityChanged(changedView, visibility);
    }

    /**
     * When a canvas exists, the TextureView resize runs under its surface lock, the same object
     * getSurfaceLock returns. Code that holds that lock therefore does not overlap the resize.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        innerLog("onSizeChanged:" + (w + ", " + h));
        if (getCanvasObject() != null) {
            synchronized (getCanvasObject().getSurfaceLock()) {
                super.onSizeChanged(w, h, oldw, oldh);
            }
        } else {
            super.onSizeChanged(w, h, oldw, oldh);
        }
    }

    /**
     * CPU等待resize锁控制
     */
    public Object getSurfaceLock() {
        // Returns null before a canvas is attached, so callers must check before synchronizing on
        // it.
        return getCanvasObject() != null ? getCanvasObject().getSurfaceLock() : null;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, final int width, final int height) {
        isSurfaceAvailable = true;
        // Clears the reflected layer-update flag before the surface is handed to the canvas.
        hackCancelLayerUpdate();
        // If canvas is still null here, setCanvasObject hands over this Surface later.
        if (surface == null) {
            surface = new Surface(surfaceTexture);
            innerLog("createSurface from SurfaceTexture:" + surface);
            if(canvas != null) {
                canvas.onSurfaceAvailable(surface, width, height);
            }
        } else {
            innerLog("onSurfaceAvailable again, but surface already inited,maybe wrong? " + surface);
        }
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onSurfaceTextureSizeChanged(final SurfaceTexture surfaceTexture, final int width, final int height) {
        // Marks the surface available again and clears the layer-update flag. The cached Surface,
        // not a new one, is passed to the canvas with the new size.
        isSurfaceAvailable = true;
        hackCancelLayerUpdate();
        if(canvas != null) {
            canvas.onSurfaceSizeChanged(surface, width, height);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        isSurfaceAvailable = false;
        // Clears the frame flag and removes pending frame runnables before telling the canvas. The
        // Surface is then released and nulled so the next availability creates a fresh one.
        // Returning true lets TextureView release the SurfaceTexture itself.
        setCanvasFrameAvailable(false);
        if (canvasFrameUpdateEnabled) {
            removeCallbacks(canvasFrameUpdateRunnable);
        }
        if(canvas != null) {
            canvas.onSurfaceDestroyed(surface);
        }
        if (surface != null && surface.isValid()) {
            surface.release();
        }
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        // Only the "web" render scene requests a redraw on each texture update.
        if (TextUtils.equals(renderScene, "web")) {
            postInvalidate();
        }
    }

    public void destroy() {
        // Removing the listener first stops further surface callbacks into a canvas that is being
        // destroyed.
        setSurfaceTextureListener(null);
        canvas.destroy();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        innerLog("onAttachedToWindow");
    }

    @Override
    protected void onDetachedFromWindow() {
        // The reflected layer-update flag is cleared before super detaches the view.
        hackCancelLayerUpdate();
        super.onDetachedFromWindow();
        innerLog("onDetachedFromWindow");
    }

    /**
     * 图片预加载
     */
    public void preloadImages(Map<String, Bitmap> images) {
        canvas.preloadImages(images);
    }

    public void bindImages(Map<String, Bitmap> images) {
        canvas.bindImages(images);
    }

    public void bindImage(String src, Bitmap bitmap) {
        canvas.bindImage(src, bitmap);
    }

    /**
     * 设置画布尺寸
     */
    public void setCanvasDimension(int width, int height) {
        canvas.setCanvasDimension(width, height);
    }

    public void setCanvasWidth(int width) {
        canvas.setCanvasWidth(width);
    }

    public void setCanvasHeight(int height) {
        canvas.setCanvasHeight(height);
    }

    public String getCanvasId() {
        return canvas.getCanvasId();
    }

    public String getCanvasIdPrefix() {
        return canvas.getCanvasIdPrefix();
    }

    public String getCanvasSessionId() {
        return canvas.getCanvasSessionId();
    }

    public int getCanvasWidth() {
        return canvas.getCanvasWidth();
    }

    public int getCanvasHeight() {
        return canvas.getCanvasHeight();
    }

    public GCanvas2DContext getCanvas2DContext() {
        return canvas.getCanvas2DContext();
    }

    public GCanvasObject getCanvasObject() {
        return canvas;
    }

    /**
     * Returns null when no canvas is attached, unlike the other getters, which require one.
     */
    public CanvasDumpInfo dumpCanvasInfo(){
        CanvasDumpInfo dumpInfo = null;
        if (canvas != null) {
            dumpInfo = canvas.dumpCanvasInfo();
        }
        return dumpInfo;
    }


    /**
     * Each static field is looked up only while still null. A failed lookup leaves it null, and
     * the next view's initView tries again.
     */
    private void initReflectGetField() {
        try {
            if (fieldUpdateLayer == null) {
                fieldUpdateLayer = queryFieldByName(KEY_UPDATE_LAYER);
            }
            if (fieldUpdateListener == null) {
                fieldUpdateListener = queryFieldByName(KEY_UPDATE_LISTENER);
            }
        } catch (Exception e) {
            CLog.e("GCanvas", e);
        }
    }

    /**
     * Returns the TextureView field with the given name, or null if no such field exists or any
     * exception occurs. From API 28, getDeclaredFields is reached through Method.invoke.
     */
    private Field queryFieldByName(String targetName) {
        try {
            if (Build.VERSION.SDK_INT < 28) {
                //android P之前直接使用getDeclaredFields
                return CanvasUtil.reflectGetFieldByName(TextureView.class.getDeclaredFields(), targetName);
            } else {
                //android P及以后，通过反射调用getDeclaredFields
                Method getDeclaredFieldsMethod = Class.class.getDeclaredMethod("getDeclaredFields");
                Object result = getDeclaredFieldsMethod.invoke(TextureView.class);
                if (result instanceof Field[]) {
                    Field[] fields = (Field[]) result;
                    Field target = CanvasUtil.reflectGetFieldByName(fields, targetName);
                    if (target != null) {
                        return target;
                    }
                }
            }
        } catch (Exception e) {
            CLog.e("GCanvas", e);
        }
        return null;
    }

    private void hackUpdateLayer() {
        hackInnerUpdateLayer(true);
    }

    private void hackCancelLayerUpdate() {
        hackInnerUpdateLayer(false);
    }

    /**
     * Writes flag into the TextureView boolean field found under KEY_UPDATE_LAYER. If that lookup
     * failed, it only logs.
     */
    private void hackInnerUpdateLayer(boolean flag) {
        try {
            if (fieldUpdateLayer != null) {
                innerLog("hackUpdateLayer:" + flag);
                fieldUpdateLayer.setAccessible(true);
                fieldUpdateLayer.set(this, flag);
            } else {
                innerLog("hackUpdateLayer:fail,mUpdateLayer not exist");
            }
        } catch (Exception e) {
            CLog.e("GCanvas", e);
        }
    }

    /**
     * Runs on the UI thread under updateCanvasFrameLock and does nothing unless a frame is
     * pending. With the original listener captured, one frame notification is forwarded to it.
     * Otherwise the layer-update field is set to true and a redraw is requested.
     */
    private void updateCanvasFrameAndInvalidate() {
        if (canvasFrameAvailable) {
            if (systemUpdateListener != null) {
                //分发一次纹理更新消息
                systemUpdateListener.onFrameAvailable(getSurfaceTexture());
            } else {
                hackUpdateLayer();
                invalidate();
            }
        }
    }

    protected void onCanvasInited() {
        if (canvas != null) {
            canvas.onCanvasInited();
        }
    }

    protected void onCanvasSurfaceAvailable(CanvasCommonResult result) {
        if (canvas != null) {
            canvas.onCanvasSurfaceAvailable(result);
        }
    }

    protected void onCanvasSurfaceSizeChanged(int width, int height, CanvasCommonResult result) {
        if (canvas != null) {
            canvas.onCanvasSurfaceSizeChanged(width, height, result);
        }
    }

    protected void onCanvasSurfaceDestroyed(CanvasCommonResult result) {
        // The canvas surface is gone, so any pending frame must not be forwarded.
        setCanvasFrameAvailable(false);
        if (canvas != null) {
            canvas.onCanvasSurfaceDestroyed(result);
        }
    }

    /**
     * Ignored once the view surface is destroyed. When the override is active, each report posts
     * the same runnable; several can queue, and each one rechecks canvasFrameAvailable.
     */
    protected void onCanvasFrameUpdate(CanvasCommonResult result) {
        if (isSurfaceAvailable) {
            setCanvasFrameAvailable(true);
            if (canvasFrameUpdateEnabled) {
                post(canvasFrameUpdateRunnable);
            }
        }
    }

    private void setCanvasFrameAvailable(boolean isUpdate) {
        synchronized (updateCanvasFrameLock) {
            canvasFrameAvailable = isUpdate;
        }
    }

    /**
     * After forwarding, canvas is nulled, so the delegating public methods must not be called
     * afterwards.
     */
    protected void onCanvasDestroyed(CanvasCommonResult result) {
        if (canvas != null) {
            canvas.onCanvasDestroyed(result);
        }
        canvas = null;
    }

    public String getTraceId() {
        return traceId;
    }

    public String getRenderScene() {
        return renderScene;
    }

    /**
     * Holds the view weakly, so registering this listener with the canvas does not keep the view
     * alive. Each callback is dropped once the view is collected.
     */
    private static class InnerRenderListener extends CanvasRenderListener {
        private WeakReference<GCanvasTextureView> ref;

        public InnerRenderListener(GCanvasTextureView canvasView){
            ref = new WeakReference<>(canvasView);
        }

        @Override
        public void onCanvasInit(CanvasCommonResult result) {
            if (ref != null && ref.get() != null) {
                ref.get().onCanvasInited();
            }
        }

        @Override
        public void onCanvasSurfaceAvailable(CanvasCommonResult result) {
            if (ref != null && ref.get() != null) {
                ref.get().onCanvasSurfaceAvailable(result);
            }
        }

        @Override
        public void onCanvasSurfaceSizeChanged(int width, int height, CanvasCommonResult result) {
            if (ref != null && ref.get() != null) {
                ref.get().onCanvasSurfaceSizeChanged(width, height, result);
            }
        }

        @Override
        public void onCanvasSurfaceDestroyed(CanvasCommonResult result) {
            if (ref != null && ref.get() != null) {
                ref.get().onCanvasSurfaceDestroyed(result);
            }
        }

        @Override
        public void onCanvasDestroyed(CanvasCommonResult result) {
            // After the destroy callback the reference is cleared and nulled, so every later
            // callback on this listener does nothing.
            if (ref != null) {
                if (ref.get() != null) {
                    ref.get().onCanvasDestroyed(result);
                }

                ref.clear();
                ref = null;
            }
        }

        @Override
        public void onCanvasFrameUpdate(CanvasCommonResult result) {
            if (ref != null && ref.get() != null) {
                ref.get().onCanvasFrameUpdate(result);
            }
        }
    }

    /**
     * Prefixes each message with the trace id, for example "GCanvasTextureView(<id>)
     * onAttachedToWindow".
     */
    private void innerLog(String msg) {
        CLog.i(String.format("GCanvasTextureView(%s) %s", getTraceId(), msg));
    }

}
