/*
 * All fields start null or false until the creator sets them; there is no logic here.
 */
package com.alibaba.mobile.tinycanvas.backend;

import android.view.View;

import com.taobao.gcanvas.view.GCanvasObject;

/**
 * 创建 GCanvasBackend 的参数
 */
public class GCanvasBackendParams {
    public View hostView;
    public GCanvasObject canvasObject;
    public String appId;
    public String domId;
    public boolean isCubeTinyApp;
    public boolean isWebGL;
}
