// Stand-in for the Triver container's LogInfo: one record of the launch log (which app, when, extra text).
package com.alibaba.triver.utils;

public class LogInfo {
    public String appId;
    public long timeStamp;
    public String ext;
}
