/*
 * Carries profile, grade and header height for the personal center head row; unless given, height
 * is computed by ToastUtil.dip2px at each construction and, being a data-class property, counts in
 * equals.
 */
package com.lanvevio.android.entity

import com.lanvevio.android.util.ToastUtil

/**
 * PersonCenter的头部 (用户信息与等级) 模型; height 是头部占位的高度 (未量出头部前为起始的 88dp)
 */
data class PersonCenterHeadDataModel(
    var profile: Profile? = null,
    var gradeInfoBean: GradeInfoBean? = null,
    var height: Int = ToastUtil.dip2px(88)
) : PersonCenterBaseItem() {
    override fun getBindViewType(): Int {
        return PersonCenterBaseItem.PERSON_CENTER_HEAD_VIEW
    }
}
