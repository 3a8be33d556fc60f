// Stand-in for the Triver app-info module's update strategy: how an app's info is got (cache only,
// waiting for a request, or refreshed in the background).
package com.alibaba.triver.appinfo.core;

public enum AppInfoStrategy {
    NONE, SYNC_LOAD, ASYNC_LOAD
}
