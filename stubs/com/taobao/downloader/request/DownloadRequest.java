// Stand-in for Taobao's Downloader SDK DownloadRequest: the items and their parameters.
package com.taobao.downloader.request;

import java.util.List;

public class DownloadRequest {
    public List<Item> downloadList;
    public Param downloadParam;
}
