package com.taobao.message.kit.provider;

/**
 * 键值存储能力，由宿主注入
 */
public interface KVStoreProvider {
}
