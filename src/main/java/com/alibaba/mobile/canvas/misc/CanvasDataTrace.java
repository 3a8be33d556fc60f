/*
 * Each perf method takes its one info record plus the whole CanvasDumpInfo, so a report can pair a
 * figure with the canvas it came from; traceCreate takes the dump alone.
 */
package com.alibaba.mobile.canvas.misc;

import com.alibaba.mobile.canvas.data.CanvasDumpInfo;
import com.alibaba.mobile.canvas.data.CanvasFpsInfo;
import com.alibaba.mobile.canvas.data.CanvasMemoryInfo;
import com.alibaba.mobile.canvas.data.CanvasStartupInfo;

/**
 * 画布数据埋点
 */
public interface CanvasDataTrace {
    void traceCreate(CanvasDumpInfo dumpInfo);

    void tracePerfStarup(CanvasStartupInfo startupInfo, CanvasDumpInfo dumpInfo);

    void tracePerfFps(CanvasFpsInfo fpsInfo, CanvasDumpInfo dumpInfo);

    void tracePerfMemory(CanvasMemoryInfo memoryInfo, CanvasDumpInfo dumpInfo);
}
