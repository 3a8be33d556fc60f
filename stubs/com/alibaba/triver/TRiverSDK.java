// Stand-in for the Triver SDK's entry. init() does the host's part: it registers the host services
// (environment, executors, extension registry, monitors that log, and an account service: no one is
// signed in; a key-value store over SharedPreferences with the permission store on it; the app-info
// store; tools off), then reads each manifest named in MANIFESTS that is in the build - the modules' first,
// the app's AriverManifest last, so the app's proxies win - and keeps their proxies (RVProxy), their
// bridge extensions by action name, their extensions by interface (ExtensionManager) and their app-updater
// rules (AppUpdaterFactory). No rendering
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
import com.alibaba.ariver.kernel.common.storage.KVStorageProxy;
import com.alibaba.ariver.permission.api.proxy.AuthenticationProxy;
import com.alibaba.ariver.permission.extension.auth.TRVOpenAuthHelper;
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
        RVProxy.set(KVStorageProxy.class, new KVStorageProxy() {
            private android.content.SharedPreferences prefs(String bizId) {
                return application.getSharedPreferences("triver_kv_" + bizId, android.content.Context.MODE_PRIVATE);
            }

            @Override
            public String getString(String bizId, String key) {
                return prefs(bizId).getString(key, null);
            }

            @Override
            public void putString(String bizId, String key, String value) {
                prefs(bizId).edit().putString(key, value).apply();
            }

            @Override
            public void remove(String bizId, String key) {
                prefs(bizId).edit().remove(key).apply();
            }

            @Override
            public java.util.Set<String> keySet(String bizId) {
                return new java.util.HashSet<>(prefs(bizId).getAll().keySet());
            }
        });
        // Device permissions are kept with the app's other permission items (read back by StatusGetter).
        RVProxy.set(AuthenticationProxy.class, new AuthenticationProxy() {
            @Override
            public void setPermissionState(String userId, String appId, App app, String scope, String pluginId, boolean authed) {
                RVProxy.get(KVStorageProxy.class).putString(appId,
                        TRVOpenAuthHelper.buildPermissionKey(app, scope + "device"), String.valueOf(authed));
            }
        });
        // The developer tools are not open here.
        RVProxy.set(com.alibaba.triver.kit.api.proxy.ITriverToolsProxy.class, new com.alibaba.triver.kit.api.proxy.ITriverToolsProxy() {
            @Override
            public boolean isToolsOpen() {
                return false;
            }
        });
        // The app infos got from the app-info service are kept in the app-info storage.
        RVProxy.set(com.alibaba.ariver.resource.api.proxy.RVAppInfoManager.class, new com.alibaba.ariver.resource.api.proxy.RVAppInfoManager() {
            @Override
            public com.alibaba.ariver.resource.api.models.AppModel getAppModel(com.alibaba.ariver.resource.api.models.AppInfoQuery query) {
                com.alibaba.triver.appinfo.storage.AppInfoDao dao = com.alibaba.triver.appinfo.storage.AppInfoStorage.getInstance()
                        .selectInfoById(query == null ? null : query.getAppId(), "*");
                return dao == null ? null : dao.appInfo;
            }

            @Override
            public void saveAppModelList(List<com.alibaba.ariver.resource.api.models.AppModel> appModels) {
                long now = System.currentTimeMillis();
                for (com.alibaba.ariver.resource.api.models.AppModel model : appModels) {
                    com.alibaba.triver.appinfo.storage.AppInfoStorage.getInstance().insertOrUpdate(model, now);
                }
            }

            @Override
            public void refreshUpdateTime(String appId, long time) {
                com.alibaba.triver.appinfo.storage.AppInfoStorage.getInstance().updateRequestTime(appId, time);
            }
        });
        // The running apps are the container activities' (RVMain's records).
        RVProxy.set(com.alibaba.ariver.app.api.AppManager.class, new com.alibaba.ariver.app.api.AppManager() {
            @Override
            public App findAppByToken(long startToken) {
                com.alibaba.ariver.integration.ipc.server.RVAppRecord record = com.alibaba.ariver.integration.RVMain.getAppRecord(startToken);
                return record == null ? null : record.getApp();
            }
        });
        // The IPC handlers of the main process (messages of the app processes) and of the app processes
        // (messages of the main process); one process here, so both sides are this one.
        com.alibaba.ariver.kernel.ipc.IpcChannelManager.getInstance().registerServerHandler(
                com.alibaba.triver.container.TriverSubActivity.BIZ_TYPE, new com.alibaba.triver.ipc.remote.ServerIpcCommonHandler());
        com.alibaba.ariver.kernel.ipc.IpcChannelManager.getInstance().registerClientHandler(
                "triver_process", new com.alibaba.triver.ipc.remote.ClientIpcCommonHandler());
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
        List<com.alibaba.ariver.resource.api.appinfo.AppUpdaterFactory.Rule> rules = manifest.getAppUpdaterRules();
        if (rules != null) {
            for (com.alibaba.ariver.resource.api.appinfo.AppUpdaterFactory.Rule rule : rules) {
                com.alibaba.ariver.resource.api.appinfo.AppUpdaterFactory.addRule(rule);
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
