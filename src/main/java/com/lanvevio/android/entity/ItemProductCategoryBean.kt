package com.lanvevio.android.entity

/**
 * 新品频道的一个分类标签
 */
data class ItemProductCategoryBean(var id: String = "", var name: String = "") : BaseObject()
