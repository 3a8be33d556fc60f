/*
 * Weex script calls into this module to drive one video player instance. It can toggle visibility,
 * show toasts, report config, fire like, danmaku and follow events, open URLs or layers, play or
 * pause the video, and measure the navigation bar. Each exposed method casts mWXSDKInstance to
 * DWWXSDKInstance and forwards to it, to its mDWContext, to that context's IctTmpCallback or event
 * adapter, or to DWAdapterManager's static adapter. Replies go back to script as JSON strings
 * through WXBridgeManager.callback, keyed by the instance id and the caller's callback id. Some
 * actions share the lastCallWXTime cache through ignoreCallOrNot, which drops repeats of the same
 * action within 500 ms.
 */
package com.taobao.avplayer.component.weex.module;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;
import android.view.Gravity;
import android.view.ViewConfiguration;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.taobao.avplayer.DWAdapterManager;
import com.taobao.avplayer.DWContext;
import com.taobao.avplayer.DWEnvironment;
import com.taobao.avplayer.DWVideoScreenType;
import com.taobao.avplayer.IctTmpCallback;
import com.taobao.avplayer.IctWXCmpUtilsCallback;
import com.taobao.avplayer.component.weex.DWWXSDKInstance;
import com.taobao.avplayer.core.IDWObject;
import com.taobao.avplayer.event.DWEventCallback;
import com.taobao.avplayer.event.DWEventResult;
import com.taobao.avplayer.event.DWEventSubscriber;
import com.taobao.avplayer.utils.DWViewUtil;
import com.taobao.taobaoavsdk.util.DWLogUtils;
import com.taobao.weex.bridge.WXBridgeManager;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Weex module bound to a DWWXSDKInstance; every method marked with WXModuleAnno can be invoked
 * from script by its name.
 */
public class DWInstanceModule extends WXModule implements IDWObject {

    /**
     * Hides the instance by calling gone() on it.
     */
    @WXModuleAnno
    public void invisibale() {
        ((DWWXSDKInstance)mWXSDKInstance).gone();
    }

    @WXModuleAnno
    public void visible() {
        ((DWWXSDKInstance)mWXSDKInstance).visible();
    }

