package com.lanvevio.android.entity

/**
 * Personal center Right Data Model
 */
data class PersonCenterRightDataModel(var profile: Profile? = null) : PersonCenterBaseItem() {

    /**
     * The view type 2 selects the layout for this item, so it must stay distinct from the types
     * returned by other PersonCenterBaseItem models.
     */
    override fun getBindViewType(): Int {
        return 2
    }
}
