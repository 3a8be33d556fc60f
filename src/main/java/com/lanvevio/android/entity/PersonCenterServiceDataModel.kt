package com.lanvevio.android.entity

/**
 * Personal center Service Data Model
 */
data class PersonCenterServiceDataModel(var groupService: GroupServiceInfoBean? = null) : PersonCenterBaseItem() {

    /**
     * The view type 4 selects the service layout, so it must not collide with the types returned
     * by other personal center models.
     */
    override fun getBindViewType(): Int {
        return 4
    }
}
