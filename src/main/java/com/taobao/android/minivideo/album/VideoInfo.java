/*
 * frame is transient, so it is not serialized and comes back null after deserialization.
 */
package com.taobao.android.minivideo.album;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * 相册中的一个视频：路径、首帧与时长（毫秒，文本）
 */
public class VideoInfo implements Serializable {
    public String path;
    public transient Bitmap frame;
    public String duration;
}
