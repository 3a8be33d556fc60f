/*
 * Single contract through which the host hands the messaging SDK every external service it needs:
 * environment, time, logging, configuration, monitoring, tracking, file sync, error handling and
 * the two network connections. Each getter returns one provider instance for the SDK to call.
 */
package com.taobao.message.kit;

import com.taobao.message.kit.network.IBaseConnectionAdapter;
import com.taobao.message.kit.provider.ConfigurableInfoProvider;
import com.taobao.message.kit.provider.EnvParamsProvider;
import com.taobao.message.kit.provider.FileSyncProvider;
import com.taobao.message.kit.provider.IConfigCenter;
import com.taobao.message.kit.provider.IRTExceptionHandler;
import com.taobao.message.kit.provider.IRebaseTimeOutProvider;
import com.taobao.message.kit.provider.LogProvider;
import com.taobao.message.kit.provider.MonitorProvider;
import com.taobao.message.kit.provider.MultiLanguageProvider;
import com.taobao.message.kit.provider.PageTrackProvider;
import com.taobao.message.kit.provider.PinYinProvider;
import com.taobao.message.kit.provider.TimeOutScheduleProvider;
import com.taobao.message.kit.provider.TimeProvider;
import com.taobao.message.kit.provider.UserTrackProvider;

/**
 * 宿主提供给消息 SDK 的全部依赖
 */
public interface DependencyProvider {
    EnvParamsProvider getEnvParamsProvider();

    TimeOutScheduleProvider getTimeOutScheduleProvider();

    LogProvider getLogAdapter();

    TimeProvider getTimeProvider();

    ConfigurableInfoProvider getConfigurableInfoProvider();

    MultiLanguageProvider getMultiLanguageProvider();

    MonitorProvider getMonitorProvider();

    PinYinProvider getPinYinAdapter();

    FileSyncProvider getFileSyncProvider();

    IRebaseTimeOutProvider getRebaseTimeOutProvider();

    UserTrackProvider getUserTrackProvider();

    IRTExceptionHandler getRTExceptionHandler();

    PageTrackProvider getPageTrackProvider();

    /**
     * Separate from getConfigurableInfoProvider: this one offers four named config scopes, each
     * read as a string with a default.
     */
    IConfigCenter getConfigCenter();

    /**
     * Upstream and downstream connections share one adapter type, so only the getter that is
     * called decides which one is used.
     */
    IBaseConnectionAdapter getUpstreamConnectionAdapter();

    IBaseConnectionAdapter getDownstreamConnectionAdapter();
}
