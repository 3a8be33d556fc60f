/*
 * Sizes are int fields. toJSONString hands the whole object to fastjson, which writes its public
 * fields, summaryMem included.
 */
package com.alibaba.mobile.canvas.data;

import java.util.Map;

/**
 * 某一时刻的进程内存（KB）
 */
public class MemoryRecord {
    public int totalPss;
    public int dalvikPss;
    public int nativePss;
    public int otherPss;
    public int swappedPss;
    public int swappablePss;
    public int totalPrivateDirty;
    public int totalSharedDirty;
    public int totalPrivateClean;
    public int totalSharedClean;
    public Map<String, String> summaryMem;

    public String toJSONString() {
        return com.alibaba.fastjson.JSON.toJSONString(this);
    }
}
