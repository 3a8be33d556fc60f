// Stand-in for the Ariver kernel's remote config service.
package com.alibaba.ariver.kernel.common.service;

public interface RVConfigService {
    boolean getConfigBoolean(String key, boolean defaultValue);

    String getConfig(String key, String defaultValue);
}
