/*
 * Runs a frame loop on a canvas view's render thread that, every frame interval, runs and drains
 * the callbacks queued with requestAnimationFrame, and lets callers start, pause and stop it. The
 * loop runnable flushes the queue, then re-posts itself with a delay equal to the interval minus
 * the flush time. It stops re-posting once the animating flag is cleared. Pausing cancels the
 * pending loop task and posts one extra flush whose newly queued callbacks are tagged; stopping
 * posts a final flush that skips those tagged callbacks and then empties the queue. The view is
 * held weakly, so once it is collected every post, cancel and request is silently dropped.
 */
package com.alibaba.mobile.canvas.animation;

import com.alibaba.mobile.canvas.log.CLog;
import com.alibaba.mobile.canvas.view.CanvasNativeView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 可控制暂停恢复的 requestAnimationFrame
 */
public class CanvasAnimator {
    // 动画循环的时间间隔
    private long frameInterval;
    // fps
    private int fps;

    // 记录每次渲染前的帧数据
    private List<FrameRecord> frameList;

    /**
     * Together with animatePaused this gives three states: running (true, false), paused (false,
     * true) and stopped (false, false).
     */
    private AtomicBoolean animating;

    private AtomicBoolean animatePaused;

    /**
     * Set only while the pause-time flush runs, so callbacks requested during that flush are
     * tagged pendingOnPauseAdded.
     */
    private boolean pauseFlushFrameMode;

    /**
     * The same instance is re-posted on each frame, so cancelFrameLoop can remove the pending post
     * by reference.
     */
    private Runnable frameLoopRunnable;

    private WeakReference<CanvasNativeView> canvasViewRef;

    private String traceId;

    public CanvasAnimator(CanvasNativeView view) {
        canvasViewRef = new WeakReference<>(view);
        // The view must be non-null here; its trace id tags every log line this class writes.
        traceId = view.getTraceId();

        // default fps
        setRenderFps(60);
        // init frame data
        frameList = new ArrayList<FrameRecord>();
        // init state
        animating = new AtomicBoolean(false);
        animatePaused = new AtomicBoolean(false);

        // inner loop runnable
        frameLoopRunnable = new Runnable() {
            @Override
            public void run() {
                // Checked on every run, so clearing animating ends the loop even if a post was
                // already queued.
                if (animating.get()) {
                    long startTs = System.currentTimeMillis();
                    // 立即刷新当前帧
                    flushFrame(false);
                    // 控制帧率
                    long realFrameRunTs = System.currentTimeMillis() - startTs;
                    // Example: at 60 fps the interval is 16 ms; a 5 ms flush gives an 11 ms delay,
                    // while a 20 ms flush gives -4, which is clamped to 0 so the next frame is
                    // posted at once.
                    long delayTs = frameInterval - realFrameRunTs;
                    if (delayTs < 0) {
                        delayTs = 0;
                    }
                    if (null != canvasViewRef.get()) {
                        canvasViewRef.get().postRenderTaskDelayed(frameLoopRunnable, delayTs);
                    }
                }
            }
        };
    }

    // 开始动画
    public void startAnimation() {
        startFrameLoop();
    }

    // 暂停动画
    public void pauseAnimation() {
        pauseFrameLoop();
    }

    // 结束动画
    public void stopAnimation() {
        stopFrameLoop();
    }

    private void startFrameLoop() {
        // Runs when stopped or paused, so it also resumes a paused animation; a second call while
        // running does nothing.
        if (!isAnimating()) {
            innerLog("startLoop");
            animating.set(true);
            animatePaused.set(false);
            postRenderTask(frameLoopRunnable);
        }
    }

    private void pauseFrameLoop() {
        if (isAnimating()) {
            innerLog("pauseLoop");
            animating.set(false);
            animatePaused.set(true);

            // 取消渲染
            cancelFrameLoop();
            // 预刷新一帧数据
            postRenderTask(new Runnable() {
                @Override
                public void run() {
                    // 标记预刷新期间加入的请求
                    pauseFlushFrameMode = true;
                    // The loop is already cancelled here, so this gives queued callbacks one last
                    // frame; anything they request now is tagged and stays queued until resume or
                    // stop.
                    flushFrame(false);
                    pauseFlushFrameMode = false;
                }
            });
        }
    }

