// Stand-in for AliWeex's WXPrefetchModule: the Weex module that prefetches a page's data; the stand-in keeps
// the tasks it is given.
package com.alibaba.aliweex.adapter.module.prefetch;

import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WXPrefetchModule extends WXModule {
    private final Map<String, List> tasks = new HashMap<>();

    public void addTask(String url, List apis) {
        tasks.put(url, apis);
    }
}
