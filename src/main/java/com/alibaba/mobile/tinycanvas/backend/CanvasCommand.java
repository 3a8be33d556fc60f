/*
 * Mutable public fields with no constructor; every field starts null.
 */
package com.alibaba.mobile.tinycanvas.backend;

/**
 * 一条画布指令：名称、参数、扩展参数与回调
 */
public class CanvasCommand {
    public String name;
    public Object params;
    public Object extParams;
    public CanvasBackend.Callback callback;
}
