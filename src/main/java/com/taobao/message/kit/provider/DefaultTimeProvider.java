/*
 * Supplies the current wall-clock time in milliseconds since the epoch from
 * System.currentTimeMillis.
 */
package com.taobao.message.kit.provider;

public class DefaultTimeProvider implements TimeProvider {
    @Override
    public long getCurrentTimeStamp() {
        return System.currentTimeMillis();
    }
}
