/*
 * Holds the summary of one captured HTTP request: the decoded API URL, its start time, duration,
 * status code and response size. Two instances compare equal when their start times match, so the
 * start time acts as the identity.
 */
package com.tmall.wireless.disguiser.charles.model;

import java.io.Serializable;
import java.net.URLDecoder;

/**
 * 这是Http请求的模型类
 */
public class NetApi implements Serializable {

    /**
     * 经过 URLDecode 的 url_api
     */
    public String url_api;

    /**
     * 开始时间毫秒数(作为equals的默认判断条件)
     */
    public long startTime;

    /**
     * 请求时间毫秒
     */
    public long costTime;

    /**
     * 200、304、404....
     */
    public int statusCode;

    /**
     * 大小byte
     */
    public int responseLength;

    /**
     * 详情地址
     */
    public String url;

    public NetApi(String url_api, long startTime) {
        // The one-argument decode uses the platform's default charset.
        this.url_api = URLDecoder.decode(url_api);
        this.startTime = startTime;
    }

    @Override
    public boolean equals(Object obj) {
        NetApi netPack = (NetApi) obj;
        return startTime == netPack.startTime;
    }
}
