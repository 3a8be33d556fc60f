/*
 * Hosts one canvas for a mini-app page inside a FrameLayout, turns messages from JavaScript into
 * canvas calls, and sends results and touch events back through a BaseJsChannel. createView builds
 * the wrapper view and updateCanvas applies attributes; the first attribute change creates the
 * GCanvasObject, its child view and the GCanvasBackend. The first incoming message attaches a
 * shared render thread. Each API call is posted to that thread and handed to the backend as a
 * CanvasCall. Draw calls that arrive before the canvas context type is set are buffered and
 * replayed when the canvas reports init. In self-draw mode, surface callbacks from the host are
 * queued until the backend exists.
 */
package com.alibaba.mobile.tinycanvas.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mobile.canvas.misc.CanvasUtil;
import com.alibaba.mobile.canvas.thread.CanvasRenderThreadManager;
import com.alibaba.mobile.canvas.thread.CanvasRenderThreadWrap;
import com.alibaba.mobile.canvas.view.CanvasCommonResult;
import com.alibaba.mobile.canvas.view.CanvasRenderListener;
import com.alibaba.mobile.tinycanvas.backend.CanvasBackend;
import com.alibaba.mobile.tinycanvas.backend.CanvasCall;
import com.alibaba.mobile.tinycanvas.backend.GCanvasBackend;
import com.alibaba.mobile.tinycanvas.backend.GCanvasBackendParams;
import com.alibaba.mobile.tinycanvas.misc.BaseJsChannel;
import com.alibaba.mobile.tinycanvas.misc.TinyAppEnv;
import com.alibaba.mobile.tinycanvas.plugin.TinyImagePlugin;
import com.alibaba.mobile.tinycanvas.plugin.TinyPluginManager;
import com.alibaba.mobile.tinycanvas.util.TinyCanvasUtil;
import com.alibaba.mobile.tinycanvas.util.TinyLogUtils;
import com.alibaba.mobile.tinycanvas.util.TinyTraceUtil;
import com.alibaba.mobile.tinycanvas.view.ExternalSurfaceCanvasView;
import com.alibaba.mobile.tinycanvas.view.WebEventProducer;
import com.taobao.gcanvas.view.GCanvasListener;
import com.taobao.gcanvas.view.GCanvasObject;
import com.taobao.gcanvas.view.GCanvasTextureView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * State is touched from the caller's thread, the render thread and the UI thread, which is why the
 * flags and the backend and thread references are volatile.
 */
public class TinyCanvasWidget {
    private Context context;
    private View canvasView;
    private FrameLayout canvasWrapView;
    private WebEventProducer eventProducer;
    private BaseJsChannel jsChannel;
    /**
     * Null until initCanvasBackendIfNot succeeds, and set back to null by createView so that the
     * next attribute change builds a new backend inside the new wrapper. getGCanvasObject derives
     * from it, so a null backend also means the context type counts as not set.
     */
    private volatile GCanvasBackend canvasBackend;
    /**
     * Attached on the first message and detached in dispose; postToCanvasThread and
     * measureTextSync do nothing while it is null.
     */
    private volatile CanvasRenderThreadWrap canvasRenderThread;
    /**
     * Identifies this widget to CanvasRenderThreadManager on both attach and detach, so the same
     * string must be used for both calls.
     */
    private String canvasRenderThreadToken;
    private TinyAppEnv tinyAppEnv;
    private TinyCanvasWidgetParams tinyCanvasWidgetParams;
    /**
     * viewWidth and viewHeight are only used when tracing a failed backend init.
     */
    private int viewWidth;
    private int viewHeight;
    /**
     * Set once by dispose and never cleared, because onCreate runs only from the constructor. Once
     * it is true, isActive is false and postToCanvasThread drops its work.
     */
    private boolean hasDisposed;
    private volatile boolean isCubeTinyApp;
    /**
     * Set by the first handleCanvasMessage. Together with isCanvasSurfaceCreated it gates
     * tryInitCanvasToNonBindingMode, so whichever of the two events comes second performs the
     * init.
     */
    private volatile boolean isReceivedDrawCall = false;
    /**
     * The first attribute change that gets past isActive counts as the first render: it skips the
     * dimension check and fires onCanvasCreate instead of onCanvasChange.
     */
    private volatile boolean isReceivedRender = false;
    private volatile boolean eventBound;
    /**
     * Becomes true only after the backend is fully built. Until then handleSurfaceRunnable queues
     * surface callbacks; dispose clears it again.
     */
    private volatile boolean isCanvasCreated = false;
    private volatile boolean isCanvasSurfaceCreated = false;
    /**
     * Guards bufferedDrawCallList, which may be filled on the message thread and flushed from the
     * canvas init callback.
     */
    private final Object lock = new Object();
    /**
     * Cap on buffered draw calls. While the context type is unset, any call beyond 4096 is
     * discarded without a log entry.
     */
    private final int  DRAW_CALL_BUF_SIZE = 4096;
    /**
     * Only the first two non-null draw payloads after each resetRenderState are logged.
     */
    private int logDrawCallMax = 2;
    private int logDrawCallCount = 0;
    /**
     * An attribute change that arrives 200 ms or more after the last draw is traced as a wrong
     * dimension change.
     */
    private final int INVALID_ATTR_CHANGE_TIMEOUT = 200;
    private long traceDrawStartTimestamp = 0;
    /**
     * Holds self-draw surface callbacks that arrive before the backend exists; they are replayed
     * on the UI thread once it is created.
     */
    private List<Runnable> bufferedSurfaceRunnableList;
    private List<Runnable> bufferedDrawCallList;
    private TinyCanvasListener listener;

    public TinyCanvasWidget(Context context) {
        this.context = context;
        onCreate();
    }

