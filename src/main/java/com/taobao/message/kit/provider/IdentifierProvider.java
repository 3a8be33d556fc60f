package com.taobao.message.kit.provider;

/**
 * 身份标识能力，由宿主注入
 */
public interface IdentifierProvider {
}
