/*
 * Bundles card, grade and profile data for the personal center's top black-card row; every part
 * may be null.
 */
package com.lanvevio.android.entity

/**
 * PersonCenter的黑卡时间线模型 (黑卡信息、等级信息、用户信息)
 */
data class PersonCenterBlackCardPayDataModel(
    var cardInfo: CardInfoBean? = null,
    var gradeInfo: GradeInfoBean? = null,
    var profile: Profile? = null
) : PersonCenterBaseItem() {
    override fun getBindViewType(): Int {
        return PersonCenterBaseItem.PERSON_CENTER_BLACK_CARD_TOP_VIEW
    }
}
