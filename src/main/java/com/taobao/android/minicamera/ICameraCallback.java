/*
 * Carries flash and device states, scan results, errors and stop results back to the caller.
 */
package com.taobao.android.minicamera;

/**
 * 小程序相机的状态与扫码结果回调
 */
public interface ICameraCallback {
    void flashState(int state);

    void scanSuccess(Object url);

    void deviceState(int state);

    void onError(Object error);

    void onStop(Object stopResult);
}
