package com.taobao.message.kit.provider;

/**
 * 超时调度能力，由宿主注入
 */
public interface TimeOutScheduleProvider {
}
