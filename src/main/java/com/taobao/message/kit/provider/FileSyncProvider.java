/*
 * Declares asynchronous file transfers that report through a caller-supplied listener: an upload
 * tagged with its kind of file, and a download from a resource URL to a local path.
 */
package com.taobao.message.kit.provider;

import com.taobao.message.kit.provider.listener.FileDownloadListener;
import com.taobao.message.kit.provider.listener.FileUpdateListener;

public interface FileSyncProvider {


    /**
     * Kind of file passed as the first argument of uploadFile.
     */
    enum FileUploadType {
        /**
         * Video
         */
        UPLOAD_TYPE_VIDEO,

        /**
         * Image
         */
        UPLOAD_TYPE_IMAGE,

        /**
         * 日志
         */
        UPLOAD_TYPE_DEBUG
    }

    void uploadFile(FileSyncProvider.FileUploadType typeEnum, final String filePath, final FileUpdateListener listener);

    /**
     * 下载文件
     * @param resourceUrl 文件url
     * @param localPath 本地路径
     * @param listener 回调监听
     */
    void downloadFile(String resourceUrl, String localPath, FileDownloadListener listener);

}
