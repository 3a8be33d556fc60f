package com.lanvevio.android.base.net.stack;

import com.android.volley.toolbox.HurlStack;

/**
 * 客服会话请求队列的网络栈: 以 HttpURLConnection 发送请求
 */
public class RequestStack extends HurlStack {
}
