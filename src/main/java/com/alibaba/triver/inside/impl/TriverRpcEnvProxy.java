/*
 * Supplies the RPC app name and app key from IEnvProxy. When no app key is configured, it falls
 * back to the app key in the config of an Mtop instance chosen by the environment's app group.
 */
package com.alibaba.triver.inside.impl;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.remoterpc.serivce.RVRpcEnviromentService;
import com.alibaba.triver.kit.api.proxy.IEnvProxy;

import mtopsdk.mtop.intf.Mtop;

public class TriverRpcEnvProxy implements RVRpcEnviromentService {

    @Override
    public String getAppId() {
        IEnvProxy envProxy = RVProxy.get(IEnvProxy.class);
        return envProxy.getEnvValue("rpcAppName");
    }

    @Override
    public String getAppKey() {
        IEnvProxy envProxy = RVProxy.get(IEnvProxy.class);
        String appKey = envProxy.getEnvValue("rpcAppKey");
        // An empty or missing "rpcAppKey" triggers the fallback. The Mtop instance is built from
        // the application context of RVEnvironmentService.
        if(TextUtils.isEmpty(appKey)){
            appKey = getMtopInstance(RVProxy.get(RVEnvironmentService.class).getApplicationContext()).getMtopConfig().appKey;
        }
        return appKey;
    }

    /**
     * The "AliApp" group uses the "INNER" instance id, and every other group, including null, uses
     * "OPEN".
     */
    private Mtop getMtopInstance(Context context) {
        Mtop mtop;
        IEnvProxy envProxy = RVProxy.get(IEnvProxy.class);
        String appGroup = envProxy.getAppGroup();
        // 支持AliApp集择appGroup
        if ("AliApp".equals(appGroup)) {
            mtop = Mtop.instance("INNER", context);
        } else {
            mtop = Mtop.instance("OPEN", context);
        }
        return mtop;
    }

}
