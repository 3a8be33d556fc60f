package com.taobao.message.kit.provider;

/**
 * 未注入时使用的默认埋点（不上报）
 */
public class DefaultUserTrackProvider implements UserTrackProvider {
}
