package com.taobao.message.kit.provider;

/**
 * 未注入时使用的默认超时调度
 */
public class DefaultTimeOutScheduleProvider implements TimeOutScheduleProvider {
}
