/*
 * Hosts a Weex page as an interactive overlay inside the video player's component framework. init
 * creates a DWWXSDKInstance that points back to this component and reports render events to it,
 * and initView makes a hidden FrameLayout container. renderView removes the edge-position keys
 * from the interactive object's data and renders the template either inline or by URL. When the
 * Weex view is created it is attached to the container. On render success the container is
 * positioned from the first anchor point, and a context callback may adjust that position. Only
 * after this does updateFrame reposition the container, because it checks mRenderFinished; an
 * error hides the container and clears that flag.
 */
package com.taobao.avplayer.component.weex;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.alibaba.aliweex.adapter.module.prefetch.WXPrefetchModule;
import com.taobao.avplayer.DWContext;
import com.taobao.avplayer.DWVideoScreenType;
import com.taobao.avplayer.core.component.DWComponent;
import com.taobao.avplayer.core.protocol.DWInteractiveObject;
import com.taobao.taobaoavsdk.util.DWLogUtils;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DWWXComponent extends DWComponent implements IWXRenderListener {
    /**
     * Sources listed here make the Weex view MATCH_PARENT instead of WRAP_CONTENT. This applies in
     * onViewCreated, and in onRenderSuccess when the container has no layout params yet.
     */
    public static final String[] MATCH_SCREEN_SOURCES = new String[]{
            "taowa",
            "taowaClue",
            "taowaLottery",
            "taowaFollow"
    };

    /**
     * Created by the first prefetch that has a usable URL, bound to this component's Weex
     * instance, and reused by later prefetches.
     */
    private WXPrefetchModule mWXPrefetchModule;

    public DWWXComponent(DWContext context, DWInteractiveObject interactiveObject, DWVideoScreenType targetType) {
        super(context, interactiveObject, targetType);
    }

    /**
     * The cast holds once init has stored a DWWXSDKInstance in mDWComponentInstance.
     */
    public DWWXSDKInstance getWXSDKInstance() {
        return (DWWXSDKInstance) mDWComponentInstance;
    }

    @Override
    protected void init() {
        super.init();
        DWWXSDKInstance wxsdkInstance = new DWWXSDKInstance(mDWContext);
        // Registering as render listener routes onViewCreated, onRenderSuccess and onException
        // back here. The mComponent back-reference lets the instance call hide, show and
        // refreshComponent on this component.
        wxsdkInstance.registerRenderListener(this);
        wxsdkInstance.mComponent = this;
        mDWComponentInstance = wxsdkInstance;
    }

    @Override
    protected void prefetchWeexTemplateUrl(String fullPageUrl) {
        // Prefetch needs both a non-empty mJsUrl and an instance. The task is keyed on mJsUrl,
        // while fullPageUrl is only written to the log.
        if (!TextUtils.isEmpty(mJsUrl) && mDWComponentInstance != null) {
            if (mWXPrefetchModule == null) {
                this.mWXPrefetchModule = new WXPrefetchModule();
                this.mWXPrefetchModule.mWXSDKInstance = (WXSDKInstance) mDWComponentInstance;
            }
            ArrayList list = new ArrayList();
            this.mWXPrefetchModule.addTask(this.mJsUrl, list);
            Log.d("IctPerf", "Prefetch WXUrl Add Task Succeed, Url Is: " + fullPageUrl);
            return;
        }

        Log.d("IctPerf", "Prefetch WXUrl Failed, Url Is: " + fullPageUrl);
    }

    @Override
    protected void initView() {
        mComView = new FrameLayout(mContext);
        mComView.setVisibility(View.GONE);
    }

    @Override
    public void renderView() {
        // Nothing renders when the template is empty. Empty data becomes "{}" so that JSON parsing
        // still succeeds.
        String jsTemplate = mDWInteractiveObject.getJsTemplate();
        if (!TextUtils.isEmpty(jsTemplate)) {
            String jsData = mDWInteractiveObject.getJsData();
            if (TextUtils.isEmpty(jsData)) {
                jsData = "{}";
            }
            JSONObject renderObject = null;
            try {
                renderObject = new JSONObject(jsData);
                // The edge keys are kept out of the page's data; the container's placement comes
                // from the anchor array through assignLayoutParams instead.
                renderObject.remove("left");
                renderObject.remove("top");
                renderObject.remove("right");
                renderObject.remove("bottom");

                // Only the "taowaClue" source renders with APPEND_ONCE; every other source uses
                // APPEND_ASYNC.
                WXRenderStrategy renderStrategy = WXRenderStrategy.APPEND_ASYNC;
                String source = getSource();
                if ("taowaClue".equals(source)) {
                    renderStrategy = WXRenderStrategy.APPEND_ONCE;
                }

                // isUrlMode decides whether jsTemplate is rendered as template source or loaded as
                // a URL.
                if (!isUrlMode) {
                    getWXSDKInstance().render("Page_DWVideo_Component", jsTemplate, null, renderObject.toString(), renderStrategy);
                } else {
                    getWXSDKInstance().renderByUrl("Page_DWVideo_Component", jsTemplate, null, renderObject.toString(), renderStrategy);
                }
            } catch (JSONException e) {
                // Malformed jsData leaves the component unrendered; the exception is only printed.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void refreshComponent(String jsData) {
        getWXSDKInstance().refreshInstance(jsData);
    }

    @Override
    public void onViewCreated(WXSDKInstance wxsdkInstance, View view) {
        // A View can have only one parent, and addView throws if the child still has one, so the
        // view is detached from any old parent first.
        if (view != null) {
            ViewParent parent = view.getParent();
            if (parent != null) {
                ViewGroup viewGroup = (ViewGroup) parent;
                viewGroup.removeView(view);
            }

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);

            String source = getSource();
            // The loop has no break, so the params become MATCH_PARENT if any entry equals the
            // source.
            for (String matchResult : MATCH_SCREEN_SOURCES) {
                if (!TextUtils.isEmpty(matchResult) && matchResult.equals(source)) {
                    layoutParams = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT);
                }
            }

            mComView.addView(view, layoutParams);
        }
    }

    @Override
    public void updateFrame() {
        // Calls do nothing until onRenderSuccess sets mRenderFinished, so the container is never
        // positioned before the first successful render.
        if (mDWContext != null && mDWInteractiveObject != null && mComView != null && mRenderFinished) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mComView.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            }
            JSONArray jsonArray = mDWInteractiveObject.getAnchorArray();
            String renderOrientation = mDWInteractiveObject.getRenderOrientation();
            // The offsets stay -1 when there is no first anchor object. An anchor without "x" or
            // "y" makes optDouble return NaN, which is cast to a NaN float.
            float offsetX = -1;
            float offsetY = -1;
            JSONObject jsonObject;
            if (jsonArray != null && jsonArray.optJSONObject(0) != null) {
                jsonObject = jsonArray.optJSONObject(0);
                offsetX = (float) jsonObject.optDouble("x");
                offsetY = (float) jsonObject.optDouble("y");
            }
            DWInteractiveObject.assignLayoutParams(mDWContext, layoutParams, mScreenType, offsetX, offsetY, renderOrientation, false);
            mComView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onRenderSuccess(WXSDKInstance wxsdkInstance, int width, int height) {
        if (mComView != null) {
            // Existing params are reused so that only the position changes. The default size
            // choice repeats the one made in onViewCreated.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mComView.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

                String source = getSource();
                for (String matchResult : MATCH_SCREEN_SOURCES) {
                    if (!TextUtils.isEmpty(matchResult) && matchResult.equals(source)) {
                        layoutParams = new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.MATCH_PARENT);
                    }
                }
            }
            JSONArray jsonArray = mDWInteractiveObject.getAnchorArray();
            String renderOrientation = mDWInteractiveObject.getRenderOrientation();
            float offsetX = -1;
            float offsetY = -1;
            JSONObject jsonObject;
            if (jsonArray != null && jsonArray.optJSONObject(0) != null) {
                jsonObject = jsonArray.optJSONObject(0);
                offsetX = (float) jsonObject.optDouble("x");
                offsetY = (float) jsonObject.optDouble("y");
            }

            // The callback may replace the offsets, orientation and full-screen flag. If it fails,
            // or its map lacks or garbles "x" or "y", any Throwable falls back to the unmodified
            // anchor values kept in anchorOffsets.
            if (mDWContext.getIctUpdateWeexCmpAnchorCallback() != null) {
                float[] anchorOffsets = new float[]{offsetX, offsetY};
                try {
                    Map<String, String> map = mDWContext.getIctUpdateWeexCmpAnchorCallback()
                            .update(anchorOffsets, mDWInteractiveObject.getRenderOrientation(), getSource());
                    offsetX = Float.valueOf(map.get("x"));
                    offsetY = Float.valueOf(map.get("y"));
                    String isFullMode = map.get("isFullMode");
                    boolean fullMode = false;
                    if (!TextUtils.isEmpty(isFullMode)) {
                        // Boolean.valueOf is true only for "true", ignoring case; any other
                        // non-empty text gives false.
                        fullMode = Boolean.valueOf(isFullMode);
                    }
                    // A missing orientation in the map is passed on as null, not replaced by the
                    // anchor's orientation.
                    String updatedOrientation = map.get("renderOrientation");
                    DWInteractiveObject.assignLayoutParams(mDWContext, layoutParams, mScreenType,
                            offsetX, offsetY, updatedOrientation, fullMode);
                } catch (Throwable ethrow) {
                    DWInteractiveObject.assignLayoutParams(mDWContext, layoutParams, mScreenType,
                            anchorOffsets[0], anchorOffsets[1], renderOrientation, false);
                }
            } else {
                DWInteractiveObject.assignLayoutParams(mDWContext, layoutParams, mScreenType, offsetX, offsetY, renderOrientation, false);
            }
            mComView.setLayoutParams(layoutParams);
            // The flag is set last, so updateFrame starts repositioning only after this first
            // layout has been applied.
            mRenderFinished = true;
        }
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance wxsdkInstance, int width, int height) {

    }

    @Override
    public void onException(WXSDKInstance wxsdkInstance, String errCode, String msg) {
        if (mComView != null) {
            // The container is hidden and the flag cleared, so updateFrame stops repositioning
            // until a later render succeeds.
            mComView.setVisibility(View.GONE);
        }
        mRenderFinished = false;
        DWLogUtils.e("DWWXComponent", errCode + " " + msg);
    }

    @Override
    public void destroy() {
        super.destroy();
        boolean rollBack = false;
        DWContext context = this.mDWContext;
        if (context != null && context.mConfigAdapter != null) {
            // When the config value is "true", the Weex instance is fully destroyed. Otherwise,
            // including when the config is absent and defaults to "false", onActivityDestroy runs,
            // which also drops the instance's component and context references.
            String config = context.mConfigAdapter.getConfig("hiv_android","rollBackWeexDestroyModify", "false");
            rollBack = "true".equals(config);
        }
        if (rollBack) {
            getWXSDKInstance().destroy();
        } else {
            getWXSDKInstance().onActivityDestroy();
        }
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public boolean isHandleForceShowOrHideForView() {
        return true;
    }
}
