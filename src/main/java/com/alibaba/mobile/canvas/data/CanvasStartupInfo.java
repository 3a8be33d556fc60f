/*
 * Records wall-clock millisecond timestamps at the startup steps of a canvas, from creation
 * through native library load and context init to the first frame. It also holds two costs passed
 * in already measured, and derives durations from these values.
 */
package com.alibaba.mobile.canvas.data;

import android.annotation.SuppressLint;

/**
 * 测试耗时的 Info
 */
public class CanvasStartupInfo {

    // 是否是首次创建
    public boolean isColdStart;

    // 创建
    public long createCanvasTs;
    // 初始化 so 完成
    public long initSoTs;
    // canvas context可用
    public volatile long initCanvasContextTs;
    // 开始初始化canvas context时间
    public volatile long initCanvasContextStartTs;

    // android 收到第一个 frame
    public long firstFrameReceiveTs;
    // android 首屏渲染时间
    public long firstFrameRenderTs;

    /**
     * Callers supply these through the setters; nothing here computes them.
     */
    public int initCanvasContextCost;
    public int initEGLCost;

    public void setColdStart(boolean isColdStart) {
        this.isColdStart = isColdStart;
    }

    public void recordCreate() {
        createCanvasTs = System.currentTimeMillis();
    }

    public void recordInitSo() {
        initSoTs = System.currentTimeMillis();
    }

    /**
     * This field and initCanvasContextTs are volatile, so a write from one thread is seen by reads
     * on other threads.
     */
    public void recordInitCanvasContextStart() {
        initCanvasContextStartTs = System.currentTimeMillis();
    }

    public void recordInitCanvasContext() {
        initCanvasContextTs = System.currentTimeMillis();
    }

    public void recordReceiveFirstFrame() {
        firstFrameReceiveTs = System.currentTimeMillis();
    }

    public void recordRenderFirstFrame() {
        firstFrameRenderTs = System.currentTimeMillis();
    }

    public void setInitCanvasContextCost(int cost) {
        initCanvasContextCost = cost;
    }

    public void setInitEGLCost(int cost) {
        initEGLCost = cost;
    }

    public long costOfTotal() {
        // Example: create at 1000, library loaded at 1040, context init started at 1100 and ready
        // at 1300 give total 300, init so 40 and wait 60; total stays 0 until the context is
        // recorded.
        return initCanvasContextTs > 0 ? initCanvasContextTs - createCanvasTs : 0;
    }

    public long costOfFirstFrameRender() {
        // Stays 0 until the first frame is rendered; otherwise it measures the time from receipt
        // to render.
        return firstFrameRenderTs > 0 ? firstFrameRenderTs - firstFrameReceiveTs : 0;
    }

    public long costOfFirstFrameAvailable() {
        return firstFrameRenderTs > 0 ? firstFrameRenderTs - createCanvasTs : 0;
    }

    public long costOfInitCanvasContext() {
        return initCanvasContextCost;
    }

    public long costOfWaitInitCanvasContext() {
        // Unlike the guarded costs, this subtracts directly, so before the start is recorded it
        // returns 0 - initSoTs, a negative value.
        return initCanvasContextStartTs - initSoTs;
    }

    public long costOfInitEGL() {
        return initEGLCost;
    }

    public long costOfInitSo() {
        return initSoTs - createCanvasTs;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public String toString() {
        return String.format("CanvasStartupInfo(#%s){total=%d,is_cold_start=%b,init_so=%d," +
                        "wait_init_canvas=%d,init_canvas_context=%d,init_egl=%d,ff_render=%d," +
                        "ff_available=%d}",
                String.valueOf(this.hashCode()),
                costOfTotal(),
                isColdStart,
                costOfInitSo(),
                costOfWaitInitCanvasContext(),
                costOfInitCanvasContext(),
                costOfInitEGL(),
                costOfFirstFrameRender(),
                costOfFirstFrameAvailable());
    }
}
