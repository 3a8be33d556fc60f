package com.taobao.message.kit.provider;

/**
 * 拼音能力，由宿主注入
 */
public interface PinYinProvider {
}
