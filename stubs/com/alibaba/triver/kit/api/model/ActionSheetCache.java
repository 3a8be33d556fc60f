// Stand-in for the Triver kit API's ActionSheetCache: the app's custom menu settings.
package com.alibaba.triver.kit.api.model;

import java.util.Map;

public class ActionSheetCache {
    private Map<String, Object> data;

    public Map<String, Object> getData() {
        return data;
    }

    public void setData(Map<String, Object> data) {
        this.data = data;
    }
}
