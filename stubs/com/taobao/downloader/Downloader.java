// Stand-in for Taobao's Downloader SDK: downloads each item of a request over HTTP into the request's folder
// on a background thread and reports through the listener.
package com.taobao.downloader;

import com.taobao.downloader.request.DownloadListener;
import com.taobao.downloader.request.DownloadRequest;
import com.taobao.downloader.request.Item;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Downloader {
    private static final Downloader instance = new Downloader();

    public static Downloader getInstance() {
        return instance;
    }

    public void download(final DownloadRequest request, final DownloadListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean allFinish = true;
                File dir = new File(request.downloadParam.fileStorePath);
                dir.mkdirs();
                for (Item item : request.downloadList) {
                    String name = item.name != null ? item.name : item.url.substring(item.url.lastIndexOf('/') + 1);
                    File target = new File(dir, name);
                    HttpURLConnection connection = null;
                    try {
                        connection = (HttpURLConnection) new URL(item.url).openConnection();
                        int code = connection.getResponseCode();
                        if (code != HttpURLConnection.HTTP_OK) {
                            allFinish = false;
                            listener.onDownloadError(item.url, code, "http " + code);
                            continue;
                        }
                        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                            byte[] buffer = new byte[8192];
                            int n;
                            while ((n = in.read(buffer)) != -1) {
                                out.write(buffer, 0, n);
                            }
                        }
                        listener.onDownloadFinish(item.url, target.getAbsolutePath());
                    } catch (Exception e) {
                        allFinish = false;
                        listener.onDownloadError(item.url, -1, String.valueOf(e.getMessage()));
                    } finally {
                        if (connection != null) {
                            connection.disconnect();
                        }
                    }
                }
                listener.onFinish(allFinish);
            }
        }, "Downloader").start();
    }
}
