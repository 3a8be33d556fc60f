// Stand-in for the Triver kit's config service: a switch is read from the "triver_common_config" group
package com.alibaba.triver.kit.alibaba.proxy;
// of the registered config proxy (the remote config SDK's stand-in), else its default.

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;

import java.util.Map;

public class TriverRVConfigService implements RVConfigService {
    @Override
    public boolean getConfigBoolean(String key, boolean defaultValue) {
        String value = getConfig(key, null);
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }

    @Override
    public String getConfig(String key, String defaultValue) {
        IConfigProxy proxy = RVProxy.get(IConfigProxy.class);
        Map<String, String> configs = proxy == null ? null : proxy.getConfigsByGroup("triver_common_config");
        String value = configs == null ? null : configs.get(key);
        return value == null ? defaultValue : value;
    }
}
