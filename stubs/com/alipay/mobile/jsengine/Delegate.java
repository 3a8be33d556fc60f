// Stand-in for the Alipay JS engine's Delegate: what the (absent) V8 engine asks its host for.
package com.alipay.mobile.jsengine;

import android.content.Context;

public abstract class Delegate {
    public abstract Context getContext();

    public abstract String getConfig(String key, String defaultValue);

    public abstract String getWebViewCoreSoPath();

    public abstract void unzipWebViewCoreSo();

    public abstract Object takeProcessLock(String lockName);

    public abstract void releaseProcessLock(Object processLock);

    public abstract void log(LogData log);
}
