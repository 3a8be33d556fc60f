/*
 * Turns JSON event data into home-list items. The list parser walks the array by index and hands
 * each element to the object parser. The object parser fills a NewArriveEventDataBean field by
 * field and passes the "tagListDto" and "products" arrays to CommonProductLabel and ProductBean. A
 * missing element still yields a plain HomeBaseItem, so the list keeps one entry per array slot.
 */
package com.lanvevio.android.entity

import org.json.JSONArray
import org.json.JSONObject

class NewArriveEventDataBean : ItemEventDataBean() {
    /**
     * Returns 0x11 as this item's view type, written as a literal rather than a named constant.
     */
    override fun getBindViewType(): Int {
        return 0x11
    }

    companion object{
        fun getNREventListFromJsonArray(array:JSONArray?):ArrayList<HomeBaseItem>{
            val ret = ArrayList<HomeBaseItem>()
            // A null array gives an empty list, not null.
            if (array !=  null){
                val count = array.length()
                for (i in 0 until count){
                    // optJSONObject returns null for a slot that is not an object, and that null
                    // becomes a bare HomeBaseItem entry.
                    ret.add(getNREventFromJsonObject(array.optJSONObject(i)))
                }
            }
            return ret
        }

//       解析JsonObject
        fun getNREventFromJsonObject(jsonObj:JSONObject?):HomeBaseItem{
            if (jsonObj != null) {

                // optString leaves a field as "" and optInt leaves totalCount as 0 when the key is
                // absent.
                val ret = NewArriveEventDataBean()

//                事件ID
                ret.eventId = jsonObj.optString("eventId")
//                事件Code
                ret.eventCode = jsonObj.optString("eventCode")
//                品牌ID
                ret.siloId = jsonObj.optString("siloId")
//                品牌名称
                ret.siloName = jsonObj.optString("siloName")
//                品牌英文名称
                ret.englishName = jsonObj.optString("englishName")
//                品牌中文名
                ret.chineseName = jsonObj.optString("chineseName")
//                图片
                ret.imageUrl = jsonObj.optString("imageUrl")
//                折扣
                ret.discount = jsonObj.optString("discount")
//                指定统计参数
                ret.spm_b = jsonObj.optString("spm_b")
//                商品标签列表
                ret.tagListDto = CommonProductLabel.getCommonProductLabelListFromJsonArray(jsonObj.optJSONArray("tagListDto"))
//                商品总数量
                ret.totalCount = jsonObj.optInt("totalCount")
//                该事件下的商品列表
                ret.products = ProductBean.getProductBeanListFromJsonArray(jsonObj.optJSONArray("products"))
                return ret
            } else {
                // The fallback is a base HomeBaseItem, not a NewArriveEventDataBean, so none of
                // the event fields are set.
                return HomeBaseItem()
            }
        }
    }
}
