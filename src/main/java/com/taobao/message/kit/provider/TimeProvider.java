/*
 * Supplies the current timestamp; TimeStamp prefers it over the system clock.
 */
package com.taobao.message.kit.provider;

/**
 * 当前时间
 */
public interface TimeProvider {
    long getCurrentTimeStamp();
}
