/*
 * Connects a WebView embed view to a canvas widget and to the canvas session shared by the app. On
 * construction it reads the feature, environment and JS channel from the init params, joins or
 * creates the session keyed by the app session id, and creates the widget. getView creates a
 * widget view per viewId or reuses a cached one, and messages and render calls reach the widget
 * only while it is active. Surface callbacks pass straight through. WebView destruction disposes
 * the widget once and leaves the session. viewMap is cleared whenever a new view is created and on
 * dispose.
 */
package com.alibaba.mobile.tinycanvas.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Surface;
import android.view.View;
import android.webkit.ValueCallback;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mobile.canvas.misc.CanvasUtil;
import com.alibaba.mobile.tinycanvas.misc.BaseJsChannel;
import com.alibaba.mobile.tinycanvas.misc.TinyAppEnv;
import com.alibaba.mobile.tinycanvas.session.TinyCanvasSession;
import com.alibaba.mobile.tinycanvas.session.TinyCanvasSessionManager;
import com.alibaba.mobile.tinycanvas.util.TinyCanvasUtil;
import com.alibaba.mobile.tinycanvas.util.TinyLogUtils;
import com.alibaba.mobile.tinycanvas.widget.TinyCanvasFeature;
import com.alibaba.mobile.tinycanvas.widget.TinyCanvasWidget;
import com.alibaba.mobile.tinycanvas.widget.TinyCanvasWidgetParams;

import java.util.HashMap;
import java.util.Map;

/**
 * Bridge class to:
 * [External] Create a canvas in : WebView -> EmbedView
 * [Internal] Manage the canvas session
 * [Internal] Respond to the LifeCycle of EmbedView
 */
public class EmbedCanvas {

    /**
     * Set once dispose completes; it makes later dispose calls a no-op and makes isActive return
     * false.
     */
    private boolean hasDisposed = false;
    private Context context;
    private TinyCanvasSession tinyCanvasSession;
    private TinyCanvasWidget tinyCanvasWidget;
    private TinyCanvasFeature canvasFeature;
    private TinyAppEnv tinyAppEnv;
    // jsChannel is passed in through the init params
    private BaseJsChannel jsChannel;

    /**
     * Maps viewId to the view the widget created; it holds at most one entry because each creation
     * clears it first.
     */
    private Map<String, View> viewMap;

    /**
     * parseParams must run before createCanvasSession, which reads tinyAppEnv; jsChannel is also
     * parsed before being handed to the widget.
     */
    public EmbedCanvas(Context context, Map<String, Object> params) {
        this.context = context;
        parseParams(params);
        createCanvasSession(params);
        tinyCanvasWidget = new TinyCanvasWidget(context);
        tinyCanvasWidget.setIsCubeTinyApp(false);
        tinyCanvasWidget.setTinyAppJsChannel(jsChannel);
        viewMap = new HashMap<>();
        innerLog("onCreated");
    }

    /**
     * A missing key leaves the field null, and a value of another type throws ClassCastException
     * out of the constructor. A missing tinyAppEnv then fails in createCanvasSession with a
     * NullPointerException.
     */
    private void parseParams(Map<String, Object> params) {
        canvasFeature = (TinyCanvasFeature) params.get("tinyCanvasFeature");
        tinyAppEnv = (TinyAppEnv) params.get("tinyAppEnv");
        jsChannel = (BaseJsChannel) params.get("tinyJsChannel");
    }

    /**
     * Canvases with the same app session id share one TinyCanvasSession through the manager. A new
     * session gets the caller's canvasSessionPayload map, or an empty map when the key is absent
     * or maps to null. In every case this canvas is registered with the session, and dispose later
     * undoes that.
     */
    protected void createCanvasSession(Map<String, Object> params) {
        if (tinyCanvasSession == null) {
            String token = tinyAppEnv.getAppSessionId();
            innerLog("the canvas session id is" + token);
            tinyCanvasSession = TinyCanvasSessionManager.getInstance().getCanvasSession(token);

            if (tinyCanvasSession == null) {
                tinyCanvasSession = new TinyCanvasSession(token);

                Map<String, Object> sessionData = null;
                if (params.containsKey("canvasSessionPayload")) {
                    sessionData = (Map<String, Object>) params.get("canvasSessionPayload");
                    tinyCanvasSession.setSessionData(sessionData);
                }

                if (sessionData == null) {
                    sessionData = new HashMap<>();
                }
                // With a payload this sets the same map a second time; without one it installs the
                // empty map.
                tinyCanvasSession.setSessionData(sessionData);
                TinyCanvasSessionManager.getInstance().addCanvasSession(tinyCanvasSession);
            }

            tinyCanvasSession.addCanvasView(this);
        }
    }
    // ================== LifeCycle call backs begin ==================

