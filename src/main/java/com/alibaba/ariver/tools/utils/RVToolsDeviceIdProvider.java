/*
 * Implementations return the id, which is reported to the IDE as given.
 */
package com.alibaba.ariver.tools.utils;

/**
 * Gives the id of this device that the tools report to the IDE; a host may register its own.
 */
public interface RVToolsDeviceIdProvider {
    String getDeviceId();
}
