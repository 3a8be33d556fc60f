package com.taobao.message.kit.provider;

/**
 * 重连超时能力，由宿主注入
 */
public interface IRebaseTimeOutProvider {
}
