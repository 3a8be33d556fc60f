/*
 * Turns a size-chart JSON object into a MerchandiseMeasure holding a unit, a table of cell
 * strings, per-column pixel widths, model information and measuring text. The pipe-separated
 * "sizeTableKeys" string gives the keys; iterateHorizontal builds one list per key by reading it
 * from every object in "sizeTable", and calculateColumnWidth walks the same objects and measures
 * their strings. Width measurement creates TextViews from the application held by AppDelegate, so
 * that instance must exist before parsing.
 */
package com.lanvevio.android.entity

import android.view.View
import android.widget.TextView
import org.json.JSONArray
import org.json.JSONObject

class MerchandiseMeasure : com.lanvevio.android.entity.BaseObject() {
    var sizeUnit: String? = null
    /**
     * Outer index follows keyList order, inner index follows the position of the object in the
     * JSON "sizeTable" array.
     */
    var sizeTable: List<List<String>>? = null
    /**
     * Holds one entry per JSON row object, matching the inner index of sizeTable.
     */
    var columnWidth: java.util.ArrayList<Int>? = null
    var model: MerchandiseMeasureModel? = null
    var howMeasure: String? = null

    data class MerchandiseMeasureModel(val info: String, val wear: String) : com.lanvevio.android.entity.BaseObject() {
        companion object {
            /**
             * Returns null only for null input; absent fields become empty strings through
             * optString.
             */
            fun getMerchandiseMeasureModelFromJsonObj(jsonObj: JSONObject?): MerchandiseMeasureModel? {
                return if (jsonObj != null) {
                    val info = jsonObj.optString("modelInfo")
                    val wear = jsonObj.optString("modelWear")
                    MerchandiseMeasureModel(info, wear)
                } else {
                    null
                }
            }
        }

        fun getModelContent(): String {
            val separator = "  "
            val title = "模特信息："
            return when {
                // For example, info "170cm" and wear "M" give "模特信息：170cm  M", and when both are
                // empty the result is "" with no title.
                !android.text.TextUtils.isEmpty(info) && !android.text.TextUtils.isEmpty(wear) ->
                    "$title$info$separator$wear"
                !android.text.TextUtils.isEmpty(info) -> "$title$info"
                !android.text.TextUtils.isEmpty(wear) -> "$title$wear"
                else -> ""
            }
        }
    }

    companion object {
        val textSize = 12f
        /**
         * These pixel values are computed once, when the companion object is first initialised.
         */
        val defaultHeight = com.lanvevio.android.util.ToastUtil.dp(30)
        val defaultWidth = com.lanvevio.android.util.ToastUtil.dp(90)
        val padding = com.lanvevio.android.util.ToastUtil.dp(15)


        fun getMerchandiseMeasureFromJsonObj(jsonObj: JSONObject?): MerchandiseMeasure? {
            return jsonObj?.let {
                MerchandiseMeasure().run {
                    val sizeUnit = jsonObj.optString("sizeUnit")
                    val sizeTableKeys = jsonObj.optString("sizeTableKeys")
                    // For example, "S|M|L" gives three keys, one sizeTable list per key.
                    val keyList = sizeTableKeys.split("|")
                    val tableArray = jsonObj.optJSONArray("sizeTable")
                    val sizeTable = iterateHorizontal(keyList, tableArray)
                    val columnWidth = calculateColumnWidth(keyList, tableArray)
                    this.sizeUnit = sizeUnit
                    this.sizeTable = sizeTable
                    this.columnWidth = columnWidth
                    this.model = MerchandiseMeasureModel.getMerchandiseMeasureModelFromJsonObj(jsonObj)
                    this.howMeasure = jsonObj.optString("howMeasue")
                    this
                }
            }
        }

        private fun iterateVertical() {}

        /**
         * 以尺码表里的各个属性为单位，以列横向遍历
         */
        private fun iterateHorizontal(keyList: List<String>, tableArray: JSONArray?): List<List<String>> {
            val dataList = mutableListOf<List<String>>()
            // With no keys or an absent or empty array, the result is an empty list.
            if (keyList.isNotEmpty() && (tableArray != null && tableArray.length() != 0)) {
                val size = keyList.size
                var i = 0
                while (i < size) {
                    val key = keyList[i]
                    val columnList = mutableListOf<String>()
                    for (j in 0 until tableArray.length()) {
                        val item = tableArray.optJSONObject(j)
                        columnList.add(item.optString(key))
                    }
                    dataList.add(columnList)
                    i++
                }
            }
            return dataList
        }

        /**
         * 根据每一列中最宽的字符串计算出该列的最低宽度
         */
        private fun calculateColumnWidth(keyList: List<String>, tableArray: JSONArray?): ArrayList<Int> {
            val columnWidth: ArrayList<Int> = arrayListOf()
            if (keyList.isNotEmpty() && (tableArray != null && tableArray.length() != 0)) {
                val size = tableArray.length()
                for (i in 0 until size) {
                    // For row object i, collects the value of every key, so the width covers all
                    // cells shown for that row.
                    val contentOfColumn: List<String> = (0 until keyList.size).map { j ->
                        val key = keyList[j]
                        val item = tableArray.optJSONObject(i)
                        item.optString(key)
                    }
                    // Each cell's width is its measured text width plus padding on both sides; for
                    // example, with a 40 px string and 45 px of padding the cell needs 130 px, and
                    // the widest cell wins.
                    val width =
                        contentOfColumn.map { item -> measureTextWidth(item) + padding * 2 }
                            .max()
                    columnWidth.add(width ?: defaultWidth)
                }
            }
            return columnWidth
        }

        private fun measureTextWidth(text: String): Int {
            val textView = TextView(com.lanvevio.android.base.AppDelegate.getInstance().app)
            textView.textSize = textSize
            textView.text = text
            // UNSPECIFIED lets the TextView report its natural single-line width instead of being
            // limited by a parent size.
            val unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            textView.measure(unspecified, unspecified)
            return textView.measuredWidth
        }
    }


}
