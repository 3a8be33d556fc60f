package com.lanvevio.android.entity

/**
 * 首页专题活动楼层: 标题、背景图、按钮 (文案、颜色、链接), floorId 为活动 id
 */
class HomePageSpecialActItemBean(
    var floorId: String? = null,
    var topic: String? = null,
    var activityPicUrl: String? = null,
    var action: String? = null,
    var actionColor: String = "",
    var url: String? = null
) : BaseObject()
