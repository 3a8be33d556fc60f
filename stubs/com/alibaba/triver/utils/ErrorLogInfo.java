// Stand-in for the Triver container's ErrorLogInfo: a launch-log error (its kind, code and message).
package com.alibaba.triver.utils;

public class ErrorLogInfo extends LogInfo {
    public String subType;
    public String errorCode;
    public String errorMsg;
}
