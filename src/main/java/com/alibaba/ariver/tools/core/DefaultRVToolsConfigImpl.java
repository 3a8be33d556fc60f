/*
 * Decides whether the debug tools may run for a launch. A local manual switch turns them on
 * outright; otherwise the remote global switch must read "true" and the launch scene must be debug
 * or trial.
 */
package com.alibaba.ariver.tools.core;

import android.os.Bundle;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.resource.api.models.AppInfoScene;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * debug 配置中心 默认实现
 */
public class DefaultRVToolsConfigImpl implements RVToolsConfig {
    private static final String TA_RVTOOLS_GLOBAL_SWITCH = "ta_rvtools_global_switch";//总开关
    /**
     * Starts false. When true, it short-circuits isEnable before any config lookup or parsing of
     * the bundle.
     */
    private AtomicBoolean debug = new AtomicBoolean(false);//手动挡开关 本地测试用(默认false)

    @Override
    public boolean isEnable(Bundle params) {
        return debug.get() || (isGlobalSwitchOn() && isDebugOrTrialVersion(params));
    }

    /**
     * 调试版和体验版默认支持开小真探
     */
    private boolean isDebugOrTrialVersion(Bundle bundle) {
        AppInfoScene appInfoScene = AppInfoScene.extractScene(bundle);
        return AppInfoScene.DEBUG == appInfoScene || AppInfoScene.TRIAL == appInfoScene;
    }

    private boolean isGlobalSwitchOn() {
        RVConfigService configService = RVProxy.get(RVConfigService.class);
        // A missing config service, a missing key (which reads as the empty default) and any value
        // other than a case-insensitive "true" all count as off.
        return configService != null && "true".equalsIgnoreCase(configService.getConfig(TA_RVTOOLS_GLOBAL_SWITCH, ""));
    }

}
