package com.lanvevio.android.entity

/**
 * 品牌墙的一个品牌: 图片, 链接 (为空时打开品牌页)
 */
class HomePageBrand9ItemBean(
    var brandId: String? = null,
    var brandPicUrl: String? = null,
    var url: String? = null
) : BaseObject()
