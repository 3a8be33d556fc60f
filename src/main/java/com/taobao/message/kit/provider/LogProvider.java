package com.taobao.message.kit.provider;

/**
 * 日志能力，由宿主注入
 */
public interface LogProvider {
}