    private void stopFrameLoop() {
        // Runs from both the running and paused states; the final flush passes true so callbacks
        // tagged during a pause flush are skipped, and the queue is then emptied.
        if (!isAnimateStopped()) {
            innerLog("stopLoop");
            animating.set(false);
            animatePaused.set(false);

            // 取消渲染
            cancelFrameLoop();
            // 最后刷新一帧数据
            postRenderTask(new Runnable() {
                @Override
                public void run() {
                    // 最后刷新一次剩余的
                    flushFrame(true);
                    // 清空
                    frameList.clear();
                }
            });
        }
    }

    public boolean isAnimating() {
        return animating.get();
    }

    public boolean isAnimatePaused() {
        return animatePaused.get();
    }

    public boolean isAnimateStopped() {
        return !animating.get() && !animatePaused.get();
    }

    // 添加请求，不支持重复
    public void requestAnimationFrame(final Runnable runnable) {
        handleRenderTask(new Runnable() {
            @Override
            public void run() {
                // Duplicates are matched by reference, so requesting the same Runnable twice
                // before a flush queues it once.
                boolean find = false;
                for (FrameRecord frameInfo : frameList) {
                    if (frameInfo.runnable == runnable) {
                        find = true;
                        break;
                    }
                }
                if (!find) {
                    FrameRecord recordInfo = new FrameRecord();
                    recordInfo.runnable = runnable;
                    // 在暂停预刷新时加入的，终止动画时不执行
                    recordInfo.pendingOnPauseAdded = pauseFlushFrameMode;
                    frameList.add(recordInfo);
                }
            }
        });
    }

    /**
     * 触发一次更新
     *
     * @param runnable
     */
    private void postRenderTask(Runnable runnable) {
        if (null != canvasViewRef.get()) {
            canvasViewRef.get().postRenderTask(runnable);
        }
    }

    /**
     * 同步执行操作
     *
     * @param runnable
     */
    private void handleRenderTask(Runnable runnable) {
        if (null != canvasViewRef.get()) {
            canvasViewRef.get().handleRenderTask(runnable);
        }
    }

    // 取消动画的渲染
    private void cancelFrameLoop() {
        if (null != canvasViewRef.get()) {
            canvasViewRef.get().cancelRenderTask(frameLoopRunnable);
        }
    }

    /**
     * 一次渲染记录
     */
    private static class FrameRecord {
        // 渲染任务
        public Runnable runnable;
        // 是否在暂停预刷新的时候加入进来的
        public boolean pendingOnPauseAdded;
    }

    /**
     * 设置目标fps
     *
     * @param fps
     */
    public void setRenderFps(int fps) {
        if (fps <= 0) {
            fps = 60;
        }
        // For example, 0 or -5 becomes 60, 120 is capped at 60, and 30 gives an interval of
        // 1000/30 = 33 ms by integer division.
        this.fps = Math.min(60, fps);
        this.frameInterval = 1000 / this.fps;
        innerLog("setRenderFps:" + fps);
    }

    /**
     * 获取fps
     *
     * @return fps
     */
    public int getRenderFps() {
        return this.fps;
    }

    /**
     * 刷新一帧
     */
    private void flushFrame(boolean isOnStop) {
        if (frameList.size() > 0) {
            // Iterating a copy after clearing means callbacks that request a frame while running
            // are queued for the next flush instead of running again in this one.
            List<FrameRecord> list = new ArrayList<FrameRecord>(frameList);
            frameList.clear();

            for (FrameRecord frameInfo : list) {
                // 在暂停预刷新的时候加入进来的项，终止动画时不执行
                if (frameInfo.pendingOnPauseAdded && isOnStop) {
                    continue;
                }
                frameInfo.runnable.run();
            }
        }
    }

    private void innerLog(String msg){
        CLog.i(String.format("CanvasAnimator(%s) %s", traceId, msg));
    }
}
