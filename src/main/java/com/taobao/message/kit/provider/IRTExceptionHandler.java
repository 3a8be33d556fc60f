package com.taobao.message.kit.provider;

/**
 * 运行时异常处理能力，由宿主注入
 */
public interface IRTExceptionHandler {
}
