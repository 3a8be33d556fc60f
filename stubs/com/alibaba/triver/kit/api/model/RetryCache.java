// Stand-in for the Triver kit API's RetryCache: how often an app's launch was retried.
package com.alibaba.triver.kit.api.model;

public class RetryCache {
    public int retryTime;
}
