/*
 * Carries one native-library update task: the libraries to fetch, the directory they go to, the
 * outcome's error code and message, and a listener that hands out separate download and install
 * listeners.
 */
package com.taobao.update;

import com.taobao.update.framework.TaskContext;
import com.taobao.update.model.NativeLibInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 一次 so 更新：要下载的库、下载目录、结果与监听
 */
public class NativeLibUpdateContext extends TaskContext {
    /**
     * Starts as an empty list rather than null, so callers can add entries directly.
     */
    public List<NativeLibInfo> libInfos = new ArrayList<>();
    public String downLoadPath;
    public int errorCode;
    public String errorMsg;
    public NativeLibUpdateListener nativeLibUpdateListener;

    /** 更新过程的监听 */
    public interface NativeLibUpdateListener {
        DownloadListener getDownloadListener();

        InstallListener getInstallListener();
    }

    /** 安装过程的监听 */
    public interface InstallListener {
        void onInstallSuccess(String url, String path);

        void onInstallFailed(String url, String path);
    }

    /** 下载过程的监听 */
    public interface DownloadListener {
        void onDownloadError(String url, int errorCode, String msg);

        void onDownloadFinish(String url, String path);

        void onDownloadAllFinish(boolean allFinish);
    }
}
