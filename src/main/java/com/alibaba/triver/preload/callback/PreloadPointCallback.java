/*
 * Both outcomes report the cost; only a failure adds an int code.
 */
package com.alibaba.triver.preload.callback;

/**
 * Told how a preload job went: its cost in ms, and on failure the job's error code.
 */
public interface PreloadPointCallback {
    void onSuccess(long cost);

    void onFailed(long cost, int errorCode);
}
