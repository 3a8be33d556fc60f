package com.lanvevio.android.http.net.stack;

import com.android.volley.toolbox.HurlStack;

/**
 * 应用请求队列的网络栈: 以 HttpURLConnection 发送普通表单请求和带 multipart 请求体的上传请求
 */
public class MultiPartStack extends HurlStack {
}
