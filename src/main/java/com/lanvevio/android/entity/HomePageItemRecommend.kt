/*
 * Models one recommended product on the home page. The companion factory fills it from a JSON
 * object, and helper methods then derive the display texts: sizes from sizeList, a discount badge
 * from itemPrice or the plain discount field, and tags from brandName and categoryName. Every
 * field keeps its default (empty string, zero or empty list) unless the factory overwrites it.
 */
package com.lanvevio.android.entity

import com.lanvevio.android.util.ToastUtil
import org.json.JSONObject

class HomePageItemRecommend : BaseObject() {
    var id = ""//itemID
    var glsCode = ""
    var name = ""
    var brandName = ""//品牌名
    var categoryName = ""//品类名
    var discount = ""//折扣
    var stockQty = 0//库存
    var showLayer = false//背面图片标记
    var marketPrice = ""//市场价格
    var itemPrice = ItemPrice()//商品价格
    var imageList = ArrayList<String>()//全部图片集合(正面图)
    var gif360Url = ""//360度GIF
    var mix360Url = ""//正背面混合播放的GIF地址

    //标签集合
    var labelList = ArrayList<CommonProductLabel>()

    //尺码集合
    var sizeList = ArrayList<ProductSize>()

    var shareObject: ShareObject? = ShareObject()

    /**
     * 得到尺码显示内容
     * @param maxShow 最多显示的尺码
     * @return 如 S / M / L
     */
    fun getSizeContent(maxShow: Int = 2): String {
        var sizeStr = ""
        if (sizeList.isNotEmpty()) {
            // Only the last shown size omits the separator. For example, sizes S, M and L with
            // maxShow 2 give maxIndex 2, so the result is "S / M". A single size gives just "S".
            val maxIndex = minOf(maxShow, sizeList.size)
            sizeList.forEachIndexed { i, productSize ->
                if (i < maxShow) {
                    sizeStr += if (i < (maxIndex - 1)) "${productSize.size} / " else productSize.size
                }
            }
        }
        return sizeStr
    }

    /**
     * 得到折扣展示数据
     */
    fun getDiscountContent(): String {
        var disc = getPriceDiscount()

        if (disc.isNotEmpty()) {
            try {
                // The discount is read as tenths of the full price. For example, "8.5" gives 85,
                // so per is 15 and the text is "15%" and "OFF" on two lines. A value of "10" gives
                // 0 and an empty badge, and non-numeric text falls into the catch and also yields
                // an empty badge.
                val per = 100 - (disc.toFloat() * 10).toInt()
                disc = if (per == 0) "" else """$per%
            |OFF""".trimMargin()
            } catch (e: Exception) {
                disc = ""
            }
        }
        return disc
    }


    private fun getPriceDiscount(): String {
        // Chooses the discount that matches the price type. Any type not listed falls back to the
        // item's own discount field.
        return when (itemPrice.itemPriceType) {
            ItemPrice.TYPE_NORMAL -> {
                itemPrice.discount
            }
            ItemPrice.TYPE_NEW -> {
                itemPrice.newDiscount
            }
            ItemPrice.TYPE_VIP, ItemPrice.TYPE_NORMAL_VIP -> {
                itemPrice.vipDiscount
            }
            else -> {
                discount
            }
        }
    }

    /**
     * 标签：品牌名、品类名及两者的组合
     * @param maxShow 组合标签首尾各保留的字符数
     */
    fun getTagList(maxShow: Int = 6): ArrayList<String> {
        val tagList = ArrayList<String>()

        if (brandName.isNotEmpty()) {
            // A brand name over 20 characters keeps its first 18 characters plus "...". A category
            // name over 12 characters keeps its first 8.
            if (brandName.length > 20) {
                tagList.add(brandName.slice(0..17) + "...")
            } else {
                tagList.add(brandName)
            }
        }

        if (categoryName.isNotEmpty()) {
            if (categoryName.length > 12) {
                tagList.add(categoryName.slice(0..7) + "...")
            } else {
                tagList.add(categoryName)
            }
        }

        // The combined tag is added only when both names are present. It is built from the full
        // names, not the shortened tags above.
        if (tagList.size > 1) {
            val textLength = brandName.length + categoryName.length
            if (textLength > 12) {
                // Keeps maxShow characters from each end. For example, "Abcdefgh" and "Shirts"
                // total 14, so with 6 the tag becomes "Abcdef...Shirts".
                val sequence = (brandName + categoryName).subSequence(0, maxShow)
                val sequenceEnd = (brandName + categoryName).subSequence(textLength - maxShow, textLength)
                tagList.add(sequence.toString() + "..." + sequenceEnd.toString())
            } else {
                tagList.add(brandName + categoryName)
            }
        }

        return tagList
    }

    companion object {
        fun getHomePageRecommendFromJsonObj(jsonObj: JSONObject?): HomePageItemRecommend {

            val homePageItemRecommend = HomePageItemRecommend()

            // A null object returns an instance with all defaults.
            jsonObj?.let {
                homePageItemRecommend.apply {
                    this.id = jsonObj.optString("id")
                    this.glsCode = jsonObj.optString("glsCode")
                    this.name = jsonObj.optString("name")
                    this.brandName = jsonObj.optString("brandName")
                    this.categoryName = jsonObj.optString("categoryName")
                    this.discount = jsonObj.optString("discount")
                    this.stockQty = jsonObj.optInt("stockQty")
                    this.marketPrice = jsonObj.optString("marketPrice")
                    this.itemPrice = ItemPrice.getItemPriceFromJsonObj(jsonObj.optJSONObject("itemPriceDto"))
                    this.imageList = ArrayList(ToastUtil.getStringList(jsonObj, "imgUrl"))
                    this.gif360Url = jsonObj.optString("gif360Url")
                    this.mix360Url = jsonObj.optString("mix360Url")
                    //标签集合
                    this.labelList = ArrayList(ToastUtil.getObjectList<CommonProductLabel>(jsonObj, "tagListDto") { json ->
                        CommonProductLabel.getCommonProductLabelFromJsonObj(json)
                    })

                    //得到尺码集合
                    this.sizeList = ArrayList(ToastUtil.getObjectList(jsonObj, "products") { json ->
                        ProductSize.getProductSizeFromJsonObj(json)
                    })
                    // Replaces the default ShareObject with whatever the factory returns for
                    // "share". Callers must therefore treat shareObject as nullable.
                    this.shareObject = ShareObject.getShareObjectFromJsonObj(jsonObj.optJSONObject("share"))
                }
            }
            return homePageItemRecommend
        }
    }
}