    public View getView(int width, int height, String viewId, String type, Map<String, String> map) {
        // Entries of map are copied after the fixed keys, so a map holding width, height, viewId
        // or type overrides the argument; map must not be null.
        Map<String, Object> params = new HashMap();
        params.put("width", width);
        params.put("height", height);
        params.put("viewId", viewId);
        params.put("type", type);
        for (String key : map.keySet()) {
            params.put(key, map.get(key));
        }
        return getView(params);
    }

    /**
     * Returns null when there is no context; selfdraw counts as false when absent.
     */
    public View getView(Map<String, Object> params) {
        innerLog("getView(), params=" + params);
        if (context == null) {
            return null;
        }

        String viewId = CanvasUtil.getMapStringValue(params, "viewId");
        int wantWidth = CanvasUtil.getMapIntValue(params, "width");
        int wantHeight = CanvasUtil.getMapIntValue(params, "height");
        boolean selfDraw = CanvasUtil.getMapBooleanValue(params, "selfdraw", false);

        // Example: getView for a creates and caches a view, and getView for b clears the cache and
        // creates b. A later getView for a then creates a new view instead of returning the first
        // one.
        View view = viewMap.get(viewId);
        if (view != null) {
            // reuse old view
            innerLog(String.format("getView reused, viewMap[%s]=%s", viewId, view));
        } else {
            view = initCreateView(wantWidth, wantHeight, viewId, selfDraw);
        }
        return view;
    }

    /**
     * A null or empty actionType, or a disposed widget, drops the message with only a log.
     * Otherwise the JSON gets a receiveTimestamp in milliseconds before the widget handles it, and
     * a null JSON is passed on unchanged.
     */
    public void onReceivedMessage(final String actionType,
                                  final JSONObject pJsonObject,
                                  final Object callback) {
        if (TextUtils.isEmpty(actionType)) {
            innerLog("onReceivedMessage error: empty actionType");
        } else if (tinyCanvasWidget.isDisposed()) {
            innerLog("onReceivedMessage error: embedView not active");
        } else {
            if (pJsonObject != null) {
                pJsonObject.put("receiveTimestamp", System.currentTimeMillis());
            }
            handleNBMessage(actionType, pJsonObject, callback);
        }
    }

    /**
     * The callback gets an empty JSON result only after the widget update succeeds. No result is
     * sent when there is no context, when the canvas is inactive, or when parsing or updating
     * throws, since the exception is only logged.
     */
    public void onReceivedRender(final JSONObject pJsonObject,
                                 final Object callback) {
        try {
            innerLog("onReceivedRender, jsonObject=" + (pJsonObject == null ? "" : pJsonObject));

            if (context == null) {
                return;
            }

            if (!isActive()) {
                innerLog("onReceivedRender error: EmbedView not active");
                return;
            }

            TinyCanvasWidgetParams canvasParams = TinyCanvasUtil.parseCanvasParams(pJsonObject, pJsonObject, null,
                    tinyAppEnv);
            canvasParams.setCanvasFeature(canvasFeature);
            tinyCanvasWidget.updateCanvas(canvasParams);
            receiveRenderCallback(callback);
        } catch (Exception e) {
            TinyLogUtils.e("Canvas:Tiny", e);
        }
    }

    private void receiveRenderCallback(Object callback) {
        JSONObject resultObject = new JSONObject();
        jsChannel.sendResultToJs(resultObject, callback);
    }

    /**
     * Surface callbacks are forwarded without checking isActive or hasDisposed.
     */
    public void onSurfaceAvailable(final Surface surface, final int width, final int height,
                                   final ValueCallback<Integer> onFrameAvailableCallback) {
        innerLog("onSurfaceAvailable");
        tinyCanvasWidget.onSurfaceAvailable(surface, width, height, onFrameAvailableCallback);
    }

    public void onSurfaceSizeChanged(final Surface surface, int width, int height) {
        innerLog(String.format("onSurfaceSizeChanged, surface=%s w=%d,h=%d", surface, width, height));
        tinyCanvasWidget.onSurfaceSizeChanged(surface, width, height);
    }

    /**
     * Always reports true after forwarding to the widget.
     */
    public boolean onSurfaceDestroyed(final Surface surface) {
        innerLog("onSurfaceDestroyed");
        tinyCanvasWidget.onSurfaceDestroyed(surface);
        return true;
    }

