/*
 * Supplies the JS engine's Delegate with host hooks: the context, the V8 core library path taken
 * from WVCore, and cross-process locking through ProcessLock. Config lookups always return the
 * caller's default, and unzipping and log calls do nothing.
 */
package com.alibaba.triver.jsengine;

import android.content.Context;
import android.taobao.windvane.extra.core.WVCore;

import com.alibaba.ariver.kernel.common.io.ProcessLock;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.jsengine.Delegate;
import com.alipay.mobile.jsengine.LogData;

public class V8EngineDelegate extends Delegate {
    private static final String TAG = "AriverEngine:V8EngineDelegate";

    private Context mContext;
    /**
     * Chosen once in the constructor from the JVM's os.arch; in the shown code it is only logged.
     */
    private final String SO_NAME;

    public V8EngineDelegate(Context context) {
        this.mContext = context;

        // Only an exact, case-insensitive "aarch64" picks the 64-bit name; every other
        // architecture, including an unset property, falls back to the 32-bit one.
        if ("aarch64".equalsIgnoreCase(System.getProperty("os.arch"))) {
            SO_NAME = "libwebviewuc_64.so";
        }  else {
            SO_NAME = "libwebviewuc.so";
        }
        RVLogger.d(TAG, "got soname: " + SO_NAME);
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public String getConfig(String key, String defaultValue) {
        return defaultValue;
    }

    @Override
    public String getWebViewCoreSoPath() {
        return WVCore.getInstance().getV8SoPath();
    }

    @Override
    public void unzipWebViewCoreSo() {
    }

    @Override
    public Object takeProcessLock(String lockName) {
        ProcessLock processLock = new ProcessLock(lockName);
        Object lockFile = processLock.tryLock();
        return lockFile;
    }

    @Override
    public void releaseProcessLock(Object processLock) {
        // Anything that is not a ProcessLock, including null, is ignored and nothing is unlocked.
        if (processLock instanceof ProcessLock) {
            ((ProcessLock)processLock).unlock();
        }
    }

    @Override
    public void log(LogData log) {
    }
}
