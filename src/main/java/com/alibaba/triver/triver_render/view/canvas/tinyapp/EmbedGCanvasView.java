/*
 * Embedded "canvas" view that hosts an EmbedCanvas inside a mini program page and forwards the
 * host's lifecycle, messages and render calls to it. onCreate must run first, because every later
 * method uses mCanvas. It prepares the image loader, the canvas feature and the app environment,
 * then builds the canvas with them plus a JS channel and the page reference. The first render that
 * finds app info reports the canvas type to APM once. On destroy the view tears the canvas down
 * and drops the cached images for its session.
 */
package com.alibaba.triver.triver_render.view.canvas.tinyapp;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.integration.embedview.BaseEmbedView;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppInfoModel;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mobile.tinycanvas.misc.TinyAppEnv;
import com.alibaba.mobile.tinycanvas.misc.TinyImageCache;
import com.alibaba.mobile.tinycanvas.view.EmbedCanvas;
import com.alibaba.mobile.tinycanvas.widget.TinyCanvasFeature;
import com.alibaba.mobile.tinycanvas.widget.TinyCanvasListener;
import com.alibaba.triver.kit.api.appmonitor.LaunchMonitorUtils;
import com.taobao.phenix.compat.TBScheduler4Phenix;
import com.taobao.phenix.intf.Phenix;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("ALL")
public class EmbedGCanvasView extends BaseEmbedView {

    private static final String TAG = "EmbedGCanvasView";

    private Context mContext;
    private EmbedCanvas mCanvas;

    private TinyCanvasFeature canvasFeature;
    private TinyAppEnv tinyAppEnv;
    private String sessionId;
    public final static String DEFAULT_SESSION_ID = "DefaultCanvasSession";
    public static final String H5_PAGE_REF = "H5_PAGE_REF";
    public final static String TYPE = "canvas";

    /**
     * Holds the last non-empty "type" received in a render call and is sent with the APM report.
     * It stays empty until such a call arrives.
     */
    private String mCanvasType = "";

    /**
     * 是否上报APM
     */
    private boolean mHasReport = false;

    @Override
    public void onCreate(Map<String, String> params) {
        super.onCreate(params);
        CanvasBooter.init();
        // mContext must be set before initPhenix, which hands it to the image loader.
        mContext = initContext();
        initPhenix();
        canvasFeature = initCanvasFeature();
        // initTinyEnvData also sets sessionId, which onDestroy later uses to clear the image cache
        // group.
        tinyAppEnv = initTinyEnvData();
        Map<String, Object> canvasParams = new HashMap<>();
        canvasParams.put("tinyAppEnv", tinyAppEnv);
        canvasParams.put("tinyCanvasFeature", canvasFeature);
        // The channel holds this view through a WeakReference, so the channel alone does not keep
        // the view reachable.
        canvasParams.put("tinyJsChannel", new WebTinyAppJsChannel(new WeakReference<>(this)));
        canvasParams.put("canvasSessionPayload", sessionPayload());
        mCanvas = new EmbedCanvas(mContext, canvasParams);
        // canvasListener is a field initialised at construction, so it already exists here. Its
        // onCanvasInit relies on tinyAppEnv, which is set above.
        mCanvas.getTinyCanvasWidget().setListener(canvasListener);
    }

    @Override
    public String getType() {
        return TYPE;
    }

    @Override
    public View getView(int width, int height, String viewId, String viewType, Map<String, String> params) {
        // width, height and viewId are put first and params are copied after them, so a params
        // entry with one of those keys replaces it. For example, params {"width":"300"} turns
        // width from an int into the string "300".
        Map<String, Object> canvasParams = new HashMap<>();
        canvasParams.put("width", width);
        canvasParams.put("height", height);
        canvasParams.put("viewId", viewId);
        for (String key : params.keySet()) {
            canvasParams.put(key, params.get(key));
        }
        return mCanvas.getView(canvasParams);
    }

    @Override
    public void onReceivedMessage(String action, JSONObject data, BridgeCallback callback) {
        mCanvas.onReceivedMessage(action, data, callback);
    }

    @Override
    public void onAttachedToWebView() {
    }

