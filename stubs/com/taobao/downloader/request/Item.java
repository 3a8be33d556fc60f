// Stand-in for Taobao's Downloader SDK Item: one file to download.
package com.taobao.downloader.request;

public class Item {
    public String url;
    public String md5;
    public String name;
}