    /**
     * Gives the token a per-instance value, for example hash 123 at time 456 yields "123_456", so
     * two widgets in the same session get different tokens.
     */
    private void onCreate() {
        hasDisposed = false;
        tinyCanvasWidgetParams = new TinyCanvasWidgetParams();
        bufferedSurfaceRunnableList = new ArrayList<>();
        bufferedDrawCallList = new ArrayList<>();
        canvasRenderThreadToken = hashCode() + "_" + System.currentTimeMillis();
    }

    public View createView(int width, int height) {
        return createView(width, height, null);
    }

    /**
     * Must run before updateCanvas, since isActive needs the wrapper view. unbindEvent comes
     * before resetRenderState because unbinding looks up the old wrapper that the reset then
     * clears. Only the first non-null env is kept, through initTinyAppEnvIfNot.
     */
    public View createView(int width, int height, TinyAppEnv tinyAppEnv) {
        initTinyAppEnvIfNot(tinyAppEnv);
        unbindEvent();
        resetRenderState();
        canvasBackend = null;
        viewWidth = width;
        viewHeight = height;
        canvasWrapView = createCanvasWrapView(context);
        return canvasWrapView;
    }

    /**
     * The first message attaches the render thread, and each message then tries to bind touch
     * events. The action dispatch goes through handleCanvasDrawCall, so it runs at once if the
     * context type is set and is buffered otherwise. On replay it posts to the render thread like
     * any other call.
     */
    public void handleCanvasMessage(final String action, final JSONObject data, final Object jsChannel) {
        try {
            if (!isReceivedDrawCall) {
                isReceivedDrawCall = true;
                onReceivedFirstDrawCall();
            }
            tryBindViewEventIfNeed();
            handleCanvasDrawCall(new Runnable() {
                @Override
                public void run() {
                    // For draw, the payload is taken from "actions", falling back to "args". Every
                    // other action passes the whole data object as its payload.
                    if (TextUtils.equals("draw", action)) {
                        Object drawActions = data.get("actions");
                        if (null == drawActions) {
                            drawActions = data.get("args");
                        }
                        draw(drawActions, data, jsChannel);
                    } else if (TextUtils.equals("getImageData", action)) {
                        getImageData(data, jsChannel);
                    } else if (TextUtils.equals("putImageData", action)) {
                        putImageData(data, jsChannel);
                    } else if (TextUtils.equals("measureText", action)) {
                        measureTextAsync(data, jsChannel);
                    } else if (TextUtils.equals("loadImage", action)) {
                        loadImage(data, jsChannel);
                    } else if (TextUtils.equals("toTempFilePath", action)) {
                        toTempFilePath(data, jsChannel);
                    } else if (TextUtils.equals("toDataURL", action)) {
                        toDataURL(data, jsChannel);
                    } else {
                        // Unknown actions are only logged and traced; no reply is sent to
                        // JavaScript.
                        innerLog("invalid canvas message");
                        TinyTraceUtil.traceEventInvalidCall(getAppId(), getCanvasDomId(), action, isCubeTinyApp);
                    }
                }
            });
        } catch (Exception e) {
            TinyLogUtils.e("Canvas:Tiny", e);
        }
    }

    /**
     * Ignores null and the exact instance already held, so callers must pass a new params object
     * to trigger a change. Changes are also refused before createView or after dispose.
     */
    public void updateCanvas(TinyCanvasWidgetParams tinyCanvasWidgetParams) {
        if (null != tinyCanvasWidgetParams && tinyCanvasWidgetParams != this.tinyCanvasWidgetParams) {
            if (isActive()) {
                onCanvasAttributesChanged(tinyCanvasWidgetParams);
            } else {
                innerLog("updateCanvas fail, not active");
            }
        }
    }

    /**
     * Only in self-draw mode. The surface is forwarded to the ExternalSurfaceCanvasView child, or
     * queued until the backend and that view exist. onSurfaceSizeChanged and onSurfaceDestroyed
     * below follow the same path, so queued callbacks keep their arrival order.
     */
    public void onSurfaceAvailable(final Surface surface, final int width, final int height, final ValueCallback<Integer> onFrameAvailableCallback) {
        if (isSelfDraw()) {
            handleSurfaceRunnable(new Runnable() {
                @Override
                public void run() {
                    ExternalSurfaceCanvasView canvasView = getUCEmbedCanvasView();
                    if (null != canvasView) {
                        canvasView.onSurfaceAvailable(surface, width, height, onFrameAvailableCallback);
                    }
                }
            });
        }
    }

    public void onSurfaceSizeChanged(final Surface surface, final int width, final int height) {
        if (isSelfDraw()) {
            handleSurfaceRunnable(new Runnable() {
                @Override
                public void run() {
                    ExternalSurfaceCanvasView canvasView = getUCEmbedCanvasView();
                    if (null != canvasView) {
                        canvasView.onSurfaceSizeChanged(surface, width, height);
                    }
                }
            });
        }
    }

    public void onSurfaceDestroyed(final Surface surface) {
        if (isSelfDraw()) {
            handleSurfaceRunnable(new Runnable() {
                @Override
                public void run() {
                    ExternalSurfaceCanvasView canvasView = getUCEmbedCanvasView();
                    if (null != canvasView) {
                        canvasView.onSurfaceDestroyed(surface);
                    }
                }
            });
        }
    }

    /**
     * Records when the draw was received. traceDrawStartTimestamp is later compared with attribute
     * changes, and extraData gets a receive time before the call is posted to the render thread.
     */
    public void draw(final Object payload, final Map<String, Object> extraData, final Object jsChannel) {
        if (null != listener) {
            listener.onFrameReceive();
        }
        logForDraw(payload, extraData);
        traceDrawStartTimestamp = System.currentTimeMillis();
        if (null != extraData) {
            extraData.put("receiveTimestamp_canvas", System.currentTimeMillis());
        }
        postToCanvasThread(new Runnable() {
            @Override
            public void run() {
                performDrawCall(payload, extraData, jsChannel);
            }
        });
    }

