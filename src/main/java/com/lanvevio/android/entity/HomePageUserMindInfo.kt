/*
 * Parses a home-page JSON response into a list item that holds an error message, an error number
 * and a list of entries. Each entry has two images, a kind, a link, a title and begin/end strings.
 * The outer companion parser reads the top-level fields and passes the "resultList" array to
 * UserMind's list parser, which turns each element into one entry. Null input at any level gives
 * default-filled objects instead of failing.
 */
package com.lanvevio.android.entity

import org.json.JSONArray
import org.json.JSONObject

class HomePageUserMindInfo : HomeBaseItem() {
    var errorInfo = ""
    var errorNum = 0
    var resultList :ArrayList<UserMind> = ArrayList()

    override fun getBindViewType(): Int {
       return 2
    }

    /**
     * Each constant's number matches the code the parser maps from "mind_type", but the
     * constructor argument is not stored, so that mapping is done by the when block.
     */
    enum class Type(type: Int) {
        TYPE_NEW(1),
        TYPE_BIG_BARND(2),
        TYPE_OVERSEAS(3),
        TYPE_VIP(4),
        TYPE_NULL(5)
    }

    class UserMind(
            var image4: String = "",
            var image6: String = "",
            var mind_type: Type = Type.TYPE_NULL,
            var url: String = "",
            var title: String = "",
            var begin: String = "",
            var end: String = ""
    ) : BaseObject() {

        companion object {
            fun getUserMindFromJsonObj(jsonObj: JSONObject?): UserMind {
                val item = UserMind()
                if (jsonObj == null) {
                    return item
                } else {
                    item.image4 = jsonObj.optString("image4")
                    item.image6 = jsonObj.optString("image6")
                    // optInt gives 0 when "mind_type" is missing or not numeric, so such entries
                    // fall to TYPE_NULL, as does any code outside 1–4, such as 7.
                    val mind_typeInt = jsonObj.optInt("mind_type")
                    val mind_type = when (mind_typeInt) {
                        1 -> Type.TYPE_NEW
                        2 -> Type.TYPE_BIG_BARND
                        3 -> Type.TYPE_OVERSEAS
                        4 -> Type.TYPE_VIP
                        else -> Type.TYPE_NULL
                    }
                    item.mind_type = mind_type
                    item.url = jsonObj.optString("url")
                    item.title = jsonObj.optString("title")
                    item.begin = jsonObj.optString("begin")
                    item.end = jsonObj.optString("end")
                    return item
                }
            }

            fun getUserMindListFromJsonArray(jsonArray: JSONArray?): ArrayList<UserMind> {
                val list = ArrayList<UserMind>()
                if (jsonArray != null) {
                    for (i in 0 until jsonArray.length()) {
                        // optJSONObject returns null for an element that is not an object, and the
                        // single-entry parser then returns a default UserMind, so the list is
                        // always as long as the array.
                        list.add(getUserMindFromJsonObj(jsonArray.optJSONObject(i)))
                    }
                }
                return list
            }
        }
    }

    companion object {
        fun getUserMindFromJsonObj(jsonObj: JSONObject?): HomePageUserMindInfo {
            val item = HomePageUserMindInfo()
            if (jsonObj == null) {
                return item
            } else {
                item.errorInfo = jsonObj.optString("errorInfo")
                item.errorNum = jsonObj.optInt("errorNum")
                item.resultList = UserMind.getUserMindListFromJsonArray(jsonObj.optJSONArray("resultList"))
                return item
            }
        }
    }
}
