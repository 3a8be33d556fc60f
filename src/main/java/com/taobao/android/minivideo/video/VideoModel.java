/*
 * Plain serializable value holder whose public fields are set and read directly, with no
 * validation.
 */
package com.taobao.android.minivideo.video;

import java.io.Serializable;

/**
 * 录制或选择的视频：文件路径、宽高、时长（秒）与大小（KB）
 */
public class VideoModel implements Serializable {
    public String apFilePath;
    public long width;
    public long height;
    public long duration;
    public long size;
}
