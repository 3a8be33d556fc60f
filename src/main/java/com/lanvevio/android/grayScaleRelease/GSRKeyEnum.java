/*
 * LocalGSRStrategy passes each constant's name, unchanged, as the lookup key.
 */
package com.lanvevio.android.grayScaleRelease;

/**
 * 灰度发布的开关名，名字即灰度配置里的 key
 */
public enum GSRKeyEnum {
    GSR_BOTTOM_TAB_VERSION
}
