/*
 * Decides where audio files are stored and what they are named.
 */
package com.taobao.android.miniaudio.utils;

import android.content.Context;

import java.io.File;
import java.util.UUID;

/**
 * 音频文件的存放目录与文件名
 */
public class FileUtil {
    public static final String AUDIO_FILE_SUFFIX = ".amr";

    /**
     * 应用外部文件目录（不可用时用内部目录），以 "/" 结尾
     */
    public static String getSDPath(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        // The trailing separator lets callers append a file name directly.
        return dir.getAbsolutePath() + File.separator;
    }

    public static String getRandomFileName(String suffix) {
        // A random UUID with its dashes removed gives 32 hex characters, then the suffix, for
        // example .amr.
        return UUID.randomUUID().toString().replace("-", "") + suffix;
    }
}
