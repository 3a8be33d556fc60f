/*
 * Turns performance and startup measurements into JSON trace messages and sends them over a debug
 * WebSocket channel. The send helpers build a TraceDataBean with category "P" and a small JSON
 * extra, convert it to a string and route it through sendTraceMessage, which wraps it as a
 * type/data object. While no channel is set or it is not connected, trace data is queued in a
 * cache. The next trace data sent over a connected channel first flushes that queue as one batch
 * message. setChannel must be called before anything leaves the queue, and callers set the startup
 * base times separately.
 */
package com.alibaba.ariver.tracedebug.core;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tracedebug.bean.TraceDataBean;
import com.alibaba.ariver.tracedebug.ws.TraceDebugWSChannel;
import com.alibaba.ariver.tracedebug.ws.TraceDebugWSChannelStatus;
import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.locks.ReentrantLock;

public class TraceDataReporter {

    private static final String TAG = "AriverTraceDebug:" + TraceDataReporter.class.getSimpleName();

    /**
     * Static, so it is shared by every reporter instance; it only guards the cache flush, and
     * tryLock keeps other senders from waiting on it.
     */
    private static final ReentrantLock mLock = new ReentrantLock();
    private long mAppxStartupBaseTime;
    private long mTinyAppStartupBaseTime;
    private TraceDebugWSChannel mChannel;
    /**
     * Holds trace strings produced while the channel is not connected, in arrival order, until the
     * next connected traceData send flushes them.
     */
    private ConcurrentLinkedQueue<Object> mTraceDataCache = new ConcurrentLinkedQueue<Object>();
    private String mDefaultClientType;
    private String mHomePageUrl;

    private App mApp;

    public TraceDataReporter(App app) {
        this.mApp = app;
        mHomePageUrl = app.getStartUrl();
        mDefaultClientType = RVProxy.get(TraceDebugEngine.class).getClientType();
    }

    protected void setChannel(TraceDebugWSChannel channel) {
        this.mChannel = channel;
    }

    public String getClientType() {
        return mDefaultClientType;
    }

    protected void sendCpu(String type, String data, String page) {
        sendInstantData(type, "P", "CPU", data, page);
    }

    protected void sendMem(String type, String data, String page) {
        sendInstantData(type, "P", "MEMORY", data, page);
    }

    protected void sendFPS(String type, String data, String page) {
        sendInstantData(type, "P", "FPS", data, page);
    }

    private void sendInstantData(String type, String category, String name, String data, String page) {
        JSONObject extra = new JSONObject();
        // data must be a decimal integer string, or parseInt throws NumberFormatException; "42"
        // for CPU yields an extra of {"CPU":42,"page":page}.
        extra.put(name, Integer.valueOf(Integer.parseInt(data)));
        extra.put("page", page);
        sendTraceData(TraceDataBean.obtain(type, category, name,
                System.currentTimeMillis(), extra.toJSONString()));
    }

    /**
     * time is an offset from the tiny-app base time; with base 1000 and time 250, the span is 1000
     * to 1250 and STARTUP is "250".
     */
    public boolean sendStartupTime(long time) {
        return sendStartupTime(mDefaultClientType, mTinyAppStartupBaseTime,
                mTinyAppStartupBaseTime + time);
    }

    public boolean sendStartupTime(String type, long time) {
        return sendStartupTime(type, mTinyAppStartupBaseTime,
                mTinyAppStartupBaseTime + time);
    }

    public boolean sendStartupTime(long beginTs, long endTs) {
        return sendStartupTime(mDefaultClientType, beginTs, endTs);
    }

    public boolean sendStartupTime(String type, long beginTs, long endTs) {
        JSONObject extra = new JSONObject();
        // The duration is stored as a string, unlike the integer values the CPU, memory and FPS
        // messages carry.
        extra.put("STARTUP", String.valueOf(endTs - beginTs));
        extra.put("page", mHomePageUrl);
        sendTraceData(TraceDataBean.obtain(type, "P", "STARTUP",
                beginTs, endTs, extra.toJSONString()));
        // 发送埋点校验信息
        ExecutorUtils.execute(ExecutorType.NORMAL, new Runnable() {
            @Override
            public void run() {
                try {
                    // 先等待5s
                    Thread.sleep(5000);
                    // Runs on a background executor after a 5-second delay, and is delivered only
                    // if the channel is connected at that moment, because autoAudit messages are
                    // never cached.
                    sendTraceMessage(TraceProtocolType.autoAudit, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Returns true whether the message was sent or only queued.
        return true;
    }

    public long getAppxStartupBaseTime() {
        return mAppxStartupBaseTime;
    }

    public void setAppxStartupBaseTime(long mAppxStartupBaseTime) {
        this.mAppxStartupBaseTime = mAppxStartupBaseTime;
    }

    public long getTinyAppStartupBaseTime() {
        return mTinyAppStartupBaseTime;
    }

    public void setTinyAppStartupBaseTime(long mTinyAppStartupBaseTime) {
        this.mTinyAppStartupBaseTime = mTinyAppStartupBaseTime;
    }

    public String getHomePageUrl() {
        return mHomePageUrl;
    }

    public void sendTraceData(TraceDataBean bean) {
        sendTraceData(bean.toString());
        // The bean is recycled right after its string form is taken, so callers must not use it
        // after this call.
        bean.recycle();
    }

    public void sendTraceData(String data) {
        sendTraceMessage(TraceProtocolType.traceData, data);
    }

    protected void sendTraceMessage(TraceProtocolType type, Object data) {
        // Evaluated once per call, so a connection that drops mid-call still takes the connected
        // path.
        boolean isChannelActive =
                mChannel != null && mChannel.getStatus() == TraceDebugWSChannelStatus.CONNECTED;
        switch (type) {
            case traceData: {
                if (isChannelActive) {
                    if (!mTraceDataCache.isEmpty()) {
                        try {
                            // The queue is checked again after the lock is acquired, because
                            // another thread may have flushed it in between. If tryLock fails,
                            // this thread skips the flush and sends only its own item, so that
                            // item can arrive before older queued ones.
                            if (mLock.tryLock() && !mTraceDataCache.isEmpty()) {
                                mChannel.sendMessage(packageTraceDebugProtocol(type,
                                        mTraceDataCache));
                                mTraceDataCache.clear();
                            }
                        } catch (Exception e) {
                            RVLogger.e(TAG, "innerSendTraceData error: " + e);
                        } finally {
                            // tryLock may have failed, so unlock only when this thread actually
                            // holds the lock.
                            if (mLock.isHeldByCurrentThread()) {
                                mLock.unlock();
                            }
                        }
                    }
                    // A single item is still sent as a list (empty for null), so the receiver gets
                    // the same shape as a flushed batch.
                    mChannel.sendMessage(packageTraceDebugProtocol(type, data != null ?
                            Arrays.asList(data) : Arrays.asList()));
                } else {
                    mTraceDataCache.offer(data);
                }
                break;
            }
            // Control messages are dropped rather than cached when the channel is not connected.
            case refresh:
            case getDeviceInfo:
            case autoAudit: {
                if (isChannelActive) {
                    mChannel.sendMessage(packageTraceDebugProtocol(type, data));
                }
                break;
            }
        }
    }

    private String packageTraceDebugProtocol(TraceProtocolType type, Object data) {
        JSONObject messageContent = new JSONObject();
        // fastjson writes the enum by name, giving for example
        // {"type":"traceData","data":["..."]}.
        messageContent.put("type", type);
        messageContent.put("data", data);
        return messageContent.toJSONString();
    }
}
