/*
 * Fields only, with no behaviour: every value is set and read directly by other code, and stays
 * null, 0 or false until set.
 */
package com.alibaba.ariver.tracedebug.bean;

import java.util.Map;

/**
 * One resource request of a page, filled in from its request, response and end of loading.
 */
public class ResourceBean {
    public String url;
    public String pageUrl;
    public String type;
    public int code;
    public long size;
    public long startTime;
    public long endTime;
    public Map<String, String> header;
    public boolean responseFlag;
    public boolean finishFlag;
}
