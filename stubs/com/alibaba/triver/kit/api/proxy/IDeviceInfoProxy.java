// Stand-in for the Triver kit API's IDeviceInfoProxy: how capable the device is (score 0-100, level 0 high .. 2 low).
package com.alibaba.triver.kit.api.proxy;

public interface IDeviceInfoProxy {
    int getDeviceScore();

    int getDeviceLevel();
}
