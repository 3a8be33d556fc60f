/*
 * Has one flag that a request listener implements to opt into cache mode.
 */
package com.lanvevio.android.http.cache;

/**
 * 请求监听是否使用缓存模式: 先给出按路径和参数缓存的上次成功结果, 再发请求
 */
public interface CacheModeListener {
    boolean isCacheMode();
}