    /**
     * Expects a URL-encoded JSON string carrying message, duration and isFullScreen.
     */
    @WXModuleAnno
    public void toast(String param) {
        String message = "";
        String isFullScreen = "false";
        int duration = 0;
        // A null or empty param, or one that fails decoding or parsing, leaves message empty, so
        // the branch below only logs and shows nothing.
        if(!TextUtils.isEmpty(param)) {
            try {
                String requestData = URLDecoder.decode(param, "utf-8");
                JSONObject requestJson = new JSONObject(requestData);

                message = requestJson.optString("message");
                duration = requestJson.optInt("duration");
                isFullScreen = requestJson.optString("isFullScreen");
            } catch(Exception e) {
                DWLogUtils.e("[DWInstanceModule] alert param parse error "+ DWLogUtils.getStackTrace(e));
            }
        }

        if(TextUtils.isEmpty(message)) {
            DWLogUtils.e("[DWInstanceModule] toast param parse is null ");
        } else {
            // optString returns an empty string for a missing key, so an absent isFullScreen
            // counts as not "false". In a portrait or landscape full-screen player the toast is
            // then drawn by DWContext instead of the system Toast.
            if (((DWWXSDKInstance) mWXSDKInstance).mDWContext != null && !isFullScreen.equals("false") && (((DWWXSDKInstance) mWXSDKInstance).mDWContext.screenType() ==
                    DWVideoScreenType.PORTRAIT_FULL_SCREEN || ((DWWXSDKInstance) mWXSDKInstance).mDWContext.screenType() == DWVideoScreenType.LANDSCAPE_FULL_SCREEN)) {
                ((DWWXSDKInstance)mWXSDKInstance).mDWContext.showToast(message);
            } else {
                // Duration is compared as a plain number: 5 gives LENGTH_LONG, while 3 or a
                // missing value (0) gives LENGTH_SHORT.
                int dur = duration > 3 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
                Toast toast = Toast.makeText(mWXSDKInstance.getContext(), message, dur);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }
    }

    /**
     * Last accepted call time per action name, read and written only by ignoreCallOrNot. Six names
     * are used here, well under the 16-entry limit, so entries are not evicted in practice.
     */
    LruCache<String, Long> lastCallWXTime = new LruCache<String, Long>(16);

    @WXModuleAnno
    public void syncData(String param) {
        ((DWWXSDKInstance)mWXSDKInstance).syncData(param);
    }




    /**
     * Replies with the SDK version and the portrait screen width and height, all as strings.
     */
    @WXModuleAnno
    public void getConfig(String callbackId) {
        Map<String, String> params = new HashMap<>();
        params.put("sdkVersion", DWEnvironment.VERSION);
        params.put("width", Integer.toString(DWViewUtil.getPortraitScreenWidth()));
        params.put("height", Integer.toString(DWViewUtil.getPortraitScreenHeight()));
        WXBridgeManager.getInstance().callback(mWXSDKInstance.getInstanceId(), callbackId, JSON.toJSONString(params));
    }

    /**
     * The result map is shared by both callback paths. Whichever path the event system calls sets
     * "result" to success or failure and answers the same callback id.
     */
    @WXModuleAnno
    public void likeVideo(boolean like, final String callback) {

        final Map<String, String> result = new HashMap<>();
        ((DWWXSDKInstance)mWXSDKInstance).likeVideoOrNot(like, new DWEventCallback() {
            public void onEventComplete(DWEventResult eventResult, DWEventSubscriber subscriber) {
                result.put("result", "success");
                WXBridgeManager.getInstance().callback(mWXSDKInstance.getInstanceId(), callback, JSON.toJSONString(result));
            }

            public void onEventException(DWEventSubscriber subscriber) {
                result.put("result", "failure");
                WXBridgeManager.getInstance().callback(mWXSDKInstance.getInstanceId(), callback, JSON.toJSONString(result));
            }
        });
    }

    /**
     * Same reply shape as likeVideo: {"result":"success"} or {"result":"failure"}.
     */
    @WXModuleAnno
    public void sendDanma(final String callback) {
        final Map<String, String> result = new HashMap<>();
        ((DWWXSDKInstance)mWXSDKInstance).sendDanma(new DWEventCallback() {
            public void onEventComplete(DWEventResult eventResult, DWEventSubscriber subscriber) {
                result.put("result", "success");
                WXBridgeManager.getInstance().callback(mWXSDKInstance.getInstanceId(), callback, JSON.toJSONString(result));
            }

            public void onEventException(DWEventSubscriber subscriber) {
                result.put("result", "failure");
                WXBridgeManager.getInstance().callback(mWXSDKInstance.getInstanceId(), callback, JSON.toJSONString(result));
            }
        });
    }

    @WXModuleAnno
    public void addFollow(final String callback) {
        // Throttled per action name, so a repeat within 500 ms gets no reply at all.
        if(!ignoreCallOrNot("addFollow")) {
            final Map<String, String> result = new HashMap<>();
            IctTmpCallback ictTmpCallback = ((DWWXSDKInstance) mWXSDKInstance).mDWContext.getIctTmpCallback();
            // When an IctTmpCallback is installed it receives the instance id and callback id and
            // is left to answer script itself. Otherwise the instance's own addFollow path answers
            // through the callbacks below.
            if(ictTmpCallback != null) {
                ictTmpCallback.addFollow(mWXSDKInstance.getInstanceId(), callback);
            } else {
                ((DWWXSDKInstance) mWXSDKInstance).addFollow(new DWEventCallback() {
                    public void onEventComplete(DWEventResult eventResult, DWEventSubscriber subscriber) {
                        result.put("result", "success");
                        WXBridgeManager.getInstance().callback(mWXSDKInstance.getInstanceId(), callback, JSON.toJSONString(result));
                    }

                    public void onEventException(DWEventSubscriber subscriber) {
                        result.put("result", "failure");
                        WXBridgeManager.getInstance().callback(mWXSDKInstance.getInstanceId(), callback, JSON.toJSONString(result));
                    }
                });
            }
        }
    }

    @WXModuleAnno
    public void share(int x, int y, int duration) {
        // Both a throttled call and a missing IctTmpCallback drop the request silently.
        if(!ignoreCallOrNot("share")) {
            IctTmpCallback ictTmpCallback = ((DWWXSDKInstance) mWXSDKInstance).mDWContext.getIctTmpCallback();
            if(ictTmpCallback != null) {
                ictTmpCallback.share(x,y,duration);
            }
        }
    }

    /**
     * The show flag is passed straight to IctTmpCallback; with no callback installed the call does
     * nothing.
     */
    @WXModuleAnno
    public void showAllInteractiveCmp(boolean isShow) {
        IctTmpCallback ictTmpCallback = ((DWWXSDKInstance) mWXSDKInstance).mDWContext.getIctTmpCallback();
        if(ictTmpCallback != null) {
            ictTmpCallback.showAllInteractiveCmp(isShow);
        }
    }

    @WXModuleAnno
    public void openVideo(int index, int position)
    {
        IctTmpCallback ictTmpCallback = ((DWWXSDKInstance) mWXSDKInstance).mDWContext.getIctTmpCallback();
        if (ictTmpCallback != null) {
            ictTmpCallback.openVideo(index, position);
        }
    }

    @WXModuleAnno
    public void openBackCover(int index)
    {
        IctTmpCallback ictTmpCallback = ((DWWXSDKInstance) mWXSDKInstance).mDWContext.getIctTmpCallback();
        if (ictTmpCallback != null) {
            ictTmpCallback.openBackCover(index);
        }
    }

    @WXModuleAnno
    public void getUTParams(String callbackId){
        Map<String, String> utParam =((DWWXSDKInstance) mWXSDKInstance).getUTParams();
        WXBridgeManager.getInstance().callback(mWXSDKInstance.getInstanceId(), callbackId, JSON.toJSONString(utParam));
    }

    /**
     * Empty and null URLs are both skipped here.
     */
    @WXModuleAnno
    public void openUrlAction(String url) {
        if (!TextUtils.isEmpty(url))
            ((DWWXSDKInstance) mWXSDKInstance).mDWContext.getDWEventAdapter().openUrl(url);
    }
    /**
     * Unlike openUrlAction, only null is rejected, so an empty string still reaches the adapter.
     */
    @WXModuleAnno
    public void openWebViewLayer(String url){
        if(url != null)
            ((DWWXSDKInstance) mWXSDKInstance).mDWContext.getDWEventAdapter().openWebViewLayer(mWXSDKInstance, url);
    }



    @WXModuleAnno
    public void openViewOnFullScreenLayer(Map<String, String> params) {

        if (ignoreCallOrNot("openViewOnFullScreenLayer")) {
            return;
        }
    }

    @WXModuleAnno
    public void closeFullScreenLayer(){
        return;
    }

    @WXModuleAnno
    public void openWeexViewLayer(Map<String, String> params) {
        if (ignoreCallOrNot("openWeexViewLayer")) {
            return;
        }
    }

    @WXModuleAnno
    public void closeWeexViewLayer() {
        return;
    }

    @WXModuleAnno
    public void closeAction()
    {
        ((DWWXSDKInstance)mWXSDKInstance).close();
    }

    /**
     * Uses the static DWAdapterManager adapter rather than the context's adapter, and skips the
     * call if either params or that adapter is null.
     */
    @WXModuleAnno
    public void addCart(Map<String, String> params) {

        if (params == null)
            return;

        if(DWAdapterManager.mDWEventAdapter != null)
            DWAdapterManager.mDWEventAdapter.addCart(mWXSDKInstance, params);
    }

    // 暂停视频
    @WXModuleAnno
    public void pauseVideo() {
        // The throttle runs before the null checks. A call made while no context or video exists
        // still records its time and blocks a retry for 500 ms.
        if (ignoreCallOrNot("pauseVideo")) {
            return;
        }

        DWContext dwContext = ((DWWXSDKInstance) mWXSDKInstance).mDWContext;
        if (dwContext == null) {
            return;
        }
        if (dwContext.getVideo() == null) {
            return;
        }
        dwContext.getVideo().pauseVideo();
    }

    // 播放视频
    @WXModuleAnno
    public void playVideo() {
        // Same order as pauseVideo: throttle first, then a silent return if the context or its
        // video is missing.
        if (ignoreCallOrNot("playVideo")) {
            return;
        }

        DWContext dwContext = ((DWWXSDKInstance) mWXSDKInstance).mDWContext;
        if (dwContext == null) {
            return;
        }
        if (dwContext.getVideo() == null) {
            return;
        }
        dwContext.getVideo().playVideo();
    }

    @WXModuleAnno
    public void onWXCmpDismiss(String cmpName)
    {
        // Only the "timeBox" name notifies the utils callback through onTreasureDismiss; every
        // call is logged regardless.
        if(cmpName.equals("timeBox")) {
            IctWXCmpUtilsCallback callback = ((DWWXSDKInstance) mWXSDKInstance).mDWContext.getWXCmpUtilsCallback();
            if(callback != null)
                callback.onTreasureDismiss();
        }
        Log.e("detailweex", "onWXCmpDismiss");
    }

    // Throttles repeated calls with the same key made within 500 ms.
    private boolean ignoreCallOrNot(String key) {

        long currentTime = System.currentTimeMillis();

        // The window is measured from the last accepted call, because ignored calls do not store
        // their time.
        Long lastCallTime = lastCallWXTime.get(key);

        if (lastCallTime == null) {
            lastCallWXTime.put(key, currentTime);
            return false;
        } else if (currentTime - lastCallTime > 500) {
            lastCallWXTime.put(key, currentTime);
            return false;
        }

        return true;
    }

    @WXModuleAnno
    public void setVideoClickable(String clickable)
    {
        IctTmpCallback ictTmpCallback = ((DWWXSDKInstance) mWXSDKInstance).mDWContext.getIctTmpCallback();
        if (ictTmpCallback != null) {
            // Only the exact string "true" enables clicks; null, "TRUE" or "1" all pass false.
            ictTmpCallback.setVideoClickable("true".equals(clickable));
        }
    }

    @WXModuleAnno
    public void getBizData(String callbackId)
    {
        IctTmpCallback ictTmpCallback = ((DWWXSDKInstance) mWXSDKInstance).mDWContext.getIctTmpCallback();
        // If either the callback id or IctTmpCallback is missing, script never gets a reply for
        // this request.
        if ((ictTmpCallback != null) && (callbackId != null))
        {
            Map params = new HashMap();
            // getBizData's return value is sent as-is, without going through JSON.toJSONString.
            WXBridgeManager.getInstance().callback(mWXSDKInstance.getInstanceId(), callbackId, ictTmpCallback.getBizData());
        }
    }

    @WXModuleAnno
    public void getNavigationBarHeight(String callbackId)
    {
        Map params = new HashMap();
        // Stays 0 when hasNavBar is false or the system has no navigation_bar_height dimension
        // (getIdentifier returns 0).
        int navBarHeight = 0;
        Context baseContext = ((DWWXSDKInstance)mWXSDKInstance).mDWContext.getActivity().getBaseContext();
        if (hasNavBar(baseContext)) {
            Resources resources = baseContext.getResources();
            int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0) {
                navBarHeight = resources.getDimensionPixelSize(resourceId);
            }
        }
        params.put("result", String.valueOf(navBarHeight));
        WXBridgeManager.getInstance().callback(mWXSDKInstance.getInstanceId(), callbackId, JSON.toJSONString(params));
    }

