/*
 * Starts the developer tools for a mini-app launch, guarded by a static run flag. runIfNeeded
 * parses the launch channel from the start bundle, checks whether that channel is enabled, sets
 * the flag, marks the start bundle and turns on blank-screen detection, then builds a start param
 * from a deep copy of the bundle (offline initializer for START_BY_OTHER_TOOLS, online initializer
 * otherwise) and installs it through RVToolsManager with the app and activity bound. The run flag
 * and one registered listener are shared static state; the listener hears of success after
 * install, or of failure when any Throwable escapes, in which case the flag is cleared and
 * blank-screen detection is turned off.
 */
package com.alibaba.ariver.tools;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.activity.StartClientBundle;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.RVKernelUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.common.utils.UrlUtils;
import com.alibaba.ariver.tools.biz.performance.RVToolsPerformance;
import com.alibaba.ariver.tools.core.RVToolsChannelParser;
import com.alibaba.ariver.tools.core.RVToolsConfig;
import com.alibaba.ariver.tools.core.RVToolsManager;
import com.alibaba.ariver.tools.core.RVToolsStartParam;
import com.alibaba.ariver.tools.core.permission.RVToolsChannel;
import com.alibaba.ariver.tools.extension.RVToolsAppLifeCycleExtension;
import com.alibaba.ariver.tools.extension.RVToolsBlankScreenExtension;
import com.alibaba.ariver.tools.utils.RVToolsCommonUtil;

@Keep
public class RVTools {

    private static final String TAG = "RVTools_RVTools";
    /**
     * Volatile so a flag written on one thread is seen by runIfNeeded on another; it is set before
     * install, so a call arriving mid-initialization returns early.
     */
    private static volatile boolean sRunFlag = false;
    private static RVToolsInitListener sRVToolsListener;

    public static void registerRVToolsInitListener(RVToolsInitListener listener) {
        synchronized (RVTools.class) {
            // First registration wins; later listeners are ignored while one is held.
            if (sRVToolsListener == null) {
                sRVToolsListener = listener;
            }
        }
    }

    public static void markRunStatus(boolean runFlag) {
        sRunFlag = runFlag;
    }

    public static boolean hasRun() {
        return sRunFlag;
    }

    public static void runIfNeeded(App app, Activity activity, StartClientBundle startClientBundle) {
        try {
            // The flag is true only after an earlier call passed the channel checks and has not
            // since failed.
            if (hasRun()) {
                RVLogger.d(TAG, "duplicate init tools");
                return;
            }
            long startTime = SystemClock.elapsedRealtime();
            RVToolsChannel channel = RVToolsChannelParser.parseChannel(startClientBundle);
            // An unknown channel returns without logging or touching the flag, so a later launch
            // can still start the tools.
            if (channel == RVToolsChannel.UNKNOWN) {
                return;
            }
            boolean needEnableTools = needEnableTools(channel, startClientBundle);
            if (!needEnableTools) {
                RVLogger.d(TAG, "not enable rvtools, channel=" + channel.getChannel());
                return;
            }
            RVLogger.d(TAG, "enable rvtools, channel=" + channel.getChannel());
            // Set before the slow steps; each later failure path, a null start param or an
            // exception, clears it again so a later launch can retry.
            markRunStatus(true);
            // Written into the original bundle before deepCopy, so both the app's bundle and the
            // copy carry the flag.
            enableRVToolsAssociateUrlForResponseHeader(startClientBundle);
            RVToolsBlankScreenExtension.enableBlankScreenDetect(app);
            // The initializers work on this copy, so keys they add, such as the online link group,
            // stay out of the app's own start params.
            StartClientBundle clonedClientBundle = deepCopy(app, startClientBundle);
            RVLogger.d(TAG, clonedClientBundle.toString());
            boolean isStartByOtherTools = channel == RVToolsChannel.START_BY_OTHER_TOOLS;
            RVToolsStartParam startParam = isStartByOtherTools
                ? RVToolsOfflineModeInitializer.parseStartParam(app, clonedClientBundle)
                : RVToolsOnlineModeInitializer.parseStartParam(app, channel, clonedClientBundle);
            if (startParam == null) {
                RVLogger.d(TAG, "startParam=null, channel=" + channel.getDescription());
                markRunStatus(false);
                return;
            }
            RVProxy.get(RVToolsManager.class).bindApp(app).bindActivity(activity).install(startParam);
            runInitSuccessListeners();
            RVToolsCommonUtil.disableKeepAlive(app);
            // elapsedRealtime is unaffected by wall-clock changes; the cost is stored in the
            // tiny-app bundle of the start param.
            setToolsInitCostTime(startParam, startTime);
            RVToolsPerformance.resetReportT2Status();
            RVToolsAppLifeCycleExtension.resetAppExitStatus(false);
        } catch (Throwable t) {
            RVLogger.e(TAG, "init failed: ", t);
            markRunStatus(false);
            RVToolsBlankScreenExtension.disableBlankScreenDetect(app);
            runInitFailedListeners(t);
        }
    }

