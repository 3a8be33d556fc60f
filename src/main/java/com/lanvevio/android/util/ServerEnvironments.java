/*
 * Three parallel arrays give each server's display name, host and path at the same index, so they
 * must keep equal lengths. Index 0 is the manual entry with an empty host. Out-of-range indexes
 * fall back to the last entry.
 */
package com.lanvevio.android.util;

/**
 * 用来保存可用的服务器信息和设置
 */
public class ServerEnvironments {
    public static final String serverNames[] = {
            "手动ip设置",
            "测试服 * UAT1",
            "测试服 * UAT2",
            "测试服 * UAT3", 
            "测试服 * UJI",
            "预发服务器",
            "正式服务器"
    };
    public static final String serverHosts[] = {
            "",
            "203.0.113.1",
            "203.0.113.2",
            "203.0.113.3",
            "203.0.113.4",
            "203.0.113.1:8080",
            "www.shop.example"
    };
    public static final String serverPaths[] = {
            "/appapi",
            "/appapi",
            "/appapi",
            "/appapi",
            "/appapi",
            "/appapi",
            "/appapi"
    };
    /**
     * The last entry, which is index 6 with seven entries.
     */
    public static final int defaultServerIndex = serverHosts.length - 1;

    public static String getServerHost(int index) {
        String ret;
        try {
            // An index such as 7 or -1 throws ArrayIndexOutOfBoundsException, which is caught so
            // that the default host is returned instead.
            ret = serverHosts[index];
        } catch (Exception e) {
            ret = serverHosts[defaultServerIndex];
        }
        return ret;
    }

    public static String getServerPath(int index) {
        String ret;
        try {
            ret = serverPaths[index];
        } catch (Exception e) {
            ret = serverPaths[defaultServerIndex];
        }
        return ret;
    }
}
