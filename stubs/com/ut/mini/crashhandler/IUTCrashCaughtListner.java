// Stand-in for the UT analytics SDK's crash listener (name spelled as in the SDK).
package com.ut.mini.crashhandler;

import java.util.Map;

public interface IUTCrashCaughtListner {
    Map<String, Object> onCrashCaught(Thread thread, Throwable throwable);
}
