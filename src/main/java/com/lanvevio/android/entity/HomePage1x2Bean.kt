package com.lanvevio.android.entity

/**
 * 首页 1x2 频道楼层: 至多四个频道, 前两个为第一行
 */
class HomePage1x2Bean(var channels: List<HomePage1x2ItemBean>? = null) : BaseObject()
