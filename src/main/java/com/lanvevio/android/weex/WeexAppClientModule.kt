/*
 * Exposes the WeexBridgeApi capabilities to Weex pages by forwarding every annotated call
 * unchanged to one WeexHybridBridge and returning its result, so this class holds no logic of its
 * own. Getters give their answer straight back to the page. taobaoAuth and chooseImage instead
 * hand their JSCallback to the bridge, which answers later.
 */
package com.lanvevio.android.weex

import com.taobao.weex.bridge.JSCallback
import com.taobao.weex.common.WXModule
import com.taobao.weex.common.WXModuleAnno

/**
 * Weex 页面的 "appClient" 模块（AppSdkInitializer.initAliWeex 注册）：与 H5 的 JsAppClient 一样交给 WeexHybridBridge
 */
class WeexAppClientModule : WXModule(), WeexBridgeApi {
    /**
     * Built on first use, so it reads mWXSDKInstance.context when a page first calls a method
     * rather than when the module is constructed; every later call on this module shares that one
     * bridge.
     */
    private val bridge: WeexHybridBridge by lazy { WeexHybridBridge(mWXSDKInstance.context) }

    /**
     * The annotation is what makes the method callable from the page's script.
     */
    @WXModuleAnno
    override fun getUserInfo(): String = bridge.getUserInfo()

    @WXModuleAnno
    override fun getNetworkStatus(): String = bridge.getNetworkStatus()

    @WXModuleAnno
    override fun isMeiApp(): Any = bridge.isMeiApp()

    @WXModuleAnno
    override fun taobaoAuth(callback: JSCallback) = bridge.taobaoAuth(callback)

    @WXModuleAnno
    override fun showSharePanel(info: String) = bridge.showSharePanel(info)

    @WXModuleAnno
    override fun showShareBtn(show: Boolean) = bridge.showShareBtn(show)

    @WXModuleAnno
    override fun goTo(json: String) = bridge.goTo(json)

    @WXModuleAnno
    override fun chooseImage(result: String, callback: JSCallback) = bridge.chooseImage(result, callback)

    @WXModuleAnno
    override fun closePage() = bridge.closePage()

    @WXModuleAnno
    override fun subscribeEvent(input: String) = bridge.subscribeEvent(input)

    @WXModuleAnno
    override fun updatePageTitle(title: String) = bridge.updatePageTitle(title)

    @WXModuleAnno
    override fun updateSubTitle(subtitle: String) = bridge.updateSubTitle(subtitle)

    @WXModuleAnno
    override fun pageActionComplete(isEnd: Boolean) = bridge.pageActionComplete(isEnd)

    @WXModuleAnno
    override fun createShareList(listId: String) = bridge.createShareList(listId)

    @WXModuleAnno
    override fun getBackPage(): String = bridge.getBackPage()

    @WXModuleAnno
    override fun getListId(): String = bridge.getListId()

    @WXModuleAnno
    override fun getUUID(): String = bridge.getUUID()

    @WXModuleAnno
    override fun getUserId(): String = bridge.getUserId()
}
