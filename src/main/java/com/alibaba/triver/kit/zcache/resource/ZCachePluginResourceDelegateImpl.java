/*
 * Looks up and fetches plugin packages through ZCache's remote pack store. A plugin counts as
 * available when ZCacheUtils returns a non-empty file path for its app id and package URL.
 * downloadApp waits for a pack update and returns that path, or an empty string on failure, and
 * downloadAppAsync runs it on an executor and reports through a callback.
 */
package com.alibaba.triver.kit.zcache.resource;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.triver.kit.api.proxy.IZCacheProxy;
import com.alibaba.triver.resource.InnerPluginDownloadCallback;
import com.alibaba.triver.resource.PluginResourceDelegate;

public class ZCachePluginResourceDelegateImpl implements PluginResourceDelegate {
    private static final String TAG = "ZCachePluginResourceDelegateImpl";

    @Override
    public boolean isAvailable(PluginModel pluginModel) {
        boolean flag = false;
        // A null model or an empty package URL is never looked up and reads as unavailable.
        if (pluginModel != null && !TextUtils.isEmpty(pluginModel.getPackageUrl())) {
            String zcacheFilePathRemote = ZCacheUtils.getZcacheFilePathRemote(pluginModel.getAppId(), pluginModel.getPackageUrl(), "");
            if (!TextUtils.isEmpty(zcacheFilePathRemote)) {
                RVLogger.d(TAG, pluginModel.getAppId() + " plugin isAvailable use zcache fallback");
                flag = true;
            }
        }

        return flag;
    }

    @Override
    public String downloadApp(PluginModel pluginModel) {
        String res = "";
        if (pluginModel == null) {
            return res;
        }
        Bundle bundle = RVProxy.get(IZCacheProxy.class).updatePackRemote(pluginModel.getPackageUrl(), "", 6);
        // Uses the same success test as the app fallback manager: a non-null bundle whose "error"
        // has errCode 0. Anything else leaves res empty.
        if (null != bundle && null != bundle.get("error") && ((com.taobao.zcachecorewrapper.model.Error) bundle.get("error")).errCode == 0) {
            res = ZCacheUtils.getZcacheFilePathRemote(pluginModel.getAppId(), pluginModel.getPackageUrl(), "");
            RVLogger.d(TAG, pluginModel.getAppId() + " downloadPlugin use zcache fallback succ.");
        }
        return res;
    }

    @Override
    public String downloadAppAsync(final PluginModel pluginModel, final InnerPluginDownloadCallback callback) {
        // Runs on the URGENT_DISPLAY executor and returns null at once, so the result reaches only
        // the callback, which must be non-null. An empty downloadApp result is reported as failure
        // with code 1.
        RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.URGENT_DISPLAY).execute(new Runnable() {
            @Override
            public void run() {
                String res = downloadApp(pluginModel);

                if (TextUtils.isEmpty(res)) {
                    callback.onFailed(pluginModel, 1, "basic download failed");
                } else {
                    callback.onSuccess(pluginModel);
                }
            }
        });
        return null;
    }

    @Override
    public String getInstallPath(PluginModel pluginModel) {
        // Gives null, not an empty string, when the model or its package URL is missing.
        String filePath = null;
        if (pluginModel != null && !TextUtils.isEmpty(pluginModel.getPackageUrl())) {
            filePath = ZCacheUtils.getZcacheFilePathRemote(pluginModel.getAppId(), pluginModel.getPackageUrl(), "");
        }
        return filePath;
    }
}
