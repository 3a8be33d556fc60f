/*
 * Resolves mini-program plugin resources by preferring ZCache packs and falling back to the basic
 * PluginResourceDelegate. A plugin uses the ZCache route only when it carries pack data and ZCache
 * is open for its app key. isAvailable, installPlugins and getInstallPath each ask ZCacheUtils for
 * a pack file path first and turn to the delegate when that path is empty. downloadPlugins fetches
 * missing ZCache packs through PluginRunnable on the URGENT_DISPLAY executor and basic plugins
 * through the delegate, then blocks the caller on a latch until every item reports. Cache-hit
 * monitoring goes through commitPluginResourceCacheMonitor, which flags each plugin's extend info
 * so it is reported once.
 */
package com.alibaba.triver.kit.zcache.resource;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.PluginDownloadCallback;
import com.alibaba.ariver.resource.api.PluginInstallCallback;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.ariver.resource.api.proxy.RVPluginResourceManager;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.Triver;
import com.alibaba.triver.appinfo.core.PluginInfoCenter;
import com.alibaba.triver.kit.api.proxy.ITriverAppMonitorProxy;
import com.alibaba.triver.kit.api.proxy.IZCacheProxy;
import com.alibaba.triver.resource.InnerPluginDownloadCallback;
import com.alibaba.triver.resource.PluginResourceDelegate;
import com.alibaba.triver.resource.TriverResourceMonitor;
import com.alibaba.triver.utils.ResUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class TriverPluginResourceManager implements RVPluginResourceManager {

    private static final String TAG = "TriverPluginResourceManager";

    /**
     * Basic resource path. When it is null, isAvailable returns false, downloadPlugins reports
     * code 3, installPlugins reports code 2 and getInstallPath returns an empty string.
     */
    private PluginResourceDelegate delegate;

    /**
     * Extend-info key that is set to true on the first monitor commit, so later checks on the same
     * PluginModel instance skip reporting.
     */
    private static final String TAKE_PAK_ALREADY = "takePkgAlready";

    public TriverPluginResourceManager(PluginResourceDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void savePluginModelList(List<PluginModel> newApps) {
        // A null list is ignored. Otherwise each model is handed to PluginInfoCenter one at a
        // time, in list order.
        if (newApps == null) {
            return;
        }
        for (PluginModel app : newApps) {
            PluginInfoCenter.savePluginInfo(app);
        }
    }

    @Override
    public PluginModel getRequiredPlugin(String pluginId, String version) {
        return PluginInfoCenter.getPluginInfo(pluginId, version);
    }

    @Override
    public boolean isAvailable(List<PluginModel> plugins) {
        // An empty list counts as available, and this check runs before the delegate check, so it
        // returns true even without a delegate.
        if (plugins.size() == 0){
            RVLogger.e(TAG, "plugin list is null");
            return true;
        }

        if (delegate == null) {
            RVLogger.e(TAG, "plugin manager init fatal");
            return false;
        }

        RVLogger.d(TAG, "plugin isAvailable, num = " + plugins.size());

        // Returns false at the first unavailable plugin, so later plugins are neither checked nor
        // reported to the monitor.
        for (int i = 0; i < plugins.size(); i++) {
            ResUtils.PackPluginData packPluginData = ResUtils.parseSinglePackPluginData(plugins.get(i));
            if (packPluginData != null && RVProxy.get(IZCacheProxy.class).isZCacheOpenByAppKey(plugins.get(i).getAppId())) {
                String zcachePlugin = ZCacheUtils.getZcacheFilePath(plugins.get(i).getAppId(), packPluginData.name, packPluginData.config.toString());
                // On the ZCache route a plugin is unavailable only when both sources miss. For
                // example, an empty pack path plus a delegate answer of false commits the monitor
                // with (true, false) and returns false.
                if (TextUtils.isEmpty(zcachePlugin) && !delegate.isAvailable(plugins.get(i))) {
                    try {
                        commitPluginResourceCacheMonitor(plugins.get(i), packPluginData, true, false);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    RVLogger.d(TAG, "plugin " + i + ", id " + plugins.get(i).getAppId() + " isAvailable false, both zcache and basic");
                    return false;
                } else {
                    try {
                        // isDownloadPacket is true when the pack path is empty, meaning the basic
                        // copy satisfied the check. downloadResource is true because the plugin is
                        // usable either way.
                        commitPluginResourceCacheMonitor(plugins.get(i), packPluginData, TextUtils.isEmpty(zcachePlugin), true);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    RVLogger.d(TAG, "plugin " + i + ", id " + plugins.get(i).getAppId() + " isAvailable true, " + (TextUtils.isEmpty(zcachePlugin) ? "basic" : "zcache"));
                }
            } else {
                // Plugins without pack data, or with ZCache closed, depend only on the delegate.
                // The monitor gets null pack data, so the name and config it reports are empty.
                if (!delegate.isAvailable(plugins.get(i))) {
                    try {
                        commitPluginResourceCacheMonitor(plugins.get(i), null, false, false);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    RVLogger.d(TAG, "plugin " + i + ", id " + plugins.get(i).getAppId() + " isAvailable false, basic");
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Performs one remote ZCache pack update and translates its result into the shared
     * InnerPluginDownloadCallback. The pack name and config string are captured at construction.
     */
    class PluginRunnable implements Runnable {

        PluginModel pluginModel;
        String name;
        String config;
        InnerPluginDownloadCallback callback;

        public PluginRunnable(PluginModel pluginModel,ResUtils.PackPluginData packPluginData, InnerPluginDownloadCallback callback) {
            this.pluginModel = pluginModel;
            this.name = packPluginData.name;
            this.config = packPluginData.config.toString();
            this.callback = callback;
        }

        @Override
        public void run() {
            // This call blocks the executor thread. The outcome is read from the "error" entry of
            // the returned bundle.
            Bundle result = RVProxy.get(IZCacheProxy.class).updatePackRemote(name, config, 6);

            // A null bundle and a missing error entry both count as failures with code -1. An
            // errCode of 0 is success, and any other errCode is passed through with its message.
            // Every branch also records a hit-rate event with its reason string.
            if (result == null) {
                callback.onFailed(pluginModel, -1, "bundle is null");
                TriverResourceMonitor.resourceHitRate(pluginModel, false, true,
                                name, config, "UPDATE_PACK_RETURN_NULL");
            } else {
                com.taobao.zcachecorewrapper.model.Error error = (com.taobao.zcachecorewrapper.model.Error) result.get("error");
                if (error == null) {
                    callback.onFailed(pluginModel, -1, "error is null");
                    TriverResourceMonitor.resourceHitRate(pluginModel, false, true,
                                    name, config, "ERROR_IS_NULL");
                    return;
                }
                if (error.errCode != 0) {
                    callback.onFailed(pluginModel, error.errCode, error.errMsg);
                    TriverResourceMonitor.resourceHitRate(pluginModel, false, true,
                                    name, config, "" + error.errCode);
                } else {
                    callback.onSuccess(pluginModel);
                    TriverResourceMonitor.resourceHitRate(pluginModel, true, true,
                                    name, config, "");
                }
            }
        }
    }

    @Override
    public void downloadPlugins(List<PluginModel> plugins, final PluginDownloadCallback pluginDownloadCallback) {
        if (delegate == null) {
            pluginDownloadCallback.onFailed(3, "inner error");
            return;
        }

        // An empty list returns without calling either onSuccess or onFailed on the caller's
        // callback.
        if (plugins.size() == 0) {
            RVLogger.e(TAG, "plugin downloadApp but no plugin model.");
            return;
        }

        final List<PluginModel> zcache = new ArrayList<PluginModel>();
        final List<PluginModel> basic = new ArrayList<PluginModel>();
        // A ZCache-route plugin is queued only when it has no cached pack path, and it is never
        // sent to the basic list here. A basic-route plugin is queued only when the delegate
        // reports it unavailable.
        for (int i = 0; i < plugins.size(); i++) {
            ResUtils.PackPluginData packPluginData = ResUtils.parseSinglePackPluginData(plugins.get(i));
            if (packPluginData != null  && RVProxy.get(IZCacheProxy.class).isZCacheOpenByAppKey(plugins.get(i).getAppId())) {
                String zcachePlugin = ZCacheUtils.getZcacheFilePath(plugins.get(i).getAppId(), packPluginData.name, packPluginData.config.toString());
                if (TextUtils.isEmpty(zcachePlugin)) {
                    zcache.add(plugins.get(i));
                }
            } else {
                if (!delegate.isAvailable(plugins.get(i))) {
                    basic.add(plugins.get(i));
                }
            }
        }

        // When nothing needs fetching, this reports success at once without touching the executor.
        if (zcache.size() <= 0 && basic.size() <= 0) {
            RVLogger.e(TAG, "plugin we should have at least one plugin modle.");
            pluginDownloadCallback.onSuccess();
            return;
        }

        RVExecutorService executorService = RVProxy.get(RVExecutorService.class);

        // One count per queued item. For example, 2 ZCache items and 1 basic item give a count of
        // 3, and await returns true after the third countDown.
        final CountDownLatch countDownLatch = new CountDownLatch(zcache.size() + basic.size());
        // Makes sure the overall onSuccess or onFailed fires at most once, across item failures,
        // the timeout and the final success path.
        final AtomicBoolean isCallbackCalled = new AtomicBoolean(false);
        // Shared by both groups. Success only counts down, while failure first reports
        // onSingleFailed and then retries through the delegate.
        final InnerPluginDownloadCallback callback = new InnerPluginDownloadCallback() {
            @Override
            public void onSuccess(PluginModel plugin) {
                RVProxy.get(RVMonitor.class).flowLog("DOWNLOAD_PLUGIN_SUCCESS", "pluginId"+plugin, "Plugin", null, null, null);
                RVLogger.d(TAG, "plugin " + plugin.getAppId() + " downloadPlugin item success");
                countDownLatch.countDown();
            }

            @Override
            public void onFailed(PluginModel plugin, int code, String msg) {
                pluginDownloadCallback.onSingleFailed(plugin, code, msg);
                RVLogger.d(TAG, "plugin " + plugin.getAppId() + " downloadPlugin item failed, code = " + code + ", msg = " + msg);
                if (delegate != null) {
                    // fall back to a synchronous basic download
                    String installPath = delegate.downloadApp(plugin);
                    // Only the first fallback that returns an empty install path claims the flag
                    // and fires onFailed with code 1.
                    if (TextUtils.isEmpty(installPath) && isCallbackCalled.compareAndSet(false, true)) {
                        RVProxy.get(RVMonitor.class).flowLog("DOWNLOAD_PLUGIN_FAILED", "pluginId"+plugin, "Plugin", null, null, null);
                        pluginDownloadCallback.onFailed(1, plugin.getAppId() + " download failed");
                        RVLogger.e(TAG, "plugin " + plugin.getAppId() + " downloadPlugins failed because of " + plugin.getAppId());
                    } else {
                        RVProxy.get(RVMonitor.class).flowLog("DOWNLOAD_PLUGIN_SUCCESS", "pluginId"+plugin, "Plugin", null, null, null);
                    }
                }
                // Counts down whether or not the fallback worked, so the latch can still complete.
                // Once a failure has claimed the flag, the onSuccess check below is skipped.
                countDownLatch.countDown();
            }
        };

        // Pack data is parsed again, and each ZCache item is submitted as its own runnable.
        for (int i = 0; i < zcache.size(); i++) {
            ResUtils.PackPluginData packPluginData = ResUtils.parseSinglePackPluginData(zcache.get(i));
            if (packPluginData != null) {
                executorService.getExecutor(ExecutorType.URGENT_DISPLAY).execute(new PluginRunnable(zcache.get(i), packPluginData, callback));
            }
        }

        for (int i = 0; i < basic.size(); i++) {
            final PluginModel plugin = basic.get(i);
            if (plugin != null) {
                RVProxy.get(RVMonitor.class).flowLog("START_DOWNLOAD_PLUGIN", "pluginId"+plugin, "Plugin", null, null, null);
            }
            // The flow log is skipped for a null entry, but the async download is started either
            // way. Completion arrives through the shared callback.
            delegate.downloadAppAsync(plugin, callback);
        }

        try {
            // The wait is capped at 15000 ms. On timeout, onFailed fires unless a failure
            // callback already ran, and the flag keeps later item failures from firing again.
            boolean finished = countDownLatch.await(15000, TimeUnit.MILLISECONDS);
            // Success is reported only when every item counted down in time and no item failure
            // had already claimed the flag.
            if (finished && isCallbackCalled.compareAndSet(false, true)) {
                pluginDownloadCallback.onSuccess();
                RVLogger.d(TAG, "plugin downloadPlugins success");
            } else if (!finished && isCallbackCalled.compareAndSet(false, true)) {
                pluginDownloadCallback.onFailed(2, "request timeout");
                RVLogger.e(TAG, "plugin downloadPlugins timeout");
            }
        } catch (InterruptedException e) {
            // On interruption this checks the flag without claiming it, then reports the same code
            // 2 used for a timeout.
            if (!isCallbackCalled.get()) {
                pluginDownloadCallback.onFailed(2, "request timeout");
                RVLogger.e(TAG, "plugin downloadPlugins failed");
            }

            RVLogger.w(Log.getStackTraceString(e));
        }
    }

    @Override
    public void installPlugins(List<PluginModel> plugins, @Nullable PluginInstallCallback callback) {
        if (delegate == null) {
            callback.onFailed(2, "delegate is null");
            return;
        }

        String res;
        List<Pair<PluginModel, String>> result = new ArrayList<Pair<PluginModel, String>>();
        // Builds one pair per plugin, in input order. Each pair holds the ZCache pack path when it
        // is non-empty and the delegate's install path otherwise. After the delegate check,
        // onSuccess is the only outcome.
        for (int i = 0; i < plugins.size(); i++) {
            ResUtils.PackPluginData packPluginData = ResUtils.parseSinglePackPluginData(plugins.get(i));
            if (packPluginData != null  && RVProxy.get(IZCacheProxy.class).isZCacheOpenByAppKey(plugins.get(i).getAppId())) {
                res = ZCacheUtils.getZcacheFilePath(plugins.get(i).getAppId(), packPluginData.name, packPluginData.config.toString());
            } else {
                res = "";
            }
            if (packPluginData != null && !TextUtils.isEmpty(res)) {
                result.add(Pair.create(plugins.get(i), res));
                RVLogger.d(TAG, "plugin " + i + ", appid = " + plugins.get(i).getAppId() + " installPlugins use zcache, res = " + res);
            } else {
                res = delegate.getInstallPath(plugins.get(i));
                result.add(Pair.create(plugins.get(i), res));
                RVLogger.d(TAG, "plugin " + i + ", appid = " + plugins.get(i).getAppId() + " installPlugins use basic, res = " + res);
            }
        }
        callback.onSuccess(result);
    }

    @Override
    public String getInstallPath(PluginModel plugin) {
        // Uses the same selection rule as installPlugins, for a single plugin.
        if (delegate == null) {
            return "";
        }
        String res;
        ResUtils.PackPluginData packPluginData = ResUtils.parseSinglePackPluginData(plugin);
        if (packPluginData != null  && RVProxy.get(IZCacheProxy.class).isZCacheOpenByAppKey(plugin.getAppId())) {
            res = ZCacheUtils.getZcacheFilePath(plugin.getAppId(), packPluginData.name, packPluginData.config.toString());
        } else {
            res = "";
        }
        if (packPluginData != null && !TextUtils.isEmpty(res)) {
            RVLogger.d(TAG, "plugin " + plugin.getAppId() + " getInstallPath use zcache, res = " + res);
        } else {
            res = delegate.getInstallPath(plugin);
            RVLogger.d(TAG, "plugin " + plugin.getAppId() + " getInstallPath use basic, res = " + res);
        }
        return res;
    }

    /**
     * Reports the plugin's resource-cache outcome only in the main process. It records in the
     * plugin's extend info that the report has been made, and logs and swallows any Throwable, so
     * callers never see an exception from it.
     */
    private void commitPluginResourceCacheMonitor(PluginModel plugin, ResUtils.PackPluginData packPluginData, boolean isDownloadPacket, boolean downloadResource) {
        try {
            if (Triver.isMainProcess(RVProxy.get(RVEnvironmentService.class).getApplicationContext())) {
                if (plugin.getExtendInfo() == null) {
                    plugin.setExtendInfo(new JSONObject());
                }
                // For example, an empty extend info gets takePkgAlready=true and a commit, and a
                // second call sees true and skips. A stored false still commits. The flag is set
                // before the commit, so a failing commit is not retried.
                if (!plugin.getExtendInfo().containsKey(TAKE_PAK_ALREADY) || !plugin.getExtendInfo().getBoolean(TAKE_PAK_ALREADY)) {
                    plugin.getExtendInfo().put(TAKE_PAK_ALREADY, true);
                    String name = "";
                    String config = "";
                    if (packPluginData != null) {
                        name = packPluginData.name;
                        if (packPluginData.config != null) {
                            config = packPluginData.config.toString();
                        }
                    }
                    RVProxy.get(ITriverAppMonitorProxy.class).commitTriverPluginResourceCache(plugin, name, config, false, isDownloadPacket, downloadResource);
                }
            }
        } catch (Throwable t) {
            RVLogger.e(TAG, t.getMessage());
        }
    }
}