    /**
     * Maps the backend result to JSON in this order: a null map gives "unknown error", then a
     * non-empty string "error" is passed through, then a missing "data" gives "image data is
     * empty". Otherwise data, width and height are sent.
     */
    public void getImageData(final Object payload, final Object jsChannel) {
        final CanvasBackend.Callback getImageDataCallback = new CanvasBackend.Callback() {
            @Override
            public void onResult(Object result) {
                Map<String, Object> returnMap = (Map<String, Object>) result;
                JSONObject json = new JSONObject();
                if (null == returnMap) {
                    json.put("error", "unknown error");
                } else {
                    Object errorObj = returnMap.get("error");
                    if (errorObj instanceof String && !TextUtils.isEmpty((String) errorObj)) {
                        json.put("error", errorObj);
                    } else {
                        Object imageData = returnMap.get("data");
                        if (null == imageData) {
                            json.put("error", "image data is empty");
                        } else {
                            // For cube apps an int[] is copied into a List<Integer>, so the pixels
                            // serialize as a JSON array; any other data type yields an empty list.
                            if (isCubeTinyApp) {
                                List<Integer> dataList = new ArrayList<Integer>();
                                if (imageData instanceof int[]) {
                                    int[] dataArr = (int[]) imageData;
                                    for (int i = 0; i < dataArr.length; i++) {
                                        dataList.add(dataArr[i]);
                                    }
                                }
                                json.put("data", dataList);
                            } else {
                                json.put("data", returnMap.get("data"));
                            }
                            json.put("width", returnMap.get("width"));
                            json.put("height", returnMap.get("height"));
                        }
                    }
                }
                sendResultToJs(json, jsChannel);
            }
        };
        postToCanvasThread(new Runnable() {
            @Override
            public void run() {
                commitCanvasApi("getImageData", payload, null, getImageDataCallback);
            }
        });
    }

    /**
     * Replies with an empty JSON object whatever the backend returns.
     */
    public void putImageData(final Object payload, final Object jsChannel) {
        final CanvasBackend.Callback putImageDataCallback = new CanvasBackend.Callback() {
            @Override
            public void onResult(Object result) {
                JSONObject json = new JSONObject();
                sendResultToJs(json, jsChannel);
            }
        };
        postToCanvasThread(new Runnable() {
            @Override
            public void run() {
                commitCanvasApi("putImageData", payload, null, putImageDataCallback);
            }
        });
    }

    /**
     * Blocks the calling thread until the render thread has run the call. The returned object
     * holds "width" only if the backend invoked the callback before runBlocked returned; it is
     * empty when no render thread is attached.
     */
    public JSONObject measureTextSync(final Object payload) {
        final JSONObject measureTextJson = new JSONObject();
        final CanvasBackend.Callback measureTextCallback = new CanvasBackend.Callback() {
            @Override
            public void onResult(Object result) {
                measureTextJson.put("width", result);
            }
        };
        CanvasRenderThreadWrap renderThread = canvasRenderThread;
        if (null == renderThread) {
            innerLog("measureTextSync:skipped,canvasThread not create!");
            return measureTextJson;
        }
        renderThread.runBlocked(new Runnable() {
            @Override
            public void run() {
                commitCanvasApi("measureText", payload, null, measureTextCallback);
            }
        });
        return measureTextJson;
    }

    /**
     * Same backend call as measureTextSync, but the width is sent to JavaScript from the callback
     * instead of being returned.
     */
    public void measureTextAsync(final Object payload, final Object jsChannel) {
        final CanvasBackend.Callback measureTextCallback = new CanvasBackend.Callback() {
            @Override
            public void onResult(Object result) {
                JSONObject json = new JSONObject();
                json.put("width", result);
                sendResultToJs(json, jsChannel);
            }
        };
        postToCanvasThread(new Runnable() {
            @Override
            public void run() {
                commitCanvasApi("measureText", payload, null, measureTextCallback);
            }
        });
    }

    /**
     * The backend result is expected to be a byte array. It is handed to
     * performSaveImageDataToTempFileAndReturn, which saves it on the UI thread.
     */
    public void toTempFilePath(final Object payload, final Object jsChannel) {
        final CanvasBackend.Callback saveBridgeCallback = new CanvasBackend.Callback() {
            @Override
            public void onResult(final Object result) {
                performSaveImageDataToTempFileAndReturn(result, payload, jsChannel);
            }
        };
        postToCanvasThread(new Runnable() {
            @Override
            public void run() {
                commitCanvasApi("toTempFilePath", payload, null, saveBridgeCallback);
            }
        });
    }

    /**
     * A null result and an empty "base64" both reply with the same error text; on success the
     * format from the backend is sent along with the data.
     */
    public void toDataURL(final Object payload, final Object jsChannel) {
        final CanvasBackend.Callback toDataURLCallback = new CanvasBackend.Callback() {
            @Override
            public void onResult(Object result) {
                JSONObject json = new JSONObject();
                if (null == result) {
                    json.put("error", "toDataURL result empty");
                    sendResultToJs(json, jsChannel);
                } else {
                    Map<String, String> returnMap = (Map<String, String>) result;
                    String base64 = returnMap.get("base64");
                    if (TextUtils.isEmpty(base64)) {
                        json.put("error", "toDataURL result empty");
                    } else {
                        json.put("base64", base64);
                        json.put("format", returnMap.get("format"));
                    }
                    sendResultToJs(json, jsChannel);
                }
            }
        };
        postToCanvasThread(new Runnable() {
            @Override
            public void run() {
                commitCanvasApi("toDataURL", payload, null, toDataURLCallback);
            }
        });
    }

    /**
     * Whatever the backend returns is sent unchanged under "data".
     */
    public void loadImage(final Object payload, final Object jsChannel) {
        final CanvasBackend.Callback loadImageCallback = new CanvasBackend.Callback() {
            @Override
            public void onResult(Object result) {
                JSONObject json = new JSONObject();
                json.put("data", result);
                sendResultToJs(json, jsChannel);
            }
        };
        postToCanvasThread(new Runnable() {
            @Override
            public void run() {
                commitCanvasApi("loadImage", payload, null, loadImageCallback);
            }
        });
    }

