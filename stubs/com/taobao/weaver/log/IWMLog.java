// Stand-in for the Weaver log SDK's levels.
package com.taobao.weaver.log;

public interface IWMLog {
    enum WMLogLevel {
        WMLogLevelVerbose, WMLogLevelDebug, WMLogLevelInfo, WMLogLevelWarn, WMLogLevelError
    }
}
