/*
 * Checks that the ZCache pieces are present, but only when the registered resource manager is one
 * of the two bundled managers that use them. Any other manager means ZCache is not needed, and
 * detection succeeds at once. Otherwise the zcache kit manifest and then the ZCache SDK must each
 * load by name.
 */
package com.alibaba.triver.tools.detector;

import android.content.Context;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.resource.api.proxy.RVResourceManager;
import com.alibaba.triver.kit.zcache.resource.TriverResourceManager;
import com.alibaba.triver.resource.BasicResourceManager;

public class ZCacheDetector implements Detector {

    private Result result = new Result();

    @Override
    public void detect(Context context) {

        try {
            RVResourceManager resourceManager = RVProxy.get(RVResourceManager.class);
            // A null manager fails both instanceof tests, so it also counts as not needing ZCache.
            if (!(resourceManager instanceof TriverResourceManager || resourceManager instanceof BasicResourceManager)) {
                result.code = "SUCCESS";
                return;
            }
            Class.forName("com.alibaba.triver.kit.zcache.ZcacheManifest");
        } catch (Throwable t) {
            // An error while fetching the manager and a missing kit manifest both land here.
            result.code = "FAIL_EMTPY";
            result.message = "triver_kit_zcache未接入";
            return;
        }

        try {
            Class.forName("com.taobao.zcache.ZCacheSDK");
        } catch (Throwable t) {
            result.code = "FAIL_EMPTY";
            result.message = "zcache未接入";
            return;
        }

        result.code = "SUCCESS";
    }

    @Override
    public Result getResult() {
        result.tag = "zcache";
        result.type = Type.CORESDK;
        return result;
    }
}
