/*
 * Turns blank-screen detections into BLANK_SCREEN operation messages sent through the tools
 * manager. The static helpers switch detection per app by setting or removing a start parameter.
 * The callback drops the event when tools have not run, when extra info is null or empty, or when
 * the tools context is not in network mode.
 */
package com.alibaba.ariver.tools.extension;

import android.support.annotation.Keep;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.point.error.BlankScreenPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.RVTools;
import com.alibaba.ariver.tools.core.RVToolsManager;
import com.alibaba.ariver.tools.message.MessageType;
import com.alibaba.ariver.tools.message.OperationRequest;
import com.alibaba.ariver.tools.utils.RVToolsCommonUtil;
import com.alibaba.fastjson.JSONObject;

/**
 * Blank screen extension for RVTools.
 */
@Keep
public class RVToolsBlankScreenExtension implements BlankScreenPoint {

    private static final String LOG_TAG = "RVTools_RVToolsBlankScreenExtension";

    /**
     * Stores "YES" under the start-param key. Disabling removes the key instead of writing another
     * value.
     */
    public static void enableBlankScreenDetect(App app) {
        app.getStartParams().putString("RVToolsDispatchBlankScreenEvent", "YES");
    }

    public static void disableBlankScreenDetect(App app) {
        app.getStartParams().remove("RVToolsDispatchBlankScreenEvent");
    }

    @Override
    public void onInitialized() {
        // do nothing
    }

    @Override
    public void onFinalized() {
        // do nothing
    }

    @Override
    public void onBlankScreen(Page page, JSONObject extraInfo) {
        if (!RVTools.hasRun()) {
            RVLogger.d(LOG_TAG, "tools not run");
            return;
        }
        if (extraInfo == null || extraInfo.isEmpty()) {
            RVLogger.d(LOG_TAG, "empty extra info");
            return;
        }
        RVLogger.d(LOG_TAG, "extraInfo" + extraInfo.toString());
        RVToolsManager toolsManager = RVProxy.get(RVToolsManager.class);
        // In offline mode the event is dropped, not queued, so no blank-screen record for this
        // page is ever sent.
        if (!toolsManager.getContext().isNetWorkMode()) {
            RVLogger.d(LOG_TAG, "offline mode, not upload");
            return;
        }

        // The payload pairs the page URL with the unmodified extra info under "blankScreenDetail".
        JSONObject payload = new JSONObject();
        payload.put("page", RVToolsCommonUtil.getPageUrl(page));
        payload.put("blankScreenDetail", extraInfo);
        OperationRequest request = OperationRequest.obtain(MessageType.BLANK_SCREEN, payload);
        RVLogger.d(LOG_TAG, "blank screen msg: " + request.toJSONString());
        toolsManager.dispatchOperationMessage(request);
    }
}
