// Stand-in for the Alipay JS engine's LogData: one log record the engine hands its delegate.
package com.alipay.mobile.jsengine;

public class LogData {
    public String tag;
    public String message;
}
