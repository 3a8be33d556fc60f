package com.lanvevio.android.entity

/**
 * 1x2 楼层的一个频道: 标题、副标题、利益点、按钮文案, 封面取自 floorId 的推荐商品
 */
class HomePage1x2ItemBean(
    var mainTopic: String? = null,
    var assistTopic: String? = null,
    var assistTopicColor: String? = null,
    var benefit: String? = null,
    var benefitColor: String? = null,
    var action: String? = null,
    var floorId: String? = null,
    var url: String? = null
) : BaseObject()
