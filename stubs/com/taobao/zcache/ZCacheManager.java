// Stand-in for the ZCache SDK (the offline package cache, fed by its server, which can't be had): it holds
package com.taobao.zcache;
// no package; an update finishes with an error.

import com.taobao.zcachecorewrapper.IZCacheCore;
import com.taobao.zcachecorewrapper.model.Error;

public class ZCacheManager {
    public static final int ERROR_NOT_AVAILABLE = -1;
    private static final ZCacheManager INSTANCE = new ZCacheManager();

    public static ZCacheManager instance() {
        return INSTANCE;
    }

    public String getMiniAppFilePath(String packageUrl, String app) {
        return null;
    }

    public void updatePack(String packName, String config, int timeoutSec, IZCacheCore.UpdateCallback callback) {
        if (callback != null) {
            callback.finish(packName, new Error(ERROR_NOT_AVAILABLE, "zcache not available"));
        }
    }

    public void removeAZCache(String packName) {
    }

    public void syncSubProcessConfig() {
    }
}
