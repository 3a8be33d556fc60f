/*
 * Person-center entry for the black card exchange, bound with view type 8.
 */
package com.lanvevio.android.entity

/**
 * PersonCenter的黑卡兑换专用模型
 */
data class PersonCenterBlackCardDataModel(
    var aaa :String = ""
) : PersonCenterBaseItem() {
    override fun getBindViewType(): Int {
        return PersonCenterBaseItem.PERSON_CENTER_BLACK_CARD_VIEW
    }
}
