package com.lanvevio.android.entity

/**
 * 首页信息流 (多布局列表) 的一项: 子类以 getBindViewType 告诉适配器用哪种布局
 */
open class HomeBaseItem : BaseObject() {

    /** 没有对应布局的空项 */
    open fun getBindViewType(): Int = -1
}
