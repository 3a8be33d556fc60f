/*
 * Adapts the ZCacheManager singleton to the IZCacheProxy point interfaces. Path lookups, pack
 * removal and sub-process config sync go straight through. updatePackRemote turns ZCache's
 * asynchronous pack update into a waiting call that returns the result in a Bundle under the keys
 * "packName" and "error".
 */
package com.alibaba.triver.kit.zcache.resource;

import android.os.Bundle;
import android.util.Log;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.kit.api.proxy.IZCacheProxy;
import com.taobao.zcachecorewrapper.IZCacheCore;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class ZCacheProxyImpl implements IZCacheProxy.ZCachePoint, IZCacheProxy.ZCachePointRemote {

    private static final String TAG = ".zcache";

    @Override
    public void onInitialized() {
        // not support
    }

    @Override
    public void onFinalized() {
        // not support
    }

    @Override
    public String getMiniAppFilePath(String packageUrl, String app) {
        // The local and remote lookups share one implementation.
        return getMiniAppFilePathRemote(packageUrl, app);
    }

    @Override
    public String getMiniAppFilePathRemote(String packageUrl, String app) {
        RVLogger.d(RVLogger.makeLogTag("TriverRes") + TAG, "getMiniAppFilePathRemote , packName = " + packageUrl + ", packeInfo = " + app);
        return com.taobao.zcache.ZCacheManager.instance().getMiniAppFilePath(packageUrl, app);
    }

    @Override
    public Bundle updatePackRemote(String packageName, String app, int timeoutSec) {
        // The latch is released once, by the first finish call, and the bundle carries that call's
        // result.
        final CountDownLatch mCountDownLatch = new CountDownLatch(1);
        final Bundle bundle = new Bundle();
        com.taobao.zcache.ZCacheManager.instance().updatePack(packageName, app, 6, new IZCacheCore.UpdateCallback() {
            volatile boolean called = false;

            @Override
            public void finish(String packName, com.taobao.zcachecorewrapper.model.Error error) {
                // The called flag makes any repeated finish call do nothing, so the bundle keeps
                // the first result.
                if (!called) {
                    called = true;
                    bundle.putString("packName", packName);
                    bundle.putSerializable("error", error);
                    mCountDownLatch.countDown();
                }
            }
        });
        try {
            // Waits at most 8000 ms and ignores whether the wait ran out. On timeout the bundle
            // comes back without an "error" entry, which callers testing errCode treat as failure.
            // An interrupt returns null instead.
            mCountDownLatch.await(8000, TimeUnit.MILLISECONDS);
            RVLogger.d(RVLogger.makeLogTag("TriverRes") + TAG, "updatePackRemote success, packName = " + packageName);
            return bundle;
        } catch (InterruptedException e) {
            RVLogger.w(Log.getStackTraceString(e));
            RVLogger.e(RVLogger.makeLogTag("TriverRes") + TAG, "updatePackRemote fail, packName = " + packageName);
            return null;
        }
    }

    @Override
    public void removeAZCacheRemote(String packageName) {
        RVLogger.d(RVLogger.makeLogTag("TriverRes") + TAG, "removeAZCacheRemote , packName = " + packageName);
        com.taobao.zcache.ZCacheManager.instance().removeAZCache(packageName);
    }

    @Override
    public void syncSubProcessConfig() {
        com.taobao.zcache.ZCacheManager.instance().syncSubProcessConfig();
    }
}
