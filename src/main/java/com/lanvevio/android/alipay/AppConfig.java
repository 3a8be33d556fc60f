/*
 * Holds the HTTPDNS account id under two names that both point to the same constant.
 */
package com.lanvevio.android.alipay;

/**
 * App-wide SDK settings read by the web pages.
 */
public class AppConfig {

    /** 阿里云HTTPDNS账号（网页预解析域名用） */
    public static final String HTTPDNS_ACCOUNT_ID = "httpdns_account";

    public static final String HTTP_DNS_ACCOUNT_ID = HTTPDNS_ACCOUNT_ID;
}
