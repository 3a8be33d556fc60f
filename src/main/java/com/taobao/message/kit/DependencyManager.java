/*
 * Wires a host-supplied DependencyProvider into the kit in one call. Each provider it exposes is
 * copied into the ConfigManager singleton, overwriting any earlier value even with null;
 * connection adapters are registered only when present, and ConfigurableInfoManager.init runs
 * last.
 */
package com.taobao.message.kit;

import android.support.annotation.NonNull;

import com.taobao.message.kit.network.ConnectionAdapterManager;

public class DependencyManager {

    public static void injectDependency(@NonNull DependencyProvider dependencyProvider) {
        // The setters do not check for null, so a provider the host leaves out empties that slot;
        // ConfigManager.check is what rejects missing required ones.
        ConfigManager.getInstance().setEnvParamsProvider(dependencyProvider.getEnvParamsProvider());
        ConfigManager.getInstance().setTimeOutScheduleProvider(dependencyProvider.getTimeOutScheduleProvider());
        ConfigManager.getInstance().setLogAdapter(dependencyProvider.getLogAdapter());
        ConfigManager.getInstance().setTimeProvider(dependencyProvider.getTimeProvider());
        ConfigManager.getInstance().setConfigurableInfoProvider(dependencyProvider.getConfigurableInfoProvider());
        ConfigManager.getInstance().setMultiLanguageProvider(dependencyProvider.getMultiLanguageProvider());
        ConfigManager.getInstance().setMonitorAdapter(dependencyProvider.getMonitorProvider());
        ConfigManager.getInstance().setPinYinAdapter(dependencyProvider.getPinYinAdapter());
        ConfigManager.getInstance().setFileUploadProvider(dependencyProvider.getFileSyncProvider());
        ConfigManager.getInstance().setRebaseTimeOutProvider(dependencyProvider.getRebaseTimeOutProvider());
        ConfigManager.getInstance().setUserTrackProvider(dependencyProvider.getUserTrackProvider());
        ConfigManager.getInstance().setRTTraceHandler(dependencyProvider.getRTExceptionHandler());
        ConfigManager.getInstance().setPageTrackProvider(dependencyProvider.getPageTrackProvider());
        ConfigManager.getInstance().setConfigCenter(dependencyProvider.getConfigCenter());

        if (dependencyProvider.getUpstreamConnectionAdapter() != null) {
            // The upstream adapter is registered under 1 and the downstream one under 2; a null
            // adapter is skipped rather than registered.
            ConnectionAdapterManager.instance().registerConnection(1, dependencyProvider.getUpstreamConnectionAdapter());
        }
        if (dependencyProvider.getDownstreamConnectionAdapter() != null) {
            ConnectionAdapterManager.instance().registerConnection(2, dependencyProvider.getDownstreamConnectionAdapter());
        }
        // Must follow setConfigurableInfoProvider above, because init replays the queued requests
        // and listeners through ConfigManager's configurable info provider.
        ConfigurableInfoManager.getInstance().init();
    }

}