    private static void setToolsInitCostTime(RVToolsStartParam startParam, long startTime) {
        long costTime = SystemClock.elapsedRealtime() - startTime;
        StartClientBundle clientBundle = startParam.getTinyAppStartClientBundle();
        clientBundle.startParams.putLong(RVToolsConstant.StartParam.RVTOOLS_INIT_COST_TIME, costTime);
        RVLogger.d(TAG, "tools init cost time= " + costTime + "ms");
    }

    private static void runInitSuccessListeners() {
        synchronized (RVTools.class) {
            if (sRVToolsListener != null) {
                sRVToolsListener.onRVToolsInitFinished();
            }
        }
    }

    private static void runInitFailedListeners(Throwable t) {
        synchronized (RVTools.class) {
            if (sRVToolsListener != null) {
                sRVToolsListener.onRVToolsInitFailed(t);
            }
        }
    }

    /**
     * ASSISTANT_SCAN is allowed only in debug builds, ALIPAY_HOME_SCAN defers to RVToolsConfig
     * with the start params, and START_BY_OTHER_TOOLS reads the offline-mode config; every other
     * channel is disabled.
     */
    private static boolean needEnableTools(RVToolsChannel channel, StartClientBundle startClientBundle) {
        boolean isEnableTools;
        switch (channel) {
            case ASSISTANT_SCAN:
                isEnableTools = RVKernelUtils.isDebug();
                break;
            case ALIPAY_HOME_SCAN:
                RVToolsConfig config = RVProxy.get(RVToolsConfig.class);
                isEnableTools = config.isEnable(startClientBundle.startParams);
                break;
            case START_BY_OTHER_TOOLS: // use offline mode
                RVConfigService service = RVProxy.get(RVConfigService.class);
                isEnableTools = service.getConfigBoolean(RVToolsConstant.RVTOOLS_OFFLINE_MODE, false);
                if (!isEnableTools) { // fall back to the string form of the same config
                    isEnableTools = "true".equalsIgnoreCase(service.getConfig(RVToolsConstant.RVTOOLS_OFFLINE_MODE, ""));
                }
                break;
            default:
                isEnableTools = false;
                break;
        }
        return isEnableTools;
    }

    /**
     * Bundle.clone makes a shallow copy, so nested values are shared but keys put into the copy
     * leave the source unchanged; a null bundle throws NullPointerException, which runIfNeeded's
     * catch turns into a failed init.
     */
    private static StartClientBundle deepCopy(App app, StartClientBundle source) {
        StartClientBundle target = new StartClientBundle();
        target.appId = source.appId;
        target.appType = source.appType;
        target.startToken = source.startToken;
        target.needWaitIpc = source.needWaitIpc;
        target.startAction = source.startAction;
        target.startParams = (Bundle) source.startParams.clone();
        target.sceneParams = (Bundle) source.sceneParams.clone();
        try {
            // Any failure reading the start URL's hash is swallowed, so the copy is still
            // returned, just without the first-screen key.
            String firstScreen = UrlUtils.getHash(app.getStartUrl());
            if (!TextUtils.isEmpty(firstScreen)) {
                target.startParams.putString(RVToolsConstant.RVTOOLS_FIRST_SCREENT, firstScreen);
            }
        } catch (Throwable ignore) {
        }
        return target;
    }

    private static void enableRVToolsAssociateUrlForResponseHeader(StartClientBundle startClientBundle) {
        startClientBundle.startParams.putBoolean(RVToolsConstant.StartParam.ASSOCIATE_URL_FOR_RESPONSE_HEADER, true);
    }

    public interface RVToolsInitListener {
        void onRVToolsInitFinished();

        void onRVToolsInitFailed(Throwable t);
    }
}
