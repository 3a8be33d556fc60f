// Stand-in for the Triver container's FlowLogInfo: a launch-log step (event id and its text).
package com.alibaba.triver.utils;

public class FlowLogInfo extends LogInfo {
    public String eventId;
    public String info;
}
