/*
 * Builds a LogModel for each event reported on one traced instance and hands it to every
 * registered receiver. Each model is stamped with the trace name and id and a copy of the
 * instance's key/value options. Options and receivers may be added from any thread at any time.
 * Each broadcast sees the options as they stood when it copied them.
 */
package com.taobao.windmill.analyzer;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 一个小程序实例的分析：链路信息、全局参数与日志接收方
 */
public class AnalyzerInstance {
    private final String traceName;
    private final String traceId;
    private final Map<String, String> options = new HashMap<>();
    /**
     * The copy-on-write list lets receivers be added while a broadcast iterates; that broadcast
     * finishes with the receivers it started with.
     */
    private final List<ILogReceiver> receivers = new CopyOnWriteArrayList<>();

    public AnalyzerInstance(String traceName, String traceId) {
        this.traceName = traceName;
        this.traceId = traceId;
    }

    public String getTraceId() {
        return traceId;
    }

    public void addReceiver(ILogReceiver receiver) {
        // Null receivers are dropped, so the broadcast loop never calls through null.
        if (receiver != null) {
            receivers.add(receiver);
        }
    }

    public synchronized void addOptions(Map<String, String> values) {
        options.putAll(values);
    }

    public synchronized void addOption(String key, String value) {
        options.put(key, value);
    }

    public void sendBroadcast(int level, String source, String tag, LogStatus status, Serializable info, String tag2) {
        // Short form: no identifier, no error code or message, and not a monitor event.
        sendBroadcast(level, null, source, tag, status, null, null, info, tag2, false);
    }

    public void sendBroadcast(int level, String identifier, String source, String tag, LogStatus status,
                              String errorCode, String errorMsg, Serializable info, String tag2, boolean monitor) {
        LogModel logModel = new LogModel();
        logModel.traceId = traceId;
        logModel.traceName = traceName;
        logModel.identifier = identifier;
        logModel.stage = source;
        // The source argument becomes the stage, and tag2 becomes the label.
        logModel.tag = tag;
        logModel.label = tag2;
        logModel.status = status;
        logModel.errorCode = errorCode;
        logModel.errorMsg = errorMsg;
        logModel.info = info;
        synchronized (this) {
            // Copied under the same lock the option setters use. Each LogModel gets its own
            // snapshot, which later addOption calls cannot change.
            logModel.options = new HashMap<>(options);
        }
        for (ILogReceiver receiver : receivers) {
            receiver.onReceived(level, logModel, monitor);
        }
    }
}
