/*
 * Builds a home-page entry from a JSON object and holds two lists of NineNewItem entries, each
 * parsed with parseList and each carrying its own product list. The JSON constructor reads fields
 * with optInt and optString, so missing keys give 0 or empty strings. A null object leaves every
 * field at its initial value. getFitableObject then decides whether this entry is kept or replaced
 * by a blank HomeBaseItem.
 */
package com.lanvevio.android.entity

import com.lanvevio.android.util.parseList
import java.io.Serializable
import org.json.JSONObject

class HomePageItemNineNew : HomeBaseItem {

    var errorNum = 0
    var errorInfo = ""
    var show2size = 0
    var show2 = mutableListOf<NineNewItem>()
    var show3 = mutableListOf<NineNewItem>()

    constructor() {}

    constructor(jsonObject: JSONObject?) {
        jsonObject?.run {
            errorNum = optInt("errorNum")
            errorInfo = optString("errorInfo")
            show2size = optInt("show2size")
            // When show2size is 4 or more, the items from show21 are appended after those from
            // show2, so show2 holds both arrays in that order; below 4, show21 is ignored.
            if (show2size >= 4) {
                show2.addAll(parseList("show2", { NineNewItem(it) }))
                show2.addAll(parseList("show21", { NineNewItem(it) }))
            } else {
                show2.addAll(parseList("show2", { NineNewItem(it) }))
            }
            show3 = parseList("show3", { NineNewItem(it) })
        }
    }

    override fun getBindViewType(): Int {
        return 22
    }

    // show2 恰好一项或 show3 为一到两项时返回空的 HomeBaseItem
    fun getFitableObject(): HomeBaseItem {
        // Example: show2 of 3 and show3 of 0 keeps this entry; show2 of 1, or show2 of 0 with
        // show3 of 2, gives a new blank HomeBaseItem.
        if (1 > show2.size || 1 < show2.size) {
            if (1 > show3.size || 2 < show3.size) {
                return this
            }
        }
        return HomeBaseItem()
    }

    inner class NineNewItem : Serializable {
        var id = ""
        var main_title = ""
        var sub_title = ""
        var typeName = ""
        var type = ""
        var show_type = ""
        var show_product_pic = ""
        var pic_url = ""
        var main_title_color = ""
        var sub_title_color = ""
        var background_color = ""
        var go_url = ""
        var top_show_type = ""
        var pic_main_title = ""
        var pic_sub_title = ""
        var products = mutableListOf<NineNewProduct>()

        constructor() {}
        /**
         * Each field falls back to an empty string when its key is absent, and the products are
         * converted one by one through NineNewProduct.
         */
        constructor(jsonObject: JSONObject?) {
            jsonObject?.run {
                id = optString("id")
                main_title = optString("main_title")
                sub_title = optString("sub_title")
                typeName = optString("typeName")
                type = optString("type")
                show_type = optString("show_type")
                show_product_pic = optString("show_product_pic")
                pic_url = optString("pic_url")
                main_title_color = optString("main_title_color")
                sub_title_color = optString("sub_title_color")
                background_color = optString("background_color")
                go_url = optString("go_url")
                top_show_type = optString("top_show_type")
                pic_main_title = optString("pic_main_title")
                pic_sub_title = optString("pic_sub_title")
                products = parseList("products", { NineNewProduct.getProductBeanFromJsonObj2(it)!! })
            }
        }
    }

    companion object {
        val TYPE_ON_NEW = "1" //上新
        val TYPE_ON_SALE = "2" //折扣
        val TYPE_BRAND = "3" //品牌街
        val TYPE_HOT_LIST = "4" //爆款榜
        val TYPE_GROUP = "5" //折扣拼团
        val TYPE_OTHER = "6" //热门分类
        val TYPE_SECONDHAND_GOODS = "7" //二手金刚
    }
}