    /**
     * Offscreen canvases never bind touch events. scrollChanged is passed as false, so an already
     * bound producer is kept.
     */
    public void tryBindViewEventIfNeed() {
        if (!tinyCanvasWidgetParams.isOffscreen()) {
            tryBindViewEvent(tinyCanvasWidgetParams.isDisableScroll(), false, tinyCanvasWidgetParams.getBindEvents());
        }
    }

    public void onViewPause() {
        if (null != listener) {
            listener.onPause();
        }
    }

    /**
     * Runs only once. Event unbinding comes before resetRenderState, which clears the wrapper view
     * it needs. The backend is disposed before the thread is detached, and after the detach any
     * later post is skipped because the thread is null.
     */
    public void dispose() {
        innerLog(" dispose");
        if (!hasDisposed) {
            if (null != listener) {
                listener.onDispose();
            }
            unbindEvent();
            if (null != canvasBackend) {
                canvasBackend.dispose();
            }
            detachCanvasThread();
            resetRenderState();
            jsChannel = null;
            isCanvasCreated = false;
            hasDisposed = true;
        }
    }

    /**
     * Assigns only while no env is held, so a null argument leaves the slot open and the first
     * non-null env stays for the widget's life.
     */
    private void initTinyAppEnvIfNot(TinyAppEnv tinyAppEnv) {
        if (null == this.tinyAppEnv) {
            this.tinyAppEnv = tinyAppEnv;
        }
    }

    private void onReceivedFirstDrawCall() {
        createCanvasThreadIfNot();
        if (canvasRenderThread != null) {
            tryInitCanvasToNonBindingMode();
        }
    }

    /**
     * Needs both an attached render thread and a live surface. The proxy is set on the caller's
     * thread, while useCanvasContextType(false) is posted to the render thread. It runs again on
     * every later onSurfaceAvailable once a message has been received.
     */
    private void tryInitCanvasToNonBindingMode() {
        if (canvasRenderThread != null && isCanvasSurfaceCreated) {
            innerLog("InitCanvasToNonBindingMode");
            getGCanvasObject().setRenderThreadProxy(canvasRenderThread);
            postToCanvasThread(new Runnable() {
                @Override
                public void run() {
                    getGCanvasObject().useCanvasContextType(false);
                }
            });
        }
    }

    /**
     * The thread is requested by session name plus this widget's token. For example, app session
     * "s1" gives "CS_s1", and a missing env gives "CS_Default".
     */
    private void createCanvasThreadIfNot() {
        String sessionName;
        if (tinyAppEnv != null) {
            sessionName = "CS_" + tinyAppEnv.getAppSessionId();
        } else {
            sessionName = "CS_Default";
        }
        if (null == canvasRenderThread) {
            canvasRenderThread = CanvasRenderThreadManager.getInstance().attachRenderThread(sessionName, canvasRenderThreadToken);
        }
    }

    @SuppressLint("DefaultLocale")
    private void onCanvasAttributesChanged(TinyCanvasWidgetParams tinyCanvasWidgetParams) {
        try {
            boolean isFirstRendered = !isReceivedRender;
            isReceivedRender = true;
            String canvasDomId = tinyCanvasWidgetParams.getDomId();
            int wantedCanvasWidth = tinyCanvasWidgetParams.getCanvasWidth();
            int wantedCanvasHeight = tinyCanvasWidgetParams.getCanvasHeight();
            boolean disableScroll = tinyCanvasWidgetParams.isDisableScroll();
            // Read before the params are replaced below, so the old and new disableScroll values
            // can be compared.
            boolean originalDisableScroll = this.tinyCanvasWidgetParams.isDisableScroll();
            this.tinyCanvasWidgetParams = tinyCanvasWidgetParams;
            if (!tinyCanvasWidgetParams.isOffscreen()) {
                boolean isDisableScrollChanged = originalDisableScroll != disableScroll;
                tryBindViewEvent(disableScroll, isDisableScrollChanged, tinyCanvasWidgetParams.getBindEvents());
                // The wrapper background is painted only for web pages without self-draw; in
                // self-draw the color goes to the canvas object instead.
                if (!isCubeTinyApp && !isSelfDraw()) {
                    canvasWrapView.setBackgroundColor(TinyCanvasUtil.convertColor(tinyCanvasWidgetParams.getBackgroundColor(), false));
                }
            }
            initCanvasBackendIfNot(tinyCanvasWidgetParams);

            // The first render is skipped because the backend was just created with the wanted
            // size. Later, for example, an existing 300x150 with a wanted 600x300 calls
            // changeCanvasDimension(600, 300).
            if (!isFirstRendered) {
                int existedCanvasWidth = canvasBackend.getCanvasWidth();
                int existedCanvasHeight = canvasBackend.getCanvasHeight();
                if (existedCanvasWidth != wantedCanvasWidth || existedCanvasHeight != wantedCanvasHeight) {
                    innerLog(String.format("changeCanvasDimTo(px):(%d,%d)->(%d,%d)", existedCanvasWidth, existedCanvasHeight, wantedCanvasWidth, wantedCanvasHeight));
                    changeCanvasDimension(wantedCanvasWidth, wantedCanvasHeight);
                }
            }

            // The interval is measured from the last draw. For example, a draw at t and a change
            // at t+250 gives 250, which is at least 200 and is traced. With no draw since the last
            // reset, the interval is 0 and nothing is traced.
            long currentTime = System.currentTimeMillis();
            long diffTime = traceDrawStartTimestamp > 0 ? (currentTime - traceDrawStartTimestamp) : 0;
            if (diffTime >= INVALID_ATTR_CHANGE_TIMEOUT) {
                int originalCanvasWidth = canvasBackend.getCanvasWidth();
                int originalCanvasHeight = canvasBackend.getCanvasHeight();
                Map<String, String> params = new HashMap<>();
                params.put("canvas_dom_id", canvasDomId);
                params.put("canvas_src_width", String.valueOf(originalCanvasWidth));
                params.put("canvas_src_height", String.valueOf(originalCanvasHeight));
                params.put("canvas_dest_width", String.valueOf(wantedCanvasWidth));
                params.put("canvas_dest_height", String.valueOf(wantedCanvasHeight));
                params.put("width", String.valueOf(canvasBackend.getViewWidthInDp()));
                params.put("height", String.valueOf(canvasBackend.getViewHeightInDp()));
                params.put("interval", String.valueOf(diffTime));
                TinyTraceUtil.traceEventWrongDimensionChange(getAppId(), canvasDomId, params, isCubeTinyApp);
            }
            if (null != listener) {
                if (!isFirstRendered) {
                    listener.onCanvasChange();
                } else {
                    listener.onCanvasCreate();
                }
            }
        } catch (Exception e) {
            TinyLogUtils.e("Canvas:Tiny", e);
        }
    }

