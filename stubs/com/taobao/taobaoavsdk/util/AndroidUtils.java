// Stand-in for the media SDK's AndroidUtils: whether a name is on a configured comma-separated list.
package com.taobao.taobaoavsdk.util;

import android.text.TextUtils;

public class AndroidUtils {
    public static boolean isInList(String name, String list) {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(list)) {
            return false;
        }
        for (String item : list.split(",")) {
            if (name.equals(item.trim())) {
                return true;
            }
        }
        return false;
    }
}
