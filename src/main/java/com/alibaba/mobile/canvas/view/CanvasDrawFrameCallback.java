/*
 * With a single abstract method, it can be given as a lambda.
 */
package com.alibaba.mobile.canvas.view;

/**
 * 一帧绘制完成
 */
public interface CanvasDrawFrameCallback {
    void onDrawFrameFinished(CanvasDrawFrameResult result);
}