    /**
     * Once the embed view is in the WebView, the widget is asked to bind view events if it still
     * needs to.
     */
    public void onEmbedViewAttachedToWebView(int width, int height, String viewId, String type, Map<String, String> params) {
        innerLog("onEmbedViewAttachedToWebView, viewId=" + viewId + ", mType=" + type + ", dimension=" + width + "x" + height
                + ", params=" + params);
        if (tinyCanvasWidget != null) {
            tinyCanvasWidget.tryBindViewEventIfNeed();
        }
    }

    public void onEmbedViewDetachedFromWebView(int width, int height, String viewId, String type,
                                               Map<String,
                                                       String> params) {
        innerLog("onEmbedViewDetachedFromWebView, viewId=" + viewId + ", mType=" + type + ", dimension=" + width + "x" + height
                + ", params=" + params);
    }

    public void onEmbedViewDestory(int width, int height, String viewId, String type, Map<String, String> params) {
        innerLog("onEmbedViewDestroy, viewId=" + viewId + ", mType=" + type + ", dimension=" + width + "x" + height
                + ", params=" + params);
    }

    public void onEmbedViewParamChanged(int width, int height, String viewId, String type, Map<String, String> params,
                                        String[] name, String[] value) {
        innerLog("onEmbedViewParamChanged, viewId=" + viewId + ", mType=" + type + ", dimension=" + width + "x" + height
                + ", params=" + params + ", name=" + name + ", value=" + value);
    }

    public void onEmbedViewVisibilityChanged(int width, int height, String viewId, String type, Map<String, String> params,
                                             int visibility) {
        innerLog("onEmbedViewVisibilityChanged, viewId=" + viewId + ", mType=" + type + ", dimension=" + width + "x" + height
                + ", params=" + params + ", reason=" + visibility);
    }

    public void onWebViewResume() {
        innerLog("onWebViewResume");
    }

    /**
     * Only pause reaches the widget; onWebViewResume is only logged.
     */
    public void onWebViewPause() {
        innerLog("onWebViewPause");
        if (tinyCanvasWidget != null) {
            tinyCanvasWidget.onViewPause();
        }
    }

    /**
     * Goes through dispose, so destroy calls after the first one are skipped.
     */
    public void onWebViewDestory() {
        innerLog("onWebViewDestroy");
        dispose();
    }

    // ================== LifeCycle call backs end ==================

    // ================== Internal Methods ==================

    private View initCreateView(int wantWidth, int wantHeight, String viewId, boolean selfDraw) {
        // Clears every cached view before creating the new one, then stores the selfDraw flag on
        // tinyAppEnv so createView receives it.
        resetState();
        tinyAppEnv.setSelfDraw(selfDraw);
        View view = tinyCanvasWidget.createView(wantWidth, wantHeight, tinyAppEnv);
        viewMap.put(viewId, view);
        return view;
    }

    private void handleNBMessage(final String actionType, final JSONObject pJsonObject, final Object callback) {
        tinyCanvasWidget.handleCanvasMessage(actionType, pJsonObject, callback);
    }

    /**
     * Leaves the session but keeps the session object in this field.
     */
    private void tryDestroyCanvasSession() {
        if (tinyCanvasSession != null) {
            tinyCanvasSession.removeCanvasView(this);
        }
    }

    // ================== Useful methods ==================

    public Bitmap getSnapshot(int width, int height, String viewId, String type,
                              Map<String, String> params) {
        return null;
    }

    public TinyCanvasWidget getTinyCanvasWidget() {
        return tinyCanvasWidget;
    }

    /**
     * Active means not yet disposed, and the widget exists and reports itself active.
     */
    @SuppressWarnings("SimplifiableIfStatement")
    private boolean isActive() {
        return !hasDisposed && (tinyCanvasWidget != null && tinyCanvasWidget.isActive());
    }

    /**
     * Drops the cached views, disposes the widget, leaves the session, and only then sets the
     * flag, so if a step throws, a later call runs all the steps again.
     */
    private void dispose() {
        if (hasDisposed) {
            innerLog("dispose skipped");
        } else {
            resetState();
            if (tinyCanvasWidget != null) {
                tinyCanvasWidget.dispose();
            }
            tryDestroyCanvasSession();
            hasDisposed = true;
        }
    }

    private void resetState() {
        viewMap.clear();
    }

    /**
     * Prefixes each line with the instance hash code so logs from several canvases can be told
     * apart.
     */
    private void innerLog(String log) {
        String info = String.format("EmbedCanvas(%s):%s", String.valueOf(hashCode()), log);
        TinyLogUtils.i(info);
    }
}
