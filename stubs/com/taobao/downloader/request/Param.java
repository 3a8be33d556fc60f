// Stand-in for Taobao's Downloader SDK Param: where and how a request downloads.
package com.taobao.downloader.request;

public class Param {
    public int network;
    public String fileStorePath;
    public int callbackCondition;
    public boolean foreground;
    public int priority;
    public String bizId;
}
