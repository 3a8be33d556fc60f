package com.lanvevio.android.http

/** 请求参数: ApiActions.createUrlParam 返回的 RequestParams2 */
typealias UrlParams = RequestParams2
