package com.lanvevio.android.windVane

import android.content.Context
import android.taobao.windvane.extra.uc.WVUCWebView

/**
 * WVFragment 使用的 WebView
 */
class MyWebView(context: Context) : WVUCWebView(context)
