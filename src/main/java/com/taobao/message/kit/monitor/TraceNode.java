/*
 * Trace step stamped with wall-clock time when it is constructed; the one-argument form leaves the
 * object null.
 */
package com.taobao.message.kit.monitor;

/**
 * 链路中的一个节点：名称、开始时间与附带对象
 */
public class TraceNode {
    public String code;
    public long startTime;
    public Object object;

    public TraceNode(String code) {
        this(code, null);
    }

    public TraceNode(String code, Object object) {
        this.code = code;
        this.object = object;
        this.startTime = System.currentTimeMillis();
    }
}
