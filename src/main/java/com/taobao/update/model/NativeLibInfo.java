/*
 * Plain holder for one library's URL, expected MD5, path string and downloaded file.
 */
package com.taobao.update.model;

import java.io.File;

/**
 * 一个待更新的 so：下载地址、MD5、文件名与下载后的本地文件
 */
public class NativeLibInfo {
    public String url;
    public String md5;
    public String path;
    public File localFile;
}
