/*
 * Checks that ZCache was initialized with an app key and a context. The check is skipped,
 * reporting SUCCESS, when the registered resource manager is not one of the two bundled managers
 * or cannot be fetched. Outside the main process, initialization is not required.
 */
package com.alibaba.triver.tools.detector;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.alibaba.ariver.resource.api.proxy.RVResourceManager;
import com.alibaba.triver.kit.zcache.resource.TriverResourceManager;
import com.alibaba.triver.resource.BasicResourceManager;
import com.taobao.zcache.global.ZCacheGlobal;

public class ZCacheEnvDetector implements Detector {

    private Result result = new Result();

    @Override
    public void detect(Context context) {

        try {
            RVResourceManager resourceManager = RVProxy.get(RVResourceManager.class);
            // A null manager fails both instanceof tests, so it also skips the check.
            if (!(resourceManager instanceof TriverResourceManager || resourceManager instanceof BasicResourceManager)) {
                result.code = "SUCCESS";
                return;
            }
        } catch (Throwable t) {
            result.code = "SUCCESS";
            return;
        }

        try {
            String appKey = ZCacheGlobal.instance().appKey();
            Context ctx = ZCacheGlobal.instance().context();
            // only the main process is required to have zcache initialized
            if (!TextUtils.isEmpty(appKey) && ctx != null || !ProcessUtils.isMainProcess()) {
                result.code = "SUCCESS";
            } else {
                result.code = "FAIL_INIT";
                // The message includes only whether the context is null, not the context itself.
                result.message = "zcache初始化异常，appkey:" + appKey + " context:" + (ctx != null);
            }
        } catch (Throwable t) {
            result.code = "Exception";
            result.message = t.getMessage();
        }
    }

    @Override
    public Result getResult() {
        result.tag = "zcache";
        result.type = Type.COREENV;
        return result;
    }
}
