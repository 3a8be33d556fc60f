// Stand-in for the Motu crash reporter's configuration.
package com.alibaba.motu.crashreporter;

public class ReporterConfigure {
    public boolean isEnableDebug = false;
    public boolean isEnableDumpSysLog = false;
    public boolean isEnableDumpRadioLog = false;
    public boolean isEnableDumpEventsLog = false;
    public boolean isEnableCatchANRException = false;
    public boolean isEnableANRMainThreadOnly = false;
    public boolean isEnableDumpAllThread = false;
    public boolean enableDeduplication = true;
    public boolean isCloseMainLooperSampling = false;
}
