/*
 * There are two ways in: commitCanvasCall takes a CanvasCall and returns nothing, while
 * invokeCanvasCommand returns a result. A CanvasCommand can also carry a Callback.
 */
package com.alibaba.mobile.tinycanvas.backend;

/**
 * 小程序画布指令的执行端
 */
public abstract class CanvasBackend {

    /** 指令的返回结果 */
    public interface Callback {
        void onResult(Object result);
    }

    public abstract void commitCanvasCall(CanvasCall canvasCall);

    public abstract Object invokeCanvasCommand(CanvasCommand canvasCommand);
}
