/*
 * Several paths share one session id and one extParams map.
 */
package com.alibaba.mobile.tinycanvas.misc;

import java.util.List;
import java.util.Map;

/**
 * 批量加载图片的参数
 */
public class TinyImageBatchLoadParams {
    public String sessionId;
    public List<String> paths;
    public Map<String, Object> extParams;
}
