package com.lanvevio.android.util

import android.app.Activity
import android.graphics.Color
import android.text.TextUtils
import android.widget.ImageView
import org.json.JSONArray
import org.json.JSONObject

/*
 * 数据有无的分支写法：xxx { 有数据时 }.otherwise { 没有时 } —— 前一步执行了就返回 true，
 * 后一步只在前一步没有执行时执行。
 */

/** 不为空时把它交给 block，返回是否执行了 */
fun <T> T?.ifNotNull(block: (T) -> Unit): Boolean {
    if (this != null) {
        block(this)
        return true
    }
    return false
}

/** 字符串非空时执行 block，返回是否执行了 */
fun String?.ifNotEmpty(block: (String) -> Unit): Boolean {
    if (!TextUtils.isEmpty(this)) {
        block(this!!)
        return true
    }
    return false
}

/** 数据已取到时交给 block，返回是否执行了 */
fun <T> T?.transform(block: (T) -> Unit): Boolean = ifNotNull(block)

/** 列表已取到时交给 block，返回是否执行了 */
fun <T> List<T>?.forEachItem(block: (List<T>) -> Unit): Boolean = ifNotNull(block)

/** 前一步没有执行时执行 block */
fun Boolean.otherwise(block: () -> Unit) {
    if (!this) {
        block()
    }
}

fun Boolean.whenLoaded(block: () -> Unit) = otherwise(block)

fun Boolean.onFinished(block: () -> Unit) = otherwise(block)

/** 有错误文案时交给 block（如提示出来） */
fun String?.handleResult(block: (String) -> Unit) {
    if (!TextUtils.isEmpty(this)) {
        block(this!!)
    }
}

/** 还没有时执行 block（创建它） */
fun ensureFragment(fragment: Any?, block: () -> Unit) {
    if (fragment == null) {
        block()
    }
}

fun <T> safeGet(list: List<T>?, index: Int): T? = ToastUtil.getOrNull(list, index)

fun parseColor(color: String?, defaultColor: Int): Int = ToastUtil.parseColor(color, defaultColor)

fun parseColor(color: String?, defaultColor: String): Int = ToastUtil.parseColor(color, Color.parseColor(defaultColor))

fun loadImage(imageView: ImageView?, url: String?) = ToastUtil.loadImage(imageView, url)

fun showToast(msg: String?) = ToastUtil.show(msg)

fun isActivityInvalid(activity: Activity?): Boolean = ToastUtil.isActivityInvalid(activity)

/** key 对应数组的每个对象经 mapper 转换；没有该数组时为空列表 */
fun <T> JSONObject.parseList(key: String, mapper: (JSONObject) -> T): ArrayList<T> =
        mapArray(optJSONArray(key), mapper)

fun <T> JSONObject.optJSONArray(key: String, mapper: (JSONObject) -> T): ArrayList<T> =
        mapArray(optJSONArray(key), mapper)

fun <T> getJsonList(json: JSONObject?, key: String, mapper: (JSONObject) -> T): ArrayList<T> =
        mapArray(json?.optJSONArray(key), mapper)

private fun <T> mapArray(array: JSONArray?, mapper: (JSONObject) -> T): ArrayList<T> {
    val result = ArrayList<T>()
    if (array != null) {
        for (i in 0 until array.length()) {
            array.optJSONObject(i)?.let { result.add(mapper(it)) }
        }
    }
    return result
}
