/*
 * Pairs grade info and profile, both nullable, for the personal center's member-level row.
 */
package com.lanvevio.android.entity

/**
 * PersonCenter的会员等级模型
 */
data class PersonCenterMemberLevelDataModel(
    var gradeInfo: GradeInfoBean? = null,
    var profile: Profile? = null
) : PersonCenterBaseItem() {
    override fun getBindViewType(): Int {
        return PersonCenterBaseItem.PERSON_CENTER_MEMBER_LEVEL_VIEW
    }
}
