package com.taobao.message.kit.provider;

/**
 * 用户行为埋点能力，由宿主注入
 */
public interface UserTrackProvider {
}