    @Override
    public void onDetachedToWebView() {
    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onEmbedViewVisibilityChanged(int visibility) {
    }

    @Override
    public Bitmap getSnapshot() {
        return null;
    }

    @Override
    public void onReceivedRender(JSONObject json, BridgeCallback callback) {
        //add for canvas type report
        mCanvas.onReceivedRender(json, callback);
        // Success is sent right after forwarding, without waiting for any result from the canvas.
        callback.sendBridgeResponse(BridgeResponse.SUCCESS);

        // Only a non-empty type replaces the stored one, so a later render without a type keeps
        // the earlier value.
        if (json != null && !TextUtils.isEmpty(json.getString("type"))) {
            mCanvasType = json.getString("type");
        }

        if (!mHasReport){
            commitApm();
        }
    }

    @Override
    public void onWebViewResume() {
        mCanvas.onWebViewResume();
    }

    @Override
    public void onWebViewPause() {
        mCanvas.onWebViewPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mCanvas.onWebViewDestory();
        TinyImageCache.getInstance().removeGroup(sessionId);
    }

    private Context initContext(){
        return mOuterApp.getAppContext().getContext();
    }

    private void initPhenix() {
        Phenix.instance().with(mContext);
        // The scheduler is set up after the context is given and before build() finalises the
        // loader.
        TBScheduler4Phenix.setupScheduler(true, true);
        Phenix.instance().build();
    }

    private TinyAppEnv initTinyEnvData() {
        // FIXME: sessionId + pageIndex[es] maybe better
        sessionId = DEFAULT_SESSION_ID;
        String appKey = getOuterPage().getApp().getAppId();
        String pagePath = getOuterPage().getPageURI();
        TinyAppEnv tinyAppEnv = new TinyAppEnv();
        tinyAppEnv.setAppId(appKey);
        tinyAppEnv.setAppSessionId(sessionId);
        tinyAppEnv.setPagePath(pagePath);
        // The page id is turned into a string by concatenating it with an empty string.
        tinyAppEnv.setPageId(getOuterPage().getPageId() + "");
        return tinyAppEnv;
    }

    private TinyCanvasFeature initCanvasFeature() {
        return new TinyCanvasFeature();
    }

    TinyCanvasListener canvasListener = new TinyCanvasListener() {
        @Override
        public void onCanvasCreate() {
        }

        @Override
        public void onCanvasInit() {
            // Once the canvas has initialised, attaches a data trace built from this view's app
            // environment.
            TriverCanvasDataTrace canvasDataTrace = new TriverCanvasDataTrace(tinyAppEnv);
            mCanvas.getTinyCanvasWidget().getGCanvasObject().setCanvasDataTrace(canvasDataTrace);
        }

        @Override
        public void onCanvasChange() {
            //do nothing
        }

        @Override
        public void onFrameReceive() {
        }

        @Override
        public void onFrameRenderStart(String s, boolean b) {
        }

        @Override
        public void onFrameRenderFinish(String s, boolean b) {
        }

        @Override
        public void onFrameSendFinish() {
        }

        @Override
        public void onResume() {
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onDispose() {
        }

        @Override
        public void onGestureEvent(View view, String s, JSONObject jsonObject) {
        }
    };

    private Map<String, Object> sessionPayload() {
        Map<String, Object> payload = new HashMap<String, Object>();
        // The canvas receives the hosting page under the H5_PAGE_REF key.
        payload.put(H5_PAGE_REF, getOuterPage());
        return payload;
    }

    /**
     * 上报给APM系统
     */
    private void commitApm() {
        try {
            // mHasReport becomes true only after a report is committed with non-null app info. If
            // app info is missing or anything throws, the flag stays false and the next
            // onReceivedRender tries again.
            if (!mHasReport && mOuterApp != null) {
                // 获取上下文中的数据
                AppModel appModel = (AppModel) mOuterApp.getData(AppModel.class);
                AppInfoModel appInfo = appModel.getAppInfoModel();
                if (appInfo != null) {
                    String publishId = "gcanvas";
                    // The page URI falls back to an empty string when there is no outer page.
                    LaunchMonitorUtils.commitApmCanvas(publishId, mCanvasType, appInfo, mOuterPage != null ? mOuterPage.getPageURI() : "");
                    mHasReport = true;
                }
            }
        } catch (Exception e) {
            // Any exception here is only logged, so a reporting failure does not reach the render
            // call.
            RVLogger.e(TAG, e.getMessage());
        }
    }
}
