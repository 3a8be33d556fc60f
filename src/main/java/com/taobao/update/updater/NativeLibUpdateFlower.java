/*
 * Downloads the libraries, then installs them only if the download succeeded and no download
 * listener is set; nativeLibUpdateListener must not be null.
 */
package com.taobao.update.updater;

import com.taobao.update.NativeLibUpdateContext;

/**
 * 执行so文件下载注册流程
 */
public class NativeLibUpdateFlower {

    public void excute(NativeLibUpdateContext context) {
        new NativeLibDownloader().excute(context);
        //没有下载监听时才安装
        if (context.nativeLibUpdateListener.getDownloadListener() == null && context.success == true) {
            //注册下载好的so到虚拟机中
            new NativeLibInstaller().excute(context);
        }
    }

}