    /**
     * Builds the backend once per wrapper view. Attributes become a parameter map for a new
     * GCanvasObject, a child view is created for on-screen canvases, and both are wrapped in a
     * GCanvasBackend. On failure it logs and traces, leaving canvasBackend null and
     * isCanvasCreated false.
     */
    private void initCanvasBackendIfNot(final TinyCanvasWidgetParams attrs) {
        if (null != canvasBackend) {
            return;
        }
        String appId = getAppId();
        String domId = attrs.getDomId();
        try {
            String canvasSessionId = attrs.getCanvasSessionId();
            String canvasId = attrs.getCanvasId();
            boolean isWebGL = attrs.isWebGL();

            boolean isMsaaEnable = attrs.getCanvasFeature().isMsaaEnabled();
            boolean selfDraw = isSelfDraw();
            String canvasBizId = buildCanvasBizId(appId, getPagePath(), canvasId);
            String extraInfo = createCanvasExtraInfo(canvasBizId, attrs.getCanvasWidth(), attrs.getCanvasHeight());

            Map<String, Object> canvasObjectParam = new HashMap<>();
            canvasObjectParam.put("sessionId", canvasSessionId);
            canvasObjectParam.put("canvasId", canvasId);
            canvasObjectParam.put("extraInfo", extraInfo);
            canvasObjectParam.put("asyncRender", false);
            canvasObjectParam.put("isOffscreen", attrs.isOffscreen());
            canvasObjectParam.put("canvasWidth", attrs.getCanvasWidth());
            canvasObjectParam.put("canvasHeight", attrs.getCanvasHeight());
            canvasObjectParam.put("preserveBackBuffer", attrs.getCanvasFeature().isPreserveBackBuffer());
            canvasObjectParam.put("enableMsaa", isMsaaEnable);
            if (null != tinyAppEnv) {
                canvasObjectParam.put("canvasIdPrefix", tinyAppEnv.getPageId());
            }
            // Only self-draw canvases ask to be notified of surface updates and get the background
            // color, converted with the second convertColor argument set to true.
            canvasObjectParam.put("notifySurfaceUpdate", selfDraw);
            if (selfDraw) {
                canvasObjectParam.put("backgroundColor", TinyCanvasUtil.convertColor(attrs.getBackgroundColor(), true));
            }
            canvasObjectParam.put("devicePixelRatio", CanvasUtil.queryDeviceDensity(context));
            canvasObjectParam.put("renderScene", this.isCubeTinyApp ? "cube" : "web");
            canvasObjectParam.put("canvasBizId", canvasBizId);
            // Uses the wrapper's context, so createView must have run; updateCanvas ensures this
            // through isActive.
            GCanvasObject canvasObject = new GCanvasObject(canvasWrapView.getContext(), canvasObjectParam);
            initCanvasObjectListener(canvasObject);

            View canvasView = null;
            // create view
            if (selfDraw) {
                canvasView = createOnScreenSelfDrawCanvasView(canvasWrapView, canvasObject);
            } else if (!attrs.isOffscreen()) {
                canvasView = createOnScreenCanvasView(canvasWrapView, canvasObject);
            }
            this.canvasView = canvasView;

            // create canvas backend
            GCanvasBackendParams canvasBackendParam = new GCanvasBackendParams();
            canvasBackendParam.hostView = canvasView;
            canvasBackendParam.canvasObject = canvasObject;
            canvasBackendParam.appId = appId;
            canvasBackendParam.domId = domId;
            canvasBackendParam.isCubeTinyApp = this.isCubeTinyApp;
            canvasBackendParam.isWebGL = isWebGL;
            canvasBackend = new GCanvasBackend(canvasBackendParam);
            // Forwards the backend's flush start and end as frame render start and finish to the
            // widget listener.
            canvasBackend.setListener(new GCanvasBackend.Listener() {
                @Override
                public void onFlushCommandsStart(String tag, boolean flag) {
                    if (null != listener) {
                        listener.onFrameRenderStart(tag, flag);
                    }
                }

                @Override
                public void onFlushCommandsEnd(String tag, boolean flag) {
                    if (null != listener) {
                        listener.onFrameRenderFinish(tag, flag);
                    }
                }
            });
            // Replays surface callbacks that arrived before the backend existed; the replay is
            // queued to the UI thread.
            if (selfDraw) {
                this.flushBufferedSurfaceRunnableList();
            }
            // Set last, so a failure in any earlier step keeps surface callbacks queueing.
            isCanvasCreated = true;
        } catch (Exception e) {
            TinyLogUtils.w("Canvas:Tiny", e);
            TinyTraceUtil.traceEventInitFail(appId, domId, viewWidth, viewHeight, isCubeTinyApp);
        }
    }

