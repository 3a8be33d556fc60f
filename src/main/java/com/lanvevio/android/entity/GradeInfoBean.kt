/*
 * Parses member grade data: five strings read from keys of the same name, including the spellings
 * keepGradeneedAmount and dealineDate, plus a list of GradeCodeBean. A null JSON yields null.
 * Otherwise missing keys leave empty strings.
 */
package com.lanvevio.android.entity

import org.json.JSONObject

/**
 * 会员等级信息 (个人中心 / 会员等级页): 当前等级、升级与保级还需的消费金额、等级到期日、各等级名称
 */
class GradeInfoBean : BaseObject() {
    var currentGradeCode: String = ""
    var nextGradeNeedAmount: String = ""
    var keepGradeneedAmount: String = ""
    var dealineDate: String = ""
    /**
     * A string flag, not a boolean.
     */
    var isWillExpireFlag: String = ""
    var gradeList: ArrayList<GradeCodeBean> = ArrayList()

    companion object {
        @JvmStatic
        fun getGradeInfoFromJsonObj(json: JSONObject?): GradeInfoBean? {
            if (json == null) return null
            return GradeInfoBean().apply {
                currentGradeCode = json.optString("currentGradeCode")
                nextGradeNeedAmount = json.optString("nextGradeNeedAmount")
                keepGradeneedAmount = json.optString("keepGradeneedAmount")
                dealineDate = json.optString("dealineDate")
                isWillExpireFlag = json.optString("isWillExpireFlag")
                val list = json.optJSONArray("gradeList")
                // With no gradeList the range is empty, so list!! is reached only for a real
                // array. Non-object slots are skipped.
                for (i in 0 until (list?.length() ?: 0)) {
                    val item = list!!.optJSONObject(i) ?: continue
                    gradeList.add(GradeCodeBean().apply {
                        gradeCode = item.optString("gradeCode")
                        gradeName = item.optString("gradeName")
                    })
                }
            }
        }
    }
}
