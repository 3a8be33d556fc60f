package com.taobao.message.kit.provider.listener;

/**
 * 文件下载结果回调
 */
public interface FileDownloadListener {
}
