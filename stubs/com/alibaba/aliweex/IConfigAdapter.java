// Stand-in for AliWeex's IConfigAdapter: the app's remote-configuration reader.
package com.alibaba.aliweex;

public interface IConfigAdapter {
    String getConfig(String group, String key, String defaultValue);
}
