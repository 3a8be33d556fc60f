// Stand-in for the Triver kit API's launch monitor (reports go to the monitor; none here).
package com.alibaba.triver.kit.api.appmonitor;
import com.alibaba.ariver.app.api.App;

import com.alibaba.triver.kit.api.TinyApp;

public class LaunchMonitorUtils {
    public static void monitorUserCancel(TinyApp app) {
    }

    public static void monitorUserCancel(App app) {
    }
}
