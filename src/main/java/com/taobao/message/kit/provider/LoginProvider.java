package com.taobao.message.kit.provider;

/**
 * 登录能力，由宿主注入
 */
public interface LoginProvider {
}
