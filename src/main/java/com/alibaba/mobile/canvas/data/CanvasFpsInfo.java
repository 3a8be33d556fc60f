/*
 * Measures frame rate by splitting a run of update calls into short regions, turning each region's
 * frame count and duration into one fps sample, and summarising those samples. Callers call
 * startIfNot, then update once per frame, then stop, which closes any open region and fills
 * maxFps, minFps, avgFps and lowFpsPercent.
 */
package com.alibaba.mobile.canvas.data;

import android.annotation.SuppressLint;

import java.util.ArrayList;
import java.util.List;

public class CanvasFpsInfo {

    // 区域时间间隔，默认
    private long regionInterval = 100;
    // 区域内最大帧数
    private long frameCountMax = 60;

    // 最大 fps
    public float maxFps;
    // 最小 fps
    public float minFps;
    // 平均 fps
    public float avgFps;
    // 低于 30 帧比例
    public float lowFpsPercent;

    private boolean hasStarted = false;
    private boolean hasBeginRegion = false;
    private List<Float> fpsList = new ArrayList<>();

    private long startTimestamp;
    private long lastTimestamp = 0;
    private long currentFrameCount = 0;

    public void update() {
        long now = System.currentTimeMillis();
        // 未初始化
        if (lastTimestamp <= 0) {
            // lastTimestamp is 0 before the first region and after reset, so that call only opens
            // a new region.
            beginFpsRegion();
            return;
        }

        // 结束上次，开始下次
        if (currentFrameCount > frameCountMax ||
                (now - lastTimestamp) > regionInterval) {
            // A region closes once it has counted more than 60 frames or more than 100 ms have
            // passed since the previous update. The timestamp moves first, so a stall is counted
            // in the closing region: 5 frames from 1000 to 1064 and then an update at 1264 give
            // 5000/264 ≈ 18.9 fps.
            lastTimestamp = now;
            endFpsRegion();
            beginFpsRegion();
        } else {
            // inc
            currentFrameCount++;
            lastTimestamp = now;
        }
    }

    public void reset() {
        // clear list
        fpsList.clear();
        lastTimestamp = 0;
        startTimestamp = 0;
        currentFrameCount = 0;
    }

    // 开始记录 fps 区域内信息
    private void beginFpsRegion() {
        hasBeginRegion = true;
        currentFrameCount = 1;
        startTimestamp = System.currentTimeMillis();
        lastTimestamp = startTimestamp;
    }

    // 结束记录区域内 fps 信息
    private void endFpsRegion() {
        long interval = lastTimestamp - startTimestamp;
        // A region of zero duration adds no sample, which avoids dividing by zero.
        if (interval > 0) {
            float fps = 1000 * currentFrameCount / (float) interval;
            fpsList.add(fps);
        }
        hasBeginRegion = false;
    }

    //--- public methods --------------------------------------------------------------------------

    public void startIfNot() {
        if (!hasStarted) {
            hasStarted = true;
            beginFpsRegion();
        }
    }

    public void stop() {
        if (hasStarted) {
            hasStarted = false;
            if (hasBeginRegion) {
                endFpsRegion();
            }
            caculateResult();
        }
    }

    public List<Float> getFpsList() {
        return fpsList;
    }

    public void caculateResult() {
        // count for low fps frames
        float minFps = 30f;
        float lowCount = 0;

        // With no samples the results keep their starting values: min stays Integer.MAX_VALUE, and
        // max, avg and lowFpsPercent stay 0.
        float minFpsResult = Integer.MAX_VALUE;
        float maxFpsResult = 0;
        float avgFpsResult = 0;
        float totalFps = 0;
        float lowFpsPercentResult = 0;

        for (float item : fpsList) {
            if (minFpsResult > item) {
                minFpsResult = item;
            }
            if (maxFpsResult < item) {
                maxFpsResult = item;
            }
            totalFps += item;
            if (item < minFps) {
                lowCount++;
            }

        }

        if (fpsList.size() > 0) {
            avgFpsResult = totalFps / fpsList.size();
            // This is a fraction, not a percent: samples 62, 55, 20 and 25 give 2/4 = 0.5, with
            // avg 40.5.
            lowFpsPercentResult = lowCount / fpsList.size();
        }

        this.minFps = minFpsResult;
        maxFps = maxFpsResult;
        avgFps = avgFpsResult;
        lowFpsPercent = lowFpsPercentResult;

    }

    @SuppressLint("DefaultLocale")
    @Override
    public String toString() {
        return String.format("CanvasFpsInfo(#%s){avg=%f,min=%f,max=%f,low_percent=%f,fps count=%d}",
                String.valueOf(this.hashCode()),
                avgFps, minFps, maxFps, lowFpsPercent, fpsList.size());
    }

}
