/*
 * Inserts a row describing an existing video file into the external video MediaStore table, so the
 * system gallery can list it, and returns the URI that the insert gives back.
 */
package com.taobao.android.minivideo.video;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * 把视频文件登记到系统相册
 */
public class AlbumNotifyHelper {

    public static Uri insertVideoToMediaStore(Context context, String filePath, long createTime, long duration) {
        File file = new File(filePath);
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.TITLE, file.getName());
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        // MediaStore dates are in seconds, so the millisecond time is divided: 12345678 ms becomes
        // 12345.
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, createTime / 1000);
        values.put(MediaStore.MediaColumns.DATE_ADDED, createTime / 1000);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
        values.put(MediaStore.MediaColumns.DATA, filePath);
        // Read from the file at call time; a missing file gives 0.
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        // Duration is written only when positive, which leaves the column unset for 0.
        if (duration > 0) {
            values.put(MediaStore.Video.VideoColumns.DURATION, duration);
        }
        return context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }
}
