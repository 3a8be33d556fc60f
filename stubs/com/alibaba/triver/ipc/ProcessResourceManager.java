// Stand-in for the Triver container's per-process resource manager: before an app process ends, it lets
// go of what that process keeps. One process here: no app process keeps resources of its own, so there
// is nothing to let go; it logs the request.
package com.alibaba.triver.ipc;

import com.alibaba.ariver.kernel.common.utils.RVLogger;

public class ProcessResourceManager {
    public static void clean() {
        RVLogger.d("ProcessResourceManager", "clean process resources");
    }
}