    /**
     * Empty parts get placeholders before joining. For example, app "a", an empty path and canvas
     * "c" give "a,TinyPathPath,c".
     */
    private String buildCanvasBizId(String appId, String pagePath, String canvasId) {
        if (TextUtils.isEmpty(appId)) appId = "TinyAppId";
        if (TextUtils.isEmpty(pagePath)) pagePath = "TinyPathPath";
        if (TextUtils.isEmpty(canvasId)) canvasId = "CanvasId";
        return TextUtils.join(",", new String[]{appId, pagePath, canvasId});
    }

    /**
     * getUCEmbedCanvasView later looks for this view as the wrapper's first child.
     */
    private View createOnScreenSelfDrawCanvasView(ViewGroup container, GCanvasObject canvasObject) {
        ExternalSurfaceCanvasView canvasView = new ExternalSurfaceCanvasView(context);
        canvasView .setCanvasObject(canvasObject);
        TinyCanvasUtil.wrapChildView(container, canvasView);
        return canvasView;
    }

    private View createOnScreenCanvasView(ViewGroup container, GCanvasObject canvasObject) {
        GCanvasTextureView canvasView = new GCanvasTextureView(context);
        canvasView.setCanvasObject(canvasObject);
        TinyCanvasUtil.wrapChildView(container, canvasView);
        return canvasView;
    }

    /**
     * The surface listener tracks isCanvasSurfaceCreated and triggers the deferred init when a
     * message has already arrived. The render listener's onCanvasInit is the point where buffered
     * draw calls are replayed.
     */
    private void initCanvasObjectListener(GCanvasObject canvasObject){
        canvasObject.setListener(new GCanvasListener() {
            @Override
            public void onSurfaceAvailable() {
                isCanvasSurfaceCreated = true;
                if (isReceivedDrawCall) {
                    tryInitCanvasToNonBindingMode();
                }
            }

            @Override
            public void onSurfaceSizeChanged(int width, int height) {
            }

            @Override
            public void onSurfaceDestroyStart() {
            }

            @Override
            public void onSurfaceDestroyed() {
                isCanvasSurfaceCreated = false;
            }

            @Override
            public void onFrameUpdated() {
            }
        });
        canvasObject.setRenderListener(new CanvasRenderListener() {
            @Override
            public void onCanvasInit(CanvasCommonResult result) {
                // Buffered calls are replayed before the listener hears of init, so replayed draws
                // are posted ahead of anything the listener triggers.
                flushBufferedDrawCallList();
                if (null != listener) {
                    listener.onCanvasInit();
                }
            }

            @Override
            public void onCanvasSurfaceAvailable(CanvasCommonResult result) {
            }

            @Override
            public void onCanvasSurfaceSizeChanged(int width, int height, CanvasCommonResult result) {
            }

            @Override
            public void onCanvasSurfaceDestroyed(CanvasCommonResult result) {
            }
        });
    }