    /**
     * Decides whether the device shows a software navigation bar: below API 14 it always answers
     * false.
     */
    public boolean hasNavBar(Context context)
    {
        if (Build.VERSION.SDK_INT >= 14)
        {
            Resources res = context.getResources();
            // Looks up the framework's config_showNavigationBar boolean; id 0 means the resource
            // does not exist on this device.
            int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
            if (id != 0)
            {
                boolean showNavBar = res.getBoolean(id);
                String override = getNavBarOverride();
                // An override of "1" hides the bar and "0" shows it; null or any other value keeps
                // the resource's value.
                if ("1".equals(override)) {
                    showNavBar = false;
                } else if ("0".equals(override)) {
                    showNavBar = true;
                }
                return showNavBar;
            }
            // With no resource to read, a device lacking a permanent menu key is assumed to have a
            // navigation bar.
            return !ViewConfiguration.get(context).hasPermanentMenuKey();
        }
        return false;
    }

    // Reads the "qemu.hw.mainkeys" system property, which may override the navigation bar setting.
    private static String getNavBarOverride()
    {
        String override = null;
        // Below API 19, and whenever the reflective lookup or call throws, null is returned, which
        // hasNavBar treats as no override.
        if (Build.VERSION.SDK_INT >= 19) {
            try
            {
                Class propertiesClass = Class.forName("android.os.SystemProperties");
                Class[] parameterTypes = new Class[1];
                parameterTypes[0] = String.class;
                Method getMethod = propertiesClass.getDeclaredMethod("get", parameterTypes);
                getMethod.setAccessible(true);
                Object[] args = new Object[1];
                args[0] = "qemu.hw.mainkeys";
                // get is static, so invoke receives a null target; its single argument is the
                // property name.
                override = (String)getMethod.invoke(null, args);
            }
            catch (Throwable ignored)
            {
            }
        }
        return override;
    }
}
