package com.lanvevio.android.entity

/**
 * PersonCenter的头部 (用户信息与等级) 模型; height 是头部的高度 (未给出时由布局决定)
 */
data class PersonCenterHeadDataModel(
    var profile: Profile? = null,
    var gradeInfoBean: GradeInfoBean? = null,
    var height: Int? = null
) : PersonCenterBaseItem() {
    override fun getBindViewType(): Int {
        return PersonCenterBaseItem.PERSON_CENTER_HEAD_VIEW
    }
}
