/*
 * Makes sure every library in the context has a local file whose md5 matches, downloading the ones
 * that are missing and reporting the outcome through context.success and errorCode. Files already
 * in the download directory are reused or deleted by checkExist, and only libraries still without
 * a localFile go to the downloader. The asynchronous download is made blocking with a latch that
 * onFinish releases, and then every library's file is checked against its md5.
 */
package com.taobao.update.updater;

import com.taobao.downloader.Downloader;
import com.taobao.downloader.request.DownloadListener;
import com.taobao.downloader.request.DownloadRequest;
import com.taobao.downloader.request.Item;
import com.taobao.downloader.request.Param;
import com.taobao.update.NativeLibUpdateContext;
import com.taobao.update.framework.UpdateRuntime;
import com.taobao.update.model.NativeLibInfo;
import com.taobao.update.utils.Md5Util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class NativeLibDownloader {

    /**
     * Blocks the calling thread until the downloader calls onFinish. checkExist must run before
     * buildItemList, because buildItemList skips any library whose localFile checkExist has set.
     */
    public void excute(final NativeLibUpdateContext context) {
        //step1:检查本地已下载的文件，md5不一致的删除
        checkExist(context);
        //step2:组装下载列表
        List<Item> downloadList = buildItemList(context.libInfos);
        //step3:如果没有下载，则直接返回
        if (downloadList == null || downloadList.isEmpty()) {
            // Every library is already on disk with a matching md5, so the run counts as
            // successful, and -44 records that nothing was downloaded.
            context.success = true;
            context.errorCode = -44;//无需下载
            return;
        }
        //step4:开始下载
        //使用锁来实现同步
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        //添加下载监听
        DownloadListener listener = new DownloadListener() {

            @Override
            public void onDownloadStateChange(String url, boolean finish) {

            }

            @Override
            public void onDownloadError(String url, int errorCode, String msg) {
                // The error is forwarded and recorded here but the latch is not released. The
                // success value set here is overwritten when onFinish runs.
                if (context.nativeLibUpdateListener != null && context.nativeLibUpdateListener.getDownloadListener()!=null) {
                    context.nativeLibUpdateListener.getDownloadListener().onDownloadError(url,errorCode,msg);
                }
                //更新结果
                context.success = false;
                //记录错误码
                context.errorCode = errorCode;
                return;
            }

            @Override
            public void onDownloadProgress(int percent) {
            }

            @Override
            public void onDownloadFinish(String url, String path) {
                if (context.nativeLibUpdateListener != null && context.nativeLibUpdateListener.getDownloadListener()!=null) {
                    context.nativeLibUpdateListener.getDownloadListener().onDownloadFinish(url,path);
                }
                // 更新状态
                for (NativeLibInfo libInfo : context.libInfos) {
                    // The downloader reports by URL, so the URL is matched back to its library.
                    // localFile is only replaced when the reported path really exists.
                    if (libInfo.url.equals(url)) {
                        //更新localFile的路径
                        if(new File(path).exists()){
                            libInfo.localFile = new File(path);
                        }
                    }
                }
            }

            @Override
            public void onFinish(boolean isAllFinish) {
                if (context.nativeLibUpdateListener != null && context.nativeLibUpdateListener.getDownloadListener()!=null) {
                    context.nativeLibUpdateListener.getDownloadListener().onDownloadAllFinish(isAllFinish);
                }
                //更新结果，通知锁继续执行
                context.success = isAllFinish;
                // This is the only countDown in the class, so it is what wakes the waiting excute
                // call.
                countDownLatch.countDown();
            }

            @Override
            public void onNetworkLimit(int type, Param param, NetworkLimitCallback networkLimitCallback) {

            }
        };
        //请求开始下载
        DownloadRequest request = new DownloadRequest();
        request.downloadList = downloadList;
        Param param = new Param();
        param.network = 7;//下载环境
        // Files are stored in the same directory that checkExist scans, so a later run can reuse
        // them.
        param.fileStorePath = context.downLoadPath;//保存地址
        param.callbackCondition = 0;
        param.foreground = false;
        request.downloadParam = param;
        param.priority = 20;
        param.bizId = "nativeLibDownload";
        //触发下载
        Downloader.getInstance().download(request, listener);
        //阻塞等待异步下载完毕
        try {
            countDownLatch.await();
            //下载完毕了，检查md5是否通过
            if (context.success && new File(context.downLoadPath).listFiles() != null) {
                // Every library is checked, including files reused from disk, and any mismatch
                // sets success to false with code -150.
                for (NativeLibInfo libInfo : context.libInfos) {
                    if (!Md5Util.isMd5Same(libInfo.md5, libInfo.localFile.getAbsolutePath())) {
                        // md5校验异常
                        UpdateRuntime.log("check md5 file error");
                        context.success = false;
                        context.errorMsg = "md5校验失败";
                        context.errorCode = -150;
                    }
                }
            }
            return;
        } catch (Throwable e) {
            // An interrupted wait or a failure during the md5 check is only printed, and the
            // context keeps the last values it was given.
            e.printStackTrace();
        }
    }

    /**
     * A file belongs to a library when the library's path contains the file name, e.g. path
     * "arm/libfoo.so" and file "libfoo.so". A matching md5 makes that file the library's
     * localFile, and a mismatched file is deleted so it gets downloaded again. Returns at once if
     * the directory is missing or empty.
     */
    private void checkExist(NativeLibUpdateContext context) {
        File[] files = new File(context.downLoadPath).listFiles();
        for (NativeLibInfo libInfo : context.libInfos) {
            if (files == null || files.length == 0) {
                return;
            }
            for (File file : files) {
                if (!libInfo.path.contains(file.getName())) {
                    continue;
                }
                if (Md5Util.isMd5Same(libInfo.md5, file.getAbsolutePath())) {
                    libInfo.localFile = file;
                }else{
                    file.delete();
                }
            }
        }
    }


    /**
     * Returns an empty list, never null, when libInfos is null.
     */
    private List<Item> buildItemList(List<NativeLibInfo> libInfos) {
        List<Item>  itemList;
        if (libInfos == null) {
            itemList = new ArrayList<Item>(0);
        } else {
            itemList = new ArrayList<Item>(libInfos.size());
            for (NativeLibInfo libInfo : libInfos) {
                if (libInfo.localFile != null && libInfo.localFile.exists()) {
                    continue;
                }
                Item item = new Item();
                item.url = libInfo.url;
                item.md5 = libInfo.md5;
                itemList.add(item);
            }
        }
        return itemList;
    }
}
