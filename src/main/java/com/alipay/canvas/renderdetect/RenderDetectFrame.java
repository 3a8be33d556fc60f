/*
 * Plain holder for one render-check frame. Every field is public and is filled in by the code that
 * runs the check. Each instance gets its own random frameId when it is created.
 */
package com.alipay.canvas.renderdetect;

import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 一帧渲染检测：native 与 WebView 两边的绘制数据、耗时与比对结果
 */
public class RenderDetectFrame {
    /**
     * A fresh random UUID per instance keeps frames apart unless a caller overwrites the id.
     */
    public String frameId = UUID.randomUUID().toString();
    public int canvasWidth;
    public int canvasHeight;
    public String canvasStatus;
    public String canvasCommands;
    public String imagesJson;
    public List<ToWebImageData> imagesList;
    public Map<String, String> toDrawCanvasFrameTokenMap;
    public byte[] nativePixels;
    public byte[] webPixels;
    public String webBase64;
    public float correlation;
    public boolean isCompareSuccess;
    public long startTimestamp;
    public long endTimestamp;
    public long totalCost;
    public long compareCost;
    public long nativeGetImageCost;
    public long webViewRenderCost;
    public long webViewToNativeMsgCost;
    public long webViewToDataUrlCost;
    public long webViewDecodePixelsCost;
    public RenderDetector.Callback callback;
}
