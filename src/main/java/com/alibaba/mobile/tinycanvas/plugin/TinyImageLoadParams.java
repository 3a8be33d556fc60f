/*
 * Same fields as the batch version, but with a single path.
 */
package com.alibaba.mobile.tinycanvas.plugin;

import java.util.Map;

/**
 * 加载一张图片的参数
 */
public class TinyImageLoadParams {
    public String sessionId;
    public String path;
    public Map<String, Object> extParams;
}
