/*
 * Records a timed chain of nodes for one operation and reports its end to a listener. The
 * constructor seeds the list with a start node, the record overloads append more, and success or
 * fail closes the trace; formatTime, totalTime and relativeTime read node startTimes as
 * differences from earlier nodes.
 */
package com.taobao.message.kit.monitor;

import android.support.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@Keep
public class Trace implements Serializable {

    private static final long serialVersionUID = 1L;

    public final static String KEY_START_NODE = "#";

    public String id;

    /**
     * Set by whichever of success or fail runs first; a later call to either is then ignored.
     */
    public boolean isFinish = false;

    public List<TraceNode> traceNodes = new ArrayList<>();

    public Set<String> successTriggers = new HashSet<>();

    public Set<String> failTriggers = new HashSet<>();

    public TraceListener listener;

    public Trace(TraceListener listener) {
        // Index 0 is the baseline that totalTime and relativeTime subtract.
        traceNodes.add(new TraceNode(KEY_START_NODE));
        this.listener = listener;
    }

    /**
     * 记录事件节点
     */
    public void record(List<TraceNode> traceNodes) {
        // A null list is ignored, as is a null node in the single-node overload.
        if (traceNodes != null) {
            this.traceNodes.addAll(traceNodes);
        }
    }

    /**
     * 记录事件节点
     */
    public void record(TraceNode traceNode) {
        if (traceNode != null) {
            traceNodes.add(traceNode);
        }
    }

    public void record(String name) {
        record(new TraceNode(name));
    }

    public <T> void record(String name, T object) {
        record(new TraceNode(name, object));
    }

    public void success() {
        if (!isFinish) {
            isFinish = true;
            if (listener != null) {
                listener.success(this);
            }
        }
    }

    public void fail(String code, String subCode, String msg) {
        if (!isFinish) {
            isFinish = true;
            if (listener != null) {
                listener.fail(this, code, subCode, msg);
            }
        }
    }

    public String formatTime() {
        StringBuilder stringBuilder = new StringBuilder();
        // Starts at 1 so each line pairs a node with the one before: startTimes 100, 130 and 180
        // yield two lines ending in 30 and 50; only the start node yields an empty string.
        for (int i = 1; i < traceNodes.size(); i++) {
            stringBuilder.append('[');
            stringBuilder.append(traceNodes.get(i - 1).code);
            stringBuilder.append('-');
            stringBuilder.append(traceNodes.get(i).code);
            stringBuilder.append(']');
            stringBuilder.append(String.valueOf(traceNodes.get(i).startTime - traceNodes.get(i - 1).startTime));
            stringBuilder.append('\n');
        }
        return stringBuilder.toString();
    }

    public long totalTime() {
        // Last startTime minus the first; for the example above, 180 - 100 = 80.
        return traceNodes.isEmpty() ? -1 : traceNodes.get(traceNodes.size() - 1).startTime - traceNodes.get(0).startTime;
    }

    public long relativeTime(int index) {
        return traceNodes.isEmpty() ? -1 : traceNodes.get(index).startTime - traceNodes.get(0).startTime;
    }

    public interface TraceListener {
        void success(Trace trace);

        void fail(Trace trace, String code, String subCode, String msg);
    }

    public interface TraceError {
        String getCode();

        String getSubCode();

        String getMsg();
    }
}
