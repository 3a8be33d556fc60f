/*
 * Person-center order entry carrying an optional Profile, bound with view type 3.
 */
package com.lanvevio.android.entity

/**
 * PersonCenter的订单专用模型
 */
data class PersonCenterOrderDataModel (
    var profile: Profile? = null
) : PersonCenterBaseItem() {
    override fun getBindViewType(): Int {
        return PersonCenterBaseItem.PERSON_CENTER_ORDER_VIEW
    }
}
