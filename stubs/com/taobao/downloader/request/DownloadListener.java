// Stand-in for Taobao's Downloader SDK DownloadListener.
package com.taobao.downloader.request;

public interface DownloadListener {
    void onDownloadStateChange(String url, boolean finish);

    void onDownloadError(String url, int errorCode, String msg);

    void onDownloadProgress(int percent);

    void onDownloadFinish(String url, String path);

    void onFinish(boolean isAllFinish);

    void onNetworkLimit(int type, Param param, NetworkLimitCallback callback);

    interface NetworkLimitCallback {
        void hint(boolean allow);
    }
}
