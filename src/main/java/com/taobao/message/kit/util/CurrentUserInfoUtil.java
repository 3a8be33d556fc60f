/*
 * Static holder that returns the shared Info, or null while none is set.
 */
package com.taobao.message.kit.util;

/**
 * 当前登录用户的信息，未登录为 null
 */
public class CurrentUserInfoUtil {
    private static Info info;

    public static Info getInfo() {
        return info;
    }

    public static class Info {
        public int bizType;
    }
}
