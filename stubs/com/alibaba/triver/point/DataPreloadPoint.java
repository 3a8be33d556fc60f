// Stand-in for the Triver point fired when a mini app's data may be preloaded (its prefetch configs).
package com.alibaba.triver.point;

import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

public interface DataPreloadPoint extends Extension {
    boolean onPreload(String applicationUrl, long startToken, List<JSONObject> configList);
}
