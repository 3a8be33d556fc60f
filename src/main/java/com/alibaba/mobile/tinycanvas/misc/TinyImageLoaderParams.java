/*
 * Options for TinyImageLoader; a null threadHandler means the main looper, and caching is on by
 * default.
 */
package com.alibaba.mobile.tinycanvas.misc;

import android.os.Handler;

/**
 * Parameters for TinyImageLoader
 * 
 */
public class TinyImageLoaderParams {
    public Handler threadHandler;
    public boolean cube;
    public String traceAppId;
    public String traceDomId;
    public boolean enableCache = true;
}
