/*
 * Four separate string config scopes, each lookup taking a key and a default value.
 */
package com.taobao.message.kit.provider;

/**
 * 配置中心
 */
public interface IConfigCenter {
    String getDataConfig(String key, String defaultVal);

    String getContainerConfig(String key, String defaultVal);

    String getBusinessConfig(String key, String defaultVal);

    String getDownGradeConfig(String key, String defaultVal);
}
