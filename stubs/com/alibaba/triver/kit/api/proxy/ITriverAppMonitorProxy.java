// Stand-in for the Triver kit API's app monitor proxy (launch and error reports).
package com.alibaba.triver.kit.api.proxy;

import com.alibaba.triver.kit.api.appmonitor.TriverLaunchPointer;

public interface ITriverAppMonitorProxy {
    void commitTriverLaunch(TriverLaunchPointer pointer);
}
