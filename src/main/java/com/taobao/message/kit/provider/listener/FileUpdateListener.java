package com.taobao.message.kit.provider.listener;

/**
 * 文件上传结果回调
 */
public interface FileUpdateListener {
}
