// Stand-in for the Ariver kernel's UrlUtils.
package com.alibaba.ariver.kernel.common.utils;

public class UrlUtils {
    /** The part after '#' (an Ariver page path), or "" when there is none. */
    public static String getHash(String url) {
        if (url == null) {
            return null;
        }
        int index = url.indexOf('#');
        return index < 0 ? "" : url.substring(index + 1);
    }
}
