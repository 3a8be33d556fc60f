/*
 * Coordinates closing a mini program: a first request is sent to the app as a closeWindow event,
 * and the app's reply decides whether the subclass's performCloseWindow runs or the app keeps
 * control. CloseHandler holds the state shared by exitApp and that reply: a waiting flag, the time
 * of the last sent event and the callback to pass on. A repeated request while waiting, or within
 * 500 ms of the last event, skips the event and closes at once.
 */
package com.alibaba.triver.app;

import android.text.TextUtils;

import com.alibaba.ariver.app.AppUtils;
import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.bridge.model.GoBackCallback;
import com.alibaba.ariver.engine.api.bridge.model.SendToRenderCallback;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.alibaba.triver.utils.CommonUtils;

import java.util.Map;

/**
 * 关闭小程序的逻辑处理
 */
public abstract class BaseCloseWindowPerform {
    private static final String TAG = "AriverEngine:ClosePerform";

    private App mApp;
    private AppModel mAppModel;
    /**
     * Cached result of enableInterceptBack; stays null until the first reply that reaches the
     * interception check, then is reused for this instance.
     */
    private Boolean mEnableIntercept = null;
    private CloseHandler mCloseHandler = new CloseHandler();

    public BaseCloseWindowPerform(App app) {
        this.mApp = app;
        if (mApp != null) {
            mAppModel = mApp.getData(AppModel.class);
        }
    }

    /**
     * True only when the closeWindowAccessList entry of the triver_white_list_config group parses
     * as a JSON array containing this app's id; a null app, missing config, empty entry or parse
     * error gives false.
     */
    protected boolean enableInterceptBack() {
        if (mApp == null) return false;

        try {
            JSONArray accessList = null;
            Map<String, String> publicCfg = RVProxy.get(IConfigProxy.class).getConfigsByGroup("triver_white_list_config");
            if (publicCfg != null) {
                String accessListJson = publicCfg.get("closeWindowAccessList");
                if (!TextUtils.isEmpty(accessListJson)) {
                    accessList = JSON.parseArray(accessListJson);
                }
            }
            if (accessList != null) {
                return accessList.contains(mApp.getAppId());
            }
        } catch (Exception e) {
            RVLogger.e("Triver:CloseWindowPerform", "enableInterceptBack() getAccessList error", e);
        }
        return false;
    }

    public void exitApp(GoBackCallback callback) {
        long curTime = System.currentTimeMillis();
        //非 waiting 状态且时间间隔超过 500 ms
        boolean performExit = !mCloseHandler.waiting && curTime - mCloseHandler.lastCloseWindow > 500;
        if (performExit) {
            RVLogger.d(TAG, "send closeWindow event to bridge!");
            mCloseHandler.waiting = true;
            mCloseHandler.lastCloseWindow = curTime;
            mCloseHandler.setGoBackCallback(callback);
            sendCloseEvent();
        } else {
            RVLogger.d(TAG, "ignore bridge, perform exit!");
            performCloseWindow(callback);
        }
    }

    private void sendCloseEvent() {
        AppUtils.sendToApp(mApp, "closeWindow", null, new SendToRenderCallback() {
            @Override
            public void onCallBack(JSONObject jsonObject) {
                if (mCloseHandler != null) mCloseHandler.onCallBack(jsonObject);
            }
        });
    }

    protected abstract void performCloseWindow(GoBackCallback callback);

    public class CloseHandler implements SendToRenderCallback {
        public boolean waiting = false;
        public long lastCloseWindow = 0;
        public GoBackCallback callback;

        public void setGoBackCallback(GoBackCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onCallBack(JSONObject jsonObject) {
            // Cleared before anything else so a later exitApp can send again even when this close
            // is prevented.
            waiting = false;
            if (!CommonUtils.unableCloseWindowEventIntercept()) {
                boolean prevent = JSONUtils.getBoolean(jsonObject, "prevent", false)
                        || JSONUtils.getBoolean(jsonObject, "prevented", false);
                if (mEnableIntercept == null) mEnableIntercept = enableInterceptBack();
                RVLogger.d(TAG, "closeWindow event prevent " + prevent + " with cfgOpen: " + mEnableIntercept);
                // Either the prevent or the prevented flag, combined with access-list membership,
                // stops the close; any other case falls through to closing.
                if (prevent && mEnableIntercept) {
                    //由小程序提供返回逻辑
                    return;
                }
            }
            // performCloseWindow is always posted to the UI executor, whatever thread delivers the
            // reply, using the callback stored by the latest exitApp that sent an event.
            RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.UI).execute(new Runnable() {
                @Override
                public void run() {
                    performCloseWindow(callback);
                }
            });
        }
    }
}
