// Stand-in for the Triver SDK's entry. init() does the host's part: it registers the host services
// (environment, executors, extension registry, monitors that log, and an account service: no one is
// signed in), then reads each manifest named in MANIFESTS that is in the build - the modules' first,
// the app's AriverManifest last, so the app's proxies win - and keeps their proxies (RVProxy), their
// bridge extensions by action name and their extensions by interface (ExtensionManager). No rendering
// or JavaScript engine. See /work/tools/engine.md.
package com.alibaba.triver;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.integration.RVManifest;
import com.alibaba.ariver.kernel.api.extension.ExtensionManager;
import com.alibaba.ariver.kernel.api.extension.registry.ExtensionMetaInfo;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVAccountService;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.RVExtensionService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.kit.api.monitor.IPerformanceAndErrorTracker;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TRiverSDK {
    private static final String TAG = "TRiverSDK";
    private static final String MONITOR_TAG = "TRiverSDK:Monitor";

    /** The manifests the host reads, by class name (a module not in the build is skipped). */
    static final String[] MANIFESTS = {
            "com.alibaba.triver.kit.alibaba.AlibabaManifest",
            "com.alibaba.triver.alibaba.AlibabaManifest",
            "com.alibaba.triver.ebiz.EbizManifest",
            "com.alibaba.triver.kit.zcache.ZcacheManifest",
            "com.alibaba.ariver.AriverManifest",
    };

    private static ExtensionManager sExtensionManager;

    public static synchronized void init(final Application application) {
        final TopActivityTracker tracker = new TopActivityTracker();
        application.registerActivityLifecycleCallbacks(tracker);
        RVProxy.set(RVEnvironmentService.class, new RVEnvironmentService() {
            @Override
            public Application getApplicationContext() {
                return application;
            }

            @Override
            public WeakReference<Activity> getTopActivity() {
                return tracker.top == null ? new WeakReference<Activity>(null) : tracker.top;
            }
        });
        RVProxy.set(RVAccountService.class, new RVAccountService() {
            @Override
            public boolean isLogin(App app) {
                return false;
            }

            @Override
            public String getUserId(App app) {
                return null;
            }

            @Override
            public String getNick(App app) {
                return null;
            }

            @Override
            public String getUserAvatar(App app) {
                return null;
            }
        });
        RVProxy.set(RVMonitor.class, new RVMonitor() {
            @Override
            public void flowLog(String event, String log, String bizType, String appId, String pageUrl, Map<String, Object> ext) {
                RVLogger.d(MONITOR_TAG, "flow " + event + " " + bizType + " " + appId + " " + log);
            }

            @Override
            public void errorLog(String event, String log, String bizType, String appId, String pageUrl, Map<String, Object> ext) {
                RVLogger.w(MONITOR_TAG, "error " + event + " " + bizType + " " + appId + " " + log);
            }

            @Override
            public void error(Object node, String errorType, String errorCode, String message, Map<String, String> params, Map<String, Object> ext) {
                RVLogger.w(MONITOR_TAG, "error " + errorType + " " + errorCode + " " + message);
            }
        });
        RVProxy.set(IPerformanceAndErrorTracker.class, new IPerformanceAndErrorTracker() {
            @Override
            public void sendPerfStageLog(String stage, String message) {
                RVLogger.printPerformanceLog(stage, message);
            }
        });
        final ExecutorService pool = Executors.newCachedThreadPool();
        RVProxy.set(RVExecutorService.class, new RVExecutorService() {
            @Override
            public Executor getExecutor(ExecutorType type) {
                return pool;
            }
        });
        final ExtensionManager extensionManager = new ExtensionManager();
        sExtensionManager = extensionManager;
        RVProxy.set(RVExtensionService.class, new RVExtensionService() {
            @Override
            public ExtensionManager getExtensionManager() {
                return extensionManager;
            }
        });
        for (String name : MANIFESTS) {
            RVManifest manifest;
            try {
                manifest = (RVManifest) Class.forName(name).newInstance();
            } catch (Throwable e) {
                RVLogger.w(TAG, "manifest not in the build: " + name);
                if (name.equals("com.alibaba.ariver.AriverManifest")) {
                    // without the app's manifest, its parent (the SDK's own) is read alone
                    register(new TriverManifest(), extensionManager);
                }
                continue;
            }
            register(manifest, extensionManager);
        }
    }

    private static void register(RVManifest manifest, ExtensionManager extensionManager) {
        List<RVManifest.IProxyManifest> proxies = manifest.getProxies();
        if (proxies != null) {
            for (RVManifest.IProxyManifest proxy : proxies) {
                proxy.register();
            }
        }
        List<RVManifest.BridgeExtensionManifest> bridges = manifest.getBridgeExtensions();
        if (bridges != null) {
            for (RVManifest.BridgeExtensionManifest bridge : bridges) {
                extensionManager.registerBridgeExtension(bridge);
            }
        }
        List<ExtensionMetaInfo> extensions = manifest.getExtensions();
        if (extensions != null) {
            for (ExtensionMetaInfo extension : extensions) {
                extensionManager.registerExtension(extension);
            }
        }
    }

    static Application getApplication() {
        RVEnvironmentService service = RVProxy.get(RVEnvironmentService.class);
        return service == null ? null : service.getApplicationContext();
    }

    /** The host's record of the activity on top (the last one resumed). */
    private static class TopActivityTracker implements Application.ActivityLifecycleCallbacks {
        WeakReference<Activity> top;

        @Override
        public void onActivityResumed(Activity activity) {
            top = new WeakReference<>(activity);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (top != null && top.get() == activity) {
                top = null;
            }
        }
    }
}
