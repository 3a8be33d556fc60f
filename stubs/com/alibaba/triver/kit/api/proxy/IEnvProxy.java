// Stand-in for the Triver kit API's environment proxy (app key, env values of the host).
package com.alibaba.triver.kit.api.proxy;

public interface IEnvProxy {
    String getEnvValue(String key);

    String getAppGroup();
}
