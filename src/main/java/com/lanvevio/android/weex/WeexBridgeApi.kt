/*
 * Declares the client capabilities a page can call, implemented by WeexAppClientModule. String
 * getters answer directly, while taobaoAuth and chooseImage answer later through the passed
 * JSCallback.
 */
package com.lanvevio.android.weex

import com.taobao.weex.bridge.JSCallback

/**
 * 页面（H5 / Weex）可调用的客户端能力
 */
interface WeexBridgeApi {
    fun getUserInfo(): String
    fun getNetworkStatus(): String
    fun isMeiApp(): Any
    fun taobaoAuth(callback: JSCallback)
    fun showSharePanel(info: String)
    fun showShareBtn(show: Boolean)
    fun goTo(json: String)
    fun chooseImage(result: String, callback: JSCallback)
    fun closePage()
    fun subscribeEvent(input: String)
    fun updatePageTitle(title: String)
    fun updateSubTitle(subtitle: String)
    fun pageActionComplete(isEnd: Boolean)
    fun createShareList(listId: String)
    fun getBackPage(): String
    fun getListId(): String
    fun getUUID(): String
    fun getUserId(): String
}
