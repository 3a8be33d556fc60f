// Stand-in for the Triver container's ResourceUtils: whether a resource path is the app package's own
package com.alibaba.triver.utils;
// (relative, or under its online host) or a network url.

import android.text.TextUtils;

public class ResourceUtils {
    public enum ResourceType {
        INTERNAL, NETWORK
    }

    public static ResourceType getResourceType(String path, String onlineHost) {
        if (TextUtils.isEmpty(path)) {
            return ResourceType.NETWORK;
        }
        if (!TextUtils.isEmpty(onlineHost) && path.startsWith(onlineHost)) {
            return ResourceType.INTERNAL;
        }
        return path.startsWith("http://") || path.startsWith("https://") || path.startsWith("//")
                ? ResourceType.NETWORK : ResourceType.INTERNAL;
    }
}
