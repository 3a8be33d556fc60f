/*
 * Implementations receive the open Camera in order to change its settings.
 */
package com.taobao.android.camera;

import android.hardware.Camera;

/**
 * 在相机线程上修改相机参数
 */
public interface SettingRunnable {
    void makeSetting(Camera camera);
}
