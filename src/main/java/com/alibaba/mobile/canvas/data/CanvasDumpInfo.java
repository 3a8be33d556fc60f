/*
 * Public fields only; what is not filled stays null or 0, and each CanvasDataTrace call receives
 * the whole object.
 */
package com.alibaba.mobile.canvas.data;

/**
 * 画布状态快照：描述、尺寸、帧数与性能数据
 */
public class CanvasDumpInfo {
    public CanvasDesc canvasDesc;
    public int frameCount;
    public String contextType;
    public String canvasStatus;
    public CanvasSize canvasSize;
    public CanvasStartupInfo startupInfo;
    public CanvasFpsInfo fpsInfo;
    public CanvasMemoryInfo memoryInfo;
}
