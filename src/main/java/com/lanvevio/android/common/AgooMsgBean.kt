/*
 * Plain holder for a push message's fields, all nullable and starting null.
 */
package com.lanvevio.android.common

/**
 * 推送消息: 标题、正文、大图和扩展信息 (副标题)
 */
class AgooMsgBean {
    var title: String? = null
    var text: String? = null
    var img: String? = null
    var exts: Exts? = null

    class Exts {
        var subtitle: String? = null
    }
}
