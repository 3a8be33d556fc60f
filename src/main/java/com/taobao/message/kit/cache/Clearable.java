/*
 * Cache values that implement this get a cleanup hook and must also be serializable.
 */
package com.taobao.message.kit.cache;

import java.io.Serializable;

/**
 * 被清除时需要做额外清理的缓存值
 */
public interface Clearable extends Serializable {
    void onClear();
}