    /**
     * Runs on the UI thread. A null result is still passed as null bytes to the image plugin. The
     * reply holds either the plugin's error or both file paths; a save error is also traced with
     * code "3".
     */
    private void performSaveImageDataToTempFileAndReturn(final Object result, final Object payload, final Object jsChannel) {
        TinyCanvasUtil.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        byte[] imageBytes = null;
                        if (null != result) {
                            imageBytes = (byte[]) result;
                            innerLog("toTempFilePath result:" + imageBytes.length);
                        } else {
                            innerLog("toTempFilePath result empty!");
                        }
                        Map<String, Object> params = new HashMap<String, Object>();
                        params.put("appId", getAppId());
                        params.put("id", String.valueOf(System.currentTimeMillis()));
                        params.put("bytes", imageBytes);
                        // getTinyAppEnv is dereferenced here, so this path needs an env given to
                        // createView.
                        params.put("sessionId", getTinyAppEnv().getAppSessionId());
                        TinyPluginManager.getInstance().getImagePlugin().saveToTempFilePath(params, new TinyImagePlugin.ImageSaveCallback() {
                            @Override
                            public void onSaveComplete(JSONObject saveResult) {
                                TinyLogUtils.i("toTempFilePath save finished:" + saveResult);
                                JSONObject returnObj = new JSONObject();
                                if (saveResult.containsKey("error")) {
                                    returnObj.put("error", saveResult.getString("error"));
                                    TinyLogUtils.i("toTempFilePath save to file fail");
                                    TinyTraceUtil.traceEventToTempFilePath(getAppId(), getCanvasDomId(), canvasBackend, payload, "3", isCubeTinyApp);
                                } else {
                                    returnObj.put("apFilePath", saveResult.getString("apFilePath"));
                                    returnObj.put("tempFilePath", saveResult.getString("tempFilePath"));
                                }
                                sendResultToJs(returnObj, jsChannel);
                            }
                        });
                    }
                }
        );
    }

    /**
     * The callback runs inline on whatever thread the backend invokes it on. The reply is an empty
     * object unless remote debug is enabled, in which case it carries success plus send, receive
     * and callback timestamps.
     */
    private void performDrawCall(final Object payload, final Map<String, Object> extData, final Object jsChannel) {
        CanvasBackend.Callback callback = new CanvasBackend.Callback() {
            @Override
            public void onResult(Object result) {
                Runnable run = new Runnable() {
                    @Override
                    public void run() {
                        JSONObject jsData = new JSONObject();
                        if (tinyCanvasWidgetParams.getCanvasFeature().isRemoteDebugEnabled()) {
                            jsData.put("success", true);
                            if (extData.containsKey("timeStamp")) {
                                jsData.put("sendTimestamp", extData.get("timeStamp"));
                            }
                            if (extData.containsKey("receiveTimestamp")) {
                                jsData.put("receiveTimestamp", extData.get("receiveTimestamp"));
                            }
                            jsData.put("callbackTimestamp", System.currentTimeMillis());
                        }
                        sendResultToJs(jsData, jsChannel);
                        if (null != listener) {
                            listener.onFrameSendFinish();
                        }
                    }
                };
                run.run();
            }
        };
        commitCanvasApi("draw", payload, extData, callback);
    }

    /**
     * Goes through handleCanvasDrawCall, so before the context type is set the resize is buffered
     * in order with pending draws. Without a render thread it is applied directly on the current
     * thread.
     */
    private void changeCanvasDimension(final int w, final int h) {
        handleCanvasDrawCall(new Runnable() {
            @Override
            public void run() {
                innerLog("changeCanvasDimension do:" + w + "," + h);
                if (null == canvasRenderThread) {
                    if (null != canvasBackend) {
                        canvasBackend.setCanvasDimension(w, h);
                    }
                } else {
                    postToCanvasThread(new Runnable() {
                        @Override
                        public void run() {
                            innerLog("canvasBackend setCanvasDimension:" + w + "," + h);
                            if (null != canvasBackend) {
                                canvasBackend.setCanvasDimension(w, h);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Work is dropped, with only a log line, when no render thread is attached yet or the widget
     * is disposed. A public API call made before the first message therefore never reaches the
     * backend.
     */
    private void postToCanvasThread(Runnable canvasRunnable) {
        if (null == canvasRenderThread) {
            this.innerLog("postToCanvasThread:skipped,canvasThread not create!");
        } else if (isDisposed()) {
            this.innerLog("postToCanvasThread:skipped,isDisposed!");
        }else {
            canvasRenderThread.run(canvasRunnable);
        }
    }

    /**
     * Buffers until the GCanvasObject reports a context type; a missing backend counts as not set.
     */
    private void handleCanvasDrawCall(Runnable drawCall) {
        boolean isGlSurfaceDefined = isCanvasContextSet();
        if (isGlSurfaceDefined) {
            drawCall.run();
        } else {
            TinyLogUtils.i("context type set");
            synchronized (lock) {
                if (bufferedDrawCallList.size() < DRAW_CALL_BUF_SIZE) {
                    bufferedDrawCallList.add(drawCall);
                }
            }
        }
    }

    private boolean isCanvasContextSet() {
        GCanvasObject canvasObject = getGCanvasObject();
        if (null == canvasObject) {
            return false;
        }
        return canvasObject.hasSetCanvasContextType();
    }

    /**
     * Wraps the call as a CanvasCall. An empty action or a missing backend only logs and drops it,
     * so its callback never fires and JavaScript gets no reply.
     */
    private void commitCanvasApi(String action, Object data, Object extData, CanvasBackend.Callback callback){
        if (TextUtils.isEmpty(action)) {
            this.innerLog("dispatchCanvasCall fail: action is not allowed empty");
        } else {
            if (null == canvasBackend) {
                this.innerLog("canvasApi skipped: canvasBackend is null");
                return;
            }
            CanvasCall call = new CanvasCall();
            call.name = action;
            call.data = data;
            call.extData = extData;
            call.callback = callback;
            canvasBackend.commitCanvasCall(call);
        }
    }

    /**
     * A changed scroll setting forces an unbind and a fresh producer. Cube apps bind only when an
     * event list is given, and web apps always bind. eventBound stores the bind result, so a
     * failed bind is retried on the next call.
     */
    private void tryBindViewEvent(boolean disableScroll, boolean scrollChanged, List<String> events) {
        View eventView = getEventTargetView();
        if (null == eventView) {
            return;
        }
        if (scrollChanged) {
            unbindEvent();
        }
        if (!eventBound) {
            if (isCubeTinyApp) {
                if (null == events || events.isEmpty()) {
                    return;
                }
            }
            if (null == eventProducer) {
                eventProducer = createWebEventProducer();
            }
            // Shadows the field on purpose; the field is written only once the bind result is
            // known.
            boolean eventBound;
            if (isCubeTinyApp) {
                eventProducer.setBindEvents(events);
                eventBound = eventProducer.bindTouchEventForCube(eventView, disableScroll);
                innerLog("bindTouchEvent(cube): result=" + eventBound);
            } else {
                eventBound = eventProducer.bindTouchEvent(eventView, disableScroll);
                innerLog("bindTouchEvent(web): mixRender=" + TinyCanvasUtil.isEmbedMixRender(eventView) + ",bindResult=" + eventBound);
            }
            this.eventBound = eventBound;
        }
    }

    /**
     * Does nothing without a wrapper view, leaving eventBound and the producer unchanged.
     */
    private void unbindEvent() {
        View eventTarget = getEventTargetView();
        if (null == eventTarget) {
            return;
        }
        if (null != eventProducer) {
            eventProducer.unbindTouchEvent(eventTarget);
            eventProducer = null;
        }
        this.eventBound = false;
    }

    private View getEventTargetView() {
        return canvasWrapView == null ? null : canvasWrapView;
    }

    /**
     * Overridable hook. Every touch event the producer dispatches becomes a gesture event for
     * JavaScript and the listener.
     */
    protected WebEventProducer createWebEventProducer() {
        WebEventProducer producer = new WebEventProducer(context, new WebEventProducer.WebEventHandler() {
            @Override
            public void dispatchWebEvent(String action, MotionEvent event, JSONObject json) {
                notifyGestureEvent(action, json);
            }
        });
        return producer;
    }

    /**
     * The per-message jsChannel object is passed through to the widget's BaseJsChannel to route
     * the reply. Results are discarded when no channel is set, and also after dispose, which
     * clears it.
     */
    private void sendResultToJs(JSONObject json, Object jsChannel) {
        if (null != this.jsChannel) {
            this.jsChannel.sendResultToJs(json, jsChannel);
        }
    }

    /**
     * Tags the event with the canvas DOM id when one is known before sending it to JavaScript,
     * then also reports it to the listener.
     */
    private void notifyGestureEvent(final String action, final JSONObject json) {
        if (null != jsChannel) {
            if (!TextUtils.isEmpty(getCanvasDomId())) {
                json.put("element", getCanvasDomId());
            }
            jsChannel.sendEventToJs(action, json);
        }
        if (null != listener) {
            listener.onGestureEvent(getEventTargetView(), action, json);
        }
    }

    /**
     * Clearing the wrapper makes isActive false until the next createView.
     */
    private void resetRenderState() {
        canvasWrapView = null;
        traceDrawStartTimestamp = 0;
        logDrawCallCount = 0;
    }

    /**
     * Detaches with the thread's own session id and this widget's token, then clears the reference
     * so later posts are skipped.
     */
    private void detachCanvasThread() {
        if (null != canvasRenderThread) {
            innerLog("detachCanvasThread:" + canvasRenderThread);
            CanvasRenderThreadManager.getInstance().detachRenderThread(canvasRenderThread.getSessionId(), canvasRenderThreadToken);
            canvasRenderThread = null;
        }
    }

    /**
     * Serializes identifying data for the canvas object. Width and height arrive as floats, so 300
     * becomes "300.0". On a serialization error an empty string is returned.
     */
    private String createCanvasExtraInfo(String canvasBizId, float width, float height) {
        String extraInfoJson = "";
        try {
            Map<String,String> map = new HashMap<>();
            map.put("appId", getAppId());
            map.put("canvasBizId", canvasBizId);
            map.put("width", String.valueOf(width));
            map.put("height", String.valueOf(height));
            map.put("pagePath", getPagePath());
            map.put("canvasDomId", getCanvasDomId());
            extraInfoJson = JSONObject.toJSONString(map);
        } catch (Exception e) {
            TinyLogUtils.w("Canvas:Tiny", e);
        }
        return extraInfoJson;
    }

    public boolean isActive() {
        return canvasWrapView != null && !hasDisposed;
    }

    public boolean isSelfDraw() {
        return null != tinyAppEnv && tinyAppEnv.isSelfDraw();
    }

    public boolean isDisposed() {
        return hasDisposed;
    }

    public TinyAppEnv getTinyAppEnv() {
        return tinyAppEnv;
    }

    public void setTinyAppJsChannel(BaseJsChannel tinyAppJsChannel) {
        this.jsChannel = tinyAppJsChannel;
    }

    /**
     * getAppId and the getters below return fixed placeholder strings when the env or params are
     * missing.
     */
    public String getAppId() {
        return null != tinyAppEnv ? tinyAppEnv.getAppId() : "[AppIdStub]";
    }

    public String getCanvasDomId() {
        return null != tinyCanvasWidgetParams ? tinyCanvasWidgetParams.getDomId() : "[CanvasDomIdStub]";
    }

    private String getPagePath() {
        return null != tinyAppEnv ? tinyAppEnv.getPagePath() : "[PagePathStub]";
    }

    public TinyCanvasWidgetParams getTinyCanvasWidgetParams() {
        return tinyCanvasWidgetParams;
    }

    public CanvasRenderThreadWrap getCanvasThreadWrap() {
        return canvasRenderThread;
    }

    public GCanvasObject getGCanvasObject() {
        return null != canvasBackend ? canvasBackend.getGCanvasObject() : null;
    }

    public View getCanvasView() {
        return canvasView;
    }

    public void setIsCubeTinyApp(boolean isCubeTinyApp) {
        this.isCubeTinyApp = isCubeTinyApp;
    }

    /**
     * Runs the callback at once once the backend exists; otherwise it is kept for
     * flushBufferedSurfaceRunnableList.
     */
    private void handleSurfaceRunnable(Runnable r) {
        if (isCanvasCreated) {
            r.run();
        } else {
            bufferedSurfaceRunnableList.add(r);
        }
    }

    /**
     * Runs each buffered call inline under the lock on the thread that delivered onCanvasInit.
     * Each replayed call posts its real work to the render thread.
     */
    private void flushBufferedDrawCallList() {
        synchronized (lock) {
            innerLog("flushBufferedDrawCallList:" + bufferedDrawCallList.size());
            for (Runnable draw : bufferedDrawCallList) {
                draw.run();
            }
            bufferedDrawCallList.clear();
        }
    }

    /**
     * The replay and clear happen later on the UI thread, so callbacks added before it runs are
     * included in the same pass.
     */
    private void flushBufferedSurfaceRunnableList() {
        TinyCanvasUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (Runnable runnable : bufferedSurfaceRunnableList) {
                    runnable.run();
                }
                bufferedSurfaceRunnableList.clear();
            }
        });
    }

    /**
     * Returns null when no wrapper exists or its first child is not the self-draw view, for
     * example in texture-view or offscreen mode.
     */
    private ExternalSurfaceCanvasView getUCEmbedCanvasView() {
        if (null != canvasWrapView && canvasWrapView.getChildAt(0) instanceof ExternalSurfaceCanvasView) {
            return (ExternalSurfaceCanvasView) canvasWrapView.getChildAt(0);
        } else {
            return null;
        }
    }

    /**
     * Overridable hook for the container that createView returns.
     */
    protected FrameLayout createCanvasWrapView(Context context) {
        return new FrameLayout(context);
    }

    @SuppressLint("DefaultLocale")
    protected void logForDraw(Object actions, Map<String, Object> extraData) {
        if (null != actions) {
            if (logDrawCallCount < logDrawCallMax) {
                innerLog("draw called: extraData=" + extraData);
            }
            logDrawCallCount++;
        }
    }

    /**
     * Prefixes each message with this instance's hash code, so logs from several widgets can be
     * told apart.
     */
    private void innerLog(String msg) {
        TinyLogUtils.i(String.format("TinyCanvasWidget(%s):%s", String.valueOf(this.hashCode()), msg));
    }

    public void setListener(TinyCanvasListener listener) {
        this.listener = listener;
    }
}
