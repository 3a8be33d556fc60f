/*
 * Embeds a mini app in a host activity. The constructor initializes the container runtime.
 * renderView turns a launch Uri into a bundle of start parameters, reports an app-start launch
 * point to the monitor proxy, and then hands off to the inherited renderView. Preparing the app
 * before launch goes through a LaunchPrepareController instead of the base controller.
 */
package com.alibaba.triver;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.app.view.EmbedViewHelper;
import com.alibaba.ariver.integration.RVInitializer;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.resource.api.prepare.PrepareCallback;
import com.alibaba.ariver.resource.api.prepare.PrepareCallbackParam;
import com.alibaba.ariver.resource.api.prepare.PrepareContext;
import com.alibaba.ariver.resource.api.prepare.PrepareController;
import com.alibaba.triver.impl.InitializerPrinter;
import com.alibaba.triver.kit.api.appmonitor.TriverLaunchPointer;
import com.alibaba.triver.kit.api.proxy.ITriverAppMonitorProxy;
import com.alibaba.triver.kit.api.utils.TRiverUtils;
import com.alibaba.triver.point.TriverLifecyclePoint;
import com.alibaba.triver.resource.LaunchPrepareController;
import com.alibaba.triver.utils.CommonUtils;

import java.util.Set;

public abstract class TriverViewHelper extends EmbedViewHelper {

    private Activity mActivity;
    protected long viewCreateElapsed;

    public TriverViewHelper(FragmentActivity activity) {
        super(activity);
        mActivity = activity;
        RVInitializer.setPrinter(new InitializerPrinter());
        RVInitializer.init(activity.getApplicationContext());
    }

    public boolean renderView(Uri uri, Bundle extraBundleData) {
        // The lifecycle onCreate runs on every call, even when the method goes on to return false
        // for a null Uri or an empty app id.
        TriverLifecyclePoint lifecyclePoint = (TriverLifecyclePoint) ExtensionPoint.as(TriverLifecyclePoint.class).create();
        lifecyclePoint.onCreate();
        // The time comes from elapsedRealtime, so subclasses can measure durations that are not
        // affected by wall-clock changes.
        viewCreateElapsed = SystemClock.elapsedRealtime();
        if (uri != null) {
            String appId = TRiverUtils.getAppId(uri);
            if (TextUtils.isEmpty(appId)) {
                // Without an app id nothing is reported or rendered; the failure is only logged.
                RVProxy.get(RVMonitor.class).errorLog("WXAriverComponent", "appid is empty", "WXAriverComponent", appId, "",
                        null);
                return false;
            }

            Bundle startParamsBundle = new Bundle();
            startParamsBundle.putString("ori_url", uri.toString());
            startParamsBundle.putString("enablePolyfillWorker", "true");
            // Later puts win: entries from extraBundleData can replace ori_url and
            // enablePolyfillWorker, and the debug flag below can replace theirs.
            if (extraBundleData != null) {
                startParamsBundle.putAll(extraBundleData);
            }

            if (CommonUtils.isApkDebug(mActivity)) {
                startParamsBundle.putString("debug", "framework");
            }

            // Query parameters are applied last and override everything before them, so "?debug=x"
            // replaces "framework". Values are trimmed, and empty names or empty values are
            // skipped.
            Set<String> keySet = uri.getQueryParameterNames();
            for (String key : keySet) {
                if (!TextUtils.isEmpty(key)) {
                    String value = uri.getQueryParameter(key);
                    if (!TextUtils.isEmpty(value)) {
                        startParamsBundle.putString(key, value.trim());
                    }
                }
            }

            TriverLaunchPointer launchPointer =
                    TriverLaunchPointer.build()
                            .setAppId(appId)
                            .setStage("appStart")
                            .setStatus(1.0)
                            .setStartParams(startParamsBundle)
                            .create();

            RVProxy.get(ITriverAppMonitorProxy.class).commitTriverLaunch(launchPointer);


            Bundle renderViewExtendsData = new Bundle();
            // A _debug entry from the query or the extra bundle is taken out of the start
            // parameters before rendering.
            startParamsBundle.remove("_debug");
            // Only jumpAppStartTimeStamp is carried into the render extras. It is 0 when the key
            // is missing or there is no extra bundle.
            renderViewExtendsData.putLong("jumpAppStartTimeStamp",
                    extraBundleData != null ? extraBundleData.getLong("jumpAppStartTimeStamp", 0) : 0);
            renderView(appId, startParamsBundle, renderViewExtendsData);
            return true;
        }
        // A null Uri returns false without logging anything.
        return false;
    }

    @Override
    public void renderView(String appId, Bundle startParams, @Nullable Bundle extraData) {
        super.renderView(appId, startParams, extraData);
    }

    @Override
    public void startApp(PrepareCallbackParam prepareCallbackParam) {
        super.startApp(prepareCallbackParam);
    }


    @Override
    protected PrepareController createPrepareController(PrepareContext prepareContext, PrepareCallback callback) {
        // Built from the same prepare context and callback the base helper passes in.
        LaunchPrepareController controller = new LaunchPrepareController(prepareContext, callback);
        return controller;
    }
}
